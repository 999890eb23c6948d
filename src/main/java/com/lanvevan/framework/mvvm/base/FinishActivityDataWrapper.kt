package com.lanvevan.framework.mvvm.base

import android.content.Intent

/**
 * FinishActivity RxField 狀態管理物件
 */
data class FinishActivityDataWrapper(
        val resultCode: Int?,
        val intent: Intent?,
        val isAfterTransition: Boolean = false
)
