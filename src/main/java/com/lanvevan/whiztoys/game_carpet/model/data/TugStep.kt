/*
 * One recorded step with a time, a facing, a movement phase and a vertical position; Serializable
 * so lists of steps can be written into a parcel.
 */
package com.lanvevan.whiztoys.game_carpet.model.data

//存放steps
data class TugStep(
    val time: Long,
    val orientation: Orientation,
    val type: Type,
    val locationY: Float
) : java.io.Serializable {
    enum class Orientation {
        Unknown,
        Left,
        Right
    }

    enum class Type {
        Forward,
        TurnAround,
        Backward
    }
}
