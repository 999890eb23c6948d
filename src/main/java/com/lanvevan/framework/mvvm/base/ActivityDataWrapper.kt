package com.lanvevan.framework.mvvm.base

import android.content.Intent
import android.os.Bundle

/**
 * Activity RxField 狀態管理物件
 */
data class ActivityDataWrapper(
        val intent: Intent,
        val requestCode: Int? = null,
        val option: Bundle? = null
)
