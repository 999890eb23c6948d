/*
 * Sends game-carpet results to an MQTT topic, but only for a fixed set of device IDs. Each share
 * method wraps its work in a Single. It checks the device ID, builds a flat JSON object from the
 * result, and calls publish, which runs an MqttExecution on a separate thread and waits for it.
 * Every method emits onSuccess and never onError. The response code is Success when the device was
 * skipped or publishing finished, and stays Unknown when anything threw. All methods share the
 * connection constants held by this object.
 */
package com.lanvevan.whiztoys.api

import android.util.Log
import com.lanvevan.whiztoys.api.impl.ApiResponse
import com.lanvevan.whiztoys.api.impl.ImplShareITRIDataApi
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetTestTUGResult
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult
import com.orhanobut.logger.Logger
import io.reactivex.Single
import org.json.JSONObject

object ShareITRIDataApi : ImplShareITRIDataApi {

    /**
     * Used as the Logger tag; only the chasing method logs its caught exception.
     */
    val TAG = ShareITRIDataApi::class.simpleName
    // Only results from these devices are shared
    private val TargetDeviceIds = arrayOf(
        "D5:CC:1E:B2:F7:DC", "FF:51:D9:7E:3B:3E", "DC:2A:50:04:B6:34","E1:75:ED:39:8B:F5"
    )
    /**
     * Host, port, credentials and topic are passed unchanged to every MqttExecution created by
     * publish.
     */
    private val Host = "203.0.113.10"
    private val Port = 8113
    private val Username = "<MQTT_USERNAME>"
    private val Pwd = "<MQTT_PASSWORD>"
    private val Topic = "WhizToys_Game_Result"

    override fun shareMatchResult(
        deviceId: String, gameType: ShareDataApiConstants.MatchGameType,
        gameResult: GameCarpetMatchResult
    ): Single<ShareDataResponse> = Single.create<ShareDataResponse> { emitter ->

        val response: ShareDataResponse = ShareDataResponse(
            code = ShareDataResponse.Code.Unknown)

        // JSON building, publishing and setting Success sit inside one try, so a failure at any of
        // these steps leaves the code at Unknown.
        try {

            // A device that is not listed skips publishing but still falls through to Success.
            if (this.isDeviceIdMatch(deviceId)) {

                //need to send data
                val jsonBody =  JSONObject()

                jsonBody.put("deviceId", deviceId)
                jsonBody.put("game_name", gameType.gameName)
                jsonBody.put("accuracy", gameResult.accuracy)
                jsonBody.put("step", gameResult.step)
                jsonBody.put("spend_time", gameResult.time)

                publish(jsonBody.toString())
            }

            // Reached only after publish has returned, because publish blocks until its thread
            // ends.
            response.code = ShareDataResponse.Code.Success

            // Guards against emitting to a subscriber that has already disposed.
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }

        }catch (e: Exception) {
            // The exception is swallowed and the Single still succeeds, carrying Unknown, so
            // subscribers must check the code rather than rely on onError.
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }
        }

    }

    override fun shareLadderResult(
        deviceId: String,
        gameType: ShareDataApiConstants.LadderGameType,
        gameResult: GameCarpetLadderResult
    ): Single<ShareDataResponse> = Single.create<ShareDataResponse> { emitter ->

        val response: ShareDataResponse = ShareDataResponse(
            code = ShareDataResponse.Code.Unknown)

        try {
            if (this.isDeviceIdMatch(deviceId)) {
                //need to send data
                val jsonBody = JSONObject()
                jsonBody.put("deviceId", deviceId)
                jsonBody.put("game_name", gameType.gameName)
                jsonBody.put("accuracy", gameResult.accuracy)
                jsonBody.put("spend_time", gameResult.time)
                jsonBody.put("forward_time", gameResult.forwardTime)
                jsonBody.put("backward_time", gameResult.backwardTime)

                publish(jsonBody.toString())
            }

            response.code = ShareDataResponse.Code.Success

            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }

        }catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }
        }

    }

    override fun shareTugResult(deviceId: String, gameResult: GameCarpetTestTUGResult): Single<ShareDataResponse> = Single.create<ShareDataResponse> { emitter ->

        val response: ShareDataResponse = ShareDataResponse(
            code = ShareDataResponse.Code.Unknown)

        try {
            if (this.isDeviceIdMatch(deviceId)) {
                //need to send data
                val jsonBody =  JSONObject()

                jsonBody.put("deviceId", deviceId)
                // Literal game names tell the two tug formats apart: "tug" here and "tug_new" in
                // the TugResult overload.
                jsonBody.put("game_name", "tug")
                jsonBody.put("spend_time", gameResult.time)
                // Evaluates as (600 / total steps) * 2; with 10 forward and 20 backward steps, 600
                // / 30 * 2 = 40. A total of zero gives an infinite float, which Android's
                // JSONObject rejects with a JSONException, so the catch path emits Unknown.
                jsonBody.put("step_length", 600f / (gameResult.forwardTotalStep + gameResult.backwardTotalStep ).toFloat() * 2 )
                // Both stand times are divided by 1000 before sending.
                jsonBody.put("left_stand_time", gameResult.leftStandTime / 1000)
                jsonBody.put("right_stand_time", gameResult.rightStandTime / 1000)
                // Halves the step count, then divides by time and scales by 60; for totalStep 40
                // and time 30 that is 40 / 2 / 30 * 60 = 40.
                jsonBody.put("step_frequency", gameResult.totalStep / 2f / gameResult.time * 60)
                jsonBody.put("total_step", gameResult.totalStep / 2)


                publish(jsonBody.toString())
            }

            response.code = ShareDataResponse.Code.Success

            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }

        }catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }
        }

    }

    /**
     * Overload for TugResult; the step metrics come from its tugAnalysis() instead of being
     * computed here.
     */
    override fun shareTugResult(deviceId: String, gameResult: TugResult): Single<ShareDataResponse> = Single.create<ShareDataResponse> { emitter ->

        val response: ShareDataResponse = ShareDataResponse(
            code = ShareDataResponse.Code.Unknown)

        try {
            if (this.isDeviceIdMatch(deviceId)) {
                //need to send data
                val jsonBody =  JSONObject()

                jsonBody.put("deviceId", deviceId)
                jsonBody.put("game_name", "tug_new")
                jsonBody.put("spend_time", gameResult.getTime())
                jsonBody.put("left_step_len", gameResult.tugAnalysis().leftStepLen)
                jsonBody.put("right_step_len", gameResult.tugAnalysis().rightStepLen)
                jsonBody.put("step_frequency", gameResult.tugAnalysis().stepFreq)
                jsonBody.put("total_step", gameResult.tugAnalysis().totalStepsCount)


                publish(jsonBody.toString())
            }

            response.code = ShareDataResponse.Code.Success

            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }

        }catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }
        }

    }

    override fun shareChasingResult(
        deviceId: String,
        gameType: ShareDataApiConstants.ChasingGameType,
        gameResult: GameCarpetChasingResult
    ): Single<ShareDataResponse> = Single.create<ShareDataResponse> { emitter ->
        val response: ShareDataResponse = ShareDataResponse(
            code = ShareDataResponse.Code.Unknown)

        try {
            if (this.isDeviceIdMatch(deviceId)) {
                //need to send data
                val jsonBody =  JSONObject()

                jsonBody.put("deviceId", deviceId)
                jsonBody.put("game_name", gameType.gameName)
                jsonBody.put("game_time", gameResult.time)
                jsonBody.put("accuracy", gameResult.accuracy)
                jsonBody.put("all_step", gameResult.allStep)

                publish(jsonBody.toString())
            }

            response.code = ShareDataResponse.Code.Success

            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }

        }catch (e: Exception) {
            // Only this method logs the stack trace before emitting Unknown; the others swallow
            // the exception silently.
            Logger.t(TAG).w(Log.getStackTraceString(e))
            if (!emitter.isDisposed) {
                emitter.onSuccess(response)
            }
        }
    }

    /**
     * Publishes on its own thread and blocks until that thread ends, so the caller sets Success
     * only afterwards. A failure thrown inside that thread is thrown again here.
     */
    private fun publish(message: String) {
        // Set by the worker thread's uncaught-exception handler; because join establishes
        // happens-before, the value is visible here after the thread ends.
        var publishError: Throwable? = null
        Thread(MqttExecution(Host, Port, Username, Pwd, Topic, message)).apply {
            // The handler is installed before start so that an exception thrown at any point in
            // the run is captured.
            setUncaughtExceptionHandler { _, e -> publishError = e }
            start()
            join()
        }
        // Wraps the worker's throwable in a new Exception, so the caller's catch (e: Exception)
        // also receives Errors thrown on the worker.
        publishError?.let { throw Exception(it) }
    }

    /**
     * Public, so callers can test a MAC against the list without publishing anything.
     */
    fun isDeviceIdMatch(mac: String): Boolean {
        return TargetDeviceIds.contains(mac)
    }

    /**
     * code is mutable so each share method can create the response as Unknown and raise it to
     * Success in place; InternetDisable and Failure are never set by this object.
     */
    data class ShareDataResponse(var code: Code) : ApiResponse {
        enum class Code {
            Success,
            Unknown,
            InternetDisable,
            Failure
        }
    }
}
