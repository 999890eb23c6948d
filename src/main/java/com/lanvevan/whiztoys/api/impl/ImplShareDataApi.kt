package com.lanvevan.whiztoys.api.impl

import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetTestTUGResult
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult
import com.lanvevan.whiztoys.items.BasePlayer
import io.reactivex.Single

/**
 * Uploads game results tied to a BasePlayer, each as a Single emitting one ApiResponse subtype.
 * The two shareTugResult overloads differ only in the result type, so the caller chooses one by
 * passing a GameCarpetTestTUGResult or a TugResult.
 */
interface ImplShareDataApi {

    /**
     *  Share Data
     *────儲存 TUG 遊戲 狀況表
     */
    fun shareTugResult(
        player: BasePlayer,
        gameResult: GameCarpetTestTUGResult
    ): Single<out ApiResponse>

    /**
     *  Share Data
     *────儲存 TUG 遊戲 狀況表
     */
    fun shareTugResult(
        player: BasePlayer,
        gameResult: TugResult
    ): Single<out ApiResponse>

    /**
     *  Share Data
     *────儲存 Match 遊戲 結果
     *────
     *  [MatchImg, MatchColor]
     */
    fun shareMatchResult(
        player: BasePlayer,
        gameType: ShareDataApiConstants.MatchGameType,
        gameResult: GameCarpetMatchResult
    ): Single<out ApiResponse>


    /**
     *  Share Data
     *────儲存 Ladder 遊戲 結果
     *────
     *  [Ladder Level 01 ~ 03]
     */
    fun shareLadderResult(
        player: BasePlayer,
        gameType: ShareDataApiConstants.LadderGameType,
        gameResult: GameCarpetLadderResult
    ): Single<out ApiResponse>


    /**
     *  Share Data
     *────儲存 Chasing 遊戲 結果
     *────
     *  [Chasing Level 01~02]
     */
    fun shareChasingResult(
        player: BasePlayer,
        gameType: ShareDataApiConstants.ChasingGameType,
        gameResult: GameCarpetChasingResult
    ): Single<out ApiResponse>
}
