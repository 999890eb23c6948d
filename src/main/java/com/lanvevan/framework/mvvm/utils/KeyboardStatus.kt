/*
 * Two values marking whether the keyboard is opened or closed.
 */
package com.lanvevan.framework.mvvm.utils

enum class KeyboardStatus {
    OPENED,
    CLOSED
}
