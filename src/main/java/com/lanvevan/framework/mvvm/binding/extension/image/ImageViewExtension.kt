/*
 * Binding adapters that load an image into an ImageView from a URL through Glide, or set it
 * directly from a resource id or a bitmap.
 */
package com.lanvevan.framework.mvvm.binding.extension.image

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

@BindingAdapter(value = ["app:rx_imageview_glide_url", "app:rx_imageview_glide_placeholder_res"], requireAll = false)
fun ImageView.rxImageGlide(url: String?, placeHolderRes: Int) {
    // A null or empty URL leaves the view unchanged; otherwise Glide shows placeHolderRes until
    // the load finishes.
    if (!url.isNullOrEmpty())
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeHolderRes)).into(this)
}

@BindingAdapter(value = ["app:rx_imageview_set_image_res"])
fun ImageView.rxSetImageRes(imgRes: Int) {
    setImageResource(imgRes)
}

@BindingAdapter(value = ["app:rx_imageview_set_image_bitmap"])
fun ImageView.rxSetImageBitmap(img: Bitmap) {
    setImageBitmap(img)
}
