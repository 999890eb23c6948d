package com.lanvevan.whiztoys.api.impl

import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetTestTUGResult
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult
import io.reactivex.Single

/**
 * Same operations as ImplShareDataApi, but results are keyed by a device id string instead of a
 * BasePlayer. The shareTugResult overloads again differ only in the result type,
 * GameCarpetTestTUGResult or TugResult.
 */
interface ImplShareITRIDataApi {

    /**
     *  Share Data (ITRI)
     *────儲存 TUG 遊戲 狀況表
     */
    fun shareTugResult(
        deviceId: String,
        gameResult: GameCarpetTestTUGResult
    ): Single<out ApiResponse>

    /**
     *  Share Data (ITRI)
     *────儲存 TUG 遊戲 狀況表
     */
    fun shareTugResult(
        deviceId: String,
        gameResult: TugResult
    ): Single<out ApiResponse>

    /**
     *  Share Data
     *────儲存 Match 遊戲 結果
     *────
     *  [MatchImg, MatchColor]
     */
    fun shareMatchResult(
        deviceId: String,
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
        deviceId: String,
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
        deviceId: String,
        gameType: ShareDataApiConstants.ChasingGameType,
        gameResult: GameCarpetChasingResult
    ): Single<out ApiResponse>
}
