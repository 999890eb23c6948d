/*
 * Pairs a navigation action id with an optional argument Bundle.
 */
package com.lanvevan.whiztoys.items

import android.os.Bundle

data class NavigationGraphActionData (
        val actionId: Int,
        val bundle: Bundle?
)
