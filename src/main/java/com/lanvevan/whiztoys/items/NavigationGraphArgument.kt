/*
 * Holds one shared key string for an image byte array argument.
 */
package com.lanvevan.whiztoys.items

object NavigationGraphArgument {
    val imgByteArr = "img_byte_arr"
}
