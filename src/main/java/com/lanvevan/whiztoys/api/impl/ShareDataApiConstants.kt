/*
 * Groups the game variants for the Match, Ladder and Chasing share calls, with each enum entry
 * carrying the lowercase name string it stands for.
 */
package com.lanvevan.whiztoys.api.impl

object ShareDataApiConstants {

    enum class MatchGameType(
        val gameName: String
    ) {
        Color("match_color"),
        Image("match_image")
    }

    enum class LadderGameType(
        val gameName: String
    ) {
        Level01("ladder_level_01"),
        Level02("ladder_level_02"),
        Level03("ladder_level_03")
    }

    enum class ChasingGameType(
        val gameName: String
    ) {
        Level01("chasing_level_01"),
        Level02("chasing_level_02")
    }
}
