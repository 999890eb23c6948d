package com.lanvevan.whiztoys.items

/**
 * Four stages; each ordinal matches its trailing comment, from 0 to 3.
 */
enum class TugStage {
    Forward, // 0
    TurnAround, // 1
    Backward, // 2
    Sit // 3
}
