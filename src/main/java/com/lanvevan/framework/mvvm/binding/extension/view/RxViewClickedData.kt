/*
 * Empty marker type used as the click payload by rxDataClicked.
 */
package com.lanvevan.framework.mvvm.binding.extension.view

class RxViewClickedData
