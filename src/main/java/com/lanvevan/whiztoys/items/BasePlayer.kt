/*
 * Holds a mutable, overridable name that starts as the shortName argument.
 */
package com.lanvevan.whiztoys.items

open class BasePlayer (
        shortName: String
) {
    open var name = shortName
}
