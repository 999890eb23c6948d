/*
 * Loads non-empty HTML as UTF-8 with no base URL; empty strings keep current content.
 */
package com.lanvevan.framework.mvvm.binding.extension.webview

import android.webkit.WebView

import androidx.databinding.BindingAdapter

@BindingAdapter("app:rx_webview_html")
fun WebView.rxHtml(html: String) {
    if (html.isEmpty()) return
    loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
}
