package com.lanvevan.framework.mvvm.base

import androidx.fragment.app.DialogFragment

/**
 * DialogFragment RxField 狀態管理物件
 */
data class DialogDataWrapper(
        val dialog: Class<out DialogFragment>,
        val obj: Any?,
        val isShow: Boolean
)
