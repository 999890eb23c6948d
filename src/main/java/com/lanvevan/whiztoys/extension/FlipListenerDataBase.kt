/*
 * Mutable holder pairing a flip view with its current flipped state.
 */
package com.lanvevan.whiztoys.extension

import eu.davidea.flipview.FlipView

open class FlipListenerDataBase(
    var flipView: FlipView?,
    var flipped: Boolean
)
