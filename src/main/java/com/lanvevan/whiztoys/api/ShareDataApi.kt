/*
 * Turns a game result into a DynamoDB row and saves it, choosing the row by the kind of player.
 * Each public method hands save two row builders. One is for an anonymous player and receives the
 * player and the current epoch second; the other is for a signed-in user's player and receives a
 * "userId/name" key and that second. save runs only the matching builder, builds a DynamoDB client
 * from the Cognito provider on each call and writes the row with the mapper. A failure is logged
 * and reported as code Unknown.
 */
package com.lanvevan.whiztoys.api

import android.util.Log
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient
import com.lanvevan.whiztoys.MyApplication
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.api.ShareITRIDataApi.ShareDataResponse
import com.lanvevan.whiztoys.api.data.DynamoGameChasingResult
import com.lanvevan.whiztoys.api.data.DynamoGameResult
import com.lanvevan.whiztoys.api.data.DynamoGameTugNewResult
import com.lanvevan.whiztoys.api.data.DynamoGameTugResult
import com.lanvevan.whiztoys.api.impl.ImplShareDataApi
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants
import com.lanvevan.whiztoys.aws.AWSCognitoProviderClient
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetTestTUGResult
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult
import com.lanvevan.whiztoys.items.AnonymousPlayer
import com.lanvevan.whiztoys.items.BasePlayer
import com.lanvevan.whiztoys.items.Player
import com.orhanobut.logger.Logger
import io.reactivex.Single

/**
 * Writes an anonymous player's chasing and TUG results (gender, age, healthy level and the game's
 * figures) as rows of the WhizToys_Anonymous_Game_Result table, and a signed-in user's player's
 * match, ladder, chasing and TUG results as rows of WhizToys_Game_Result (DynamoGameResult).
 */
object ShareDataApi : ImplShareDataApi {

    val TAG = ShareDataApi::class.simpleName
    // Rows expire one year after they are written (ttl_epoch and epoch are in seconds)
    private const val TTL_SECONDS = 365L * 24 * 60 * 60

    /**
     * Worked example for the anonymous row: 10 forward and 10 backward steps give 600f / 20 * 2 =
     * 60. A totalStep of 40 and a time of 30 give a step frequency of 40 / 2 / 30 * 60 = 40. Stand
     * times are divided by 1000 and cut to an Int. The signed-in row stores the same halved step
     * count and frequency.
     */
    override fun shareTugResult(player: BasePlayer, gameResult: GameCarpetTestTUGResult): Single<ShareDataResponse> =
        save(player, { p, epoch ->
            // Same figures as the ITRI "tug" payload
            DynamoGameTugResult("tug", epoch, epoch + TTL_SECONDS, p.gender.ordinal, p.age, p.healthy,
                gameResult.time.toInt(),
                600f / (gameResult.forwardTotalStep + gameResult.backwardTotalStep).toFloat() * 2,
                (gameResult.leftStandTime / 1000).toInt(), (gameResult.rightStandTime / 1000).toInt(),
                gameResult.totalStep / 2f / gameResult.time * 60, gameResult.totalStep / 2)
        }) { key, epoch ->
            DynamoGameResult(key, epoch, "tug", spendTime = gameResult.time, allSteps = gameResult.totalStep / 2,
                stepFrequency = gameResult.totalStep / 2f / gameResult.time * 60)
        }

    /**
     * tugAnalysis is called inside each builder, but save runs only one of them, so the analysis
     * is computed once per call.
     */
    override fun shareTugResult(player: BasePlayer, gameResult: TugResult): Single<ShareDataResponse> =
        save(player, { p, epoch ->
            val analysis = gameResult.tugAnalysis()
            // The row expires TTL_SECONDS after it is written, so a row written at epoch 1,000,000
            // carries 32,536,000.
            DynamoGameTugNewResult("tug_new", epoch, epoch + TTL_SECONDS, p.gender.ordinal, p.age, p.healthy,
                gameResult.getTime().toInt(), analysis.leftStepLen, analysis.rightStepLen,
                analysis.stepFreq, analysis.totalStepsCount)
        }) { key, epoch ->
            val analysis = gameResult.tugAnalysis()
            DynamoGameResult(key, epoch, "tug_new", spendTime = gameResult.getTime(), allSteps = analysis.totalStepsCount,
                stepFrequency = analysis.stepFreq)
        }

    /**
     * No anonymous builder is given, so an anonymous player's match result writes nothing yet
     * still reports Success.
     */
    override fun shareMatchResult(
        player: BasePlayer,
        gameType: ShareDataApiConstants.MatchGameType,
        gameResult: GameCarpetMatchResult
    ): Single<ShareDataResponse> = save(player, null) { key, epoch ->
        DynamoGameResult(key, epoch, gameType.gameName, gameResult.accuracy, gameResult.step, gameResult.time)
    }

    /**
     * As with match results, anonymous players are skipped. The signed-in row adds forward and
     * backward times to the accuracy and spend time.
     */
    override fun shareLadderResult(
        player: BasePlayer,
        gameType: ShareDataApiConstants.LadderGameType,
        gameResult: GameCarpetLadderResult
    ): Single<ShareDataResponse> = save(player, null) { key, epoch ->
        DynamoGameResult(key, epoch, gameType.gameName, gameResult.accuracy, spendTime = gameResult.time,
            forwardTime = gameResult.forwardTime, backwardTime = gameResult.backwardTime)
    }

    /**
     * Both rows take their game name from gameType, so this one method serves every chasing game
     * type.
     */
    override fun shareChasingResult(
        player: BasePlayer,
        gameType: ShareDataApiConstants.ChasingGameType,
        gameResult: GameCarpetChasingResult
    ): Single<ShareDataResponse> =
        save(player, { p, epoch ->
            DynamoGameChasingResult(gameType.gameName, epoch, epoch + TTL_SECONDS, p.gender.ordinal, p.age,
                p.healthy, gameResult.accuracy, gameResult.allStep)
        }) { key, epoch ->
            DynamoGameResult(key, epoch, gameType.gameName, gameResult.accuracy, spendTime = gameResult.time,
                allSteps = gameResult.allStep)
        }

    /**
     * Saves the row made by [anonymous] for an anonymous player, or by [signedIn] (from the key
     * "userId/name") for a signed-in user's player, through the DynamoDB mapper with the Cognito
     * credentials. Code is Success once saved (or when there is nothing to save), Unknown on failure.
     */
    private fun save(player: BasePlayer, anonymous: ((AnonymousPlayer, Long) -> Any)?,
                     signedIn: (String, Long) -> Any): Single<ShareDataResponse> =
        Single.create<ShareDataResponse> { emitter ->
            val response = ShareDataResponse(code = ShareDataResponse.Code.Unknown)
            // Any exception from building or saving the row lands in the catch below, which leaves
            // the code at Unknown.
            try {
                val epoch = System.currentTimeMillis() / 1000
                // Only one builder runs. An anonymous player without a builder, or a player of
                // neither class, gives null. As a key example, userId 42 and name Amy give 42/Amy.
                val row = when (player) {
                    is AnonymousPlayer -> anonymous?.invoke(player, epoch)
                    is Player -> signedIn("${player.userId}/${player.name}", epoch)
                    else -> null
                }
                // A null row skips the write but still goes on to Success.
                if (row != null) {
                    val context = MyApplication.context
                    val providerClient = AWSCognitoProviderClient.getInstance(context)
                    // Called before the client takes cognitoProvider, so the client is built from
                    // the provider as this call leaves it.
                    providerClient.updateCognitoProvider(context)
                    val dynamoDBClient = AmazonDynamoDBClient(providerClient.cognitoProvider)
                    // The region is set first and the endpoint from the dynamodb_endpoint setting
                    // after it, so requests go to that endpoint.
                    dynamoDBClient.setRegion(Region.getRegion(Regions.US_WEST_2))
                    dynamoDBClient.setEndpoint(context.getString(R.string.dynamodb_endpoint))
                    DynamoDBMapper.builder().dynamoDBClient(dynamoDBClient).build()
                        .save(row)
                }
                response.code = ShareDataResponse.Code.Success
            } catch (e: Exception) {
                Logger.t(TAG).w(Log.getStackTraceString(e))
            }
            // A subscriber that has already disposed receives nothing.
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }
        }
}
