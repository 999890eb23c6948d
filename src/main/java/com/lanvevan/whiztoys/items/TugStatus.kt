package com.lanvevan.whiztoys.items

/**
 * Four statuses from ReadyToStart to End, with ordinals 0 to 3.
 */
enum class TugStatus {
    ReadyToStart, // 0
    Play, // 1
    Pause, // 2
    End // 3
}
