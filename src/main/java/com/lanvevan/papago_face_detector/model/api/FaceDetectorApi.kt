/*
 * Wraps one FaceEngine behind RxJava Singles: initEngine activates and initializes it and marks it
 * available, and only then can detectFace, extractFaceFeature and compareFace reach the engine;
 * otherwise each fails with ApiException(EngineUnavailable). Detection turns an NV21 frame into
 * FacePreviewInfo entries whose FaceInfo feeds extraction, and two extracted features feed
 * comparison. Each operation raises its own busy flag on subscribe and lowers it after
 * termination, and the is...() methods report those flags.
 */
package com.lanvevan.papago_face_detector.model.api

import android.content.Context

import com.arcsoft.face.Face3DAngle
import com.arcsoft.face.FaceEngine
import com.arcsoft.face.FaceFeature
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.FaceSimilar
import com.arcsoft.face.LivenessInfo
import com.arcsoft.face.VersionInfo
import com.lanvevan.papago_face_detector.FacePreviewInfo
import com.lanvevan.papago_face_detector.impl.ImplFaceDetectorApi
import com.orhanobut.logger.Logger
import com.otaliastudios.cameraview.Size

import io.reactivex.Single

class FaceDetectorApi(val context: Context, val appId: String, val key: String) : ImplFaceDetectorApi {

    companion object {
        val TAG = FaceDetectorApi::class.simpleName
        private val DETECT_FACE_SCALE_VAL = 16
        private val DETECT_FACE_MAX_NUM = 10
    }

    val faceEngine = FaceEngine()
    /**
     * Set only when init returns 0 and cleared by deInitEngine; every operation checks it before
     * touching the engine.
     */
    private var isEngineAvailable: Boolean = false
    private var isEngineDetecting: Boolean = false
    private var isEngineExtracting: Boolean = false
    private var isEngineComparing: Boolean = false

    enum class ErrCode {
        EngineUnavailable,
        DetectFace,
        ExtractFace,
        CompareFace
    }

    /**
     * Carries the ErrCode of the failing stage, so subscribers can tell an unavailable engine from
     * a detection, extraction or comparison error.
     */
    class ApiException(val code: ErrCode, message: String?, cause: Throwable? = null) : Exception(message, cause)

    /**
     * Activation and init run on the subscribing thread, since Single.create schedules nothing
     * itself.
     */
    override fun initEngine(): Single<Int> = Single.create<Int> { emitter ->
        var code: Int = faceEngine.active(context, appId, key)
        // 0: success, 90114: engine already activated
        if (code != 0 && code != 90114) {
            // Activation failures are emitted as a successful code, not an error, so subscribers
            // must check the value; init is skipped and the engine stays unavailable.
            emitter.onSuccess(code)
            return@create
        }

        // 设置引擎初始化相关参数
        code = faceEngine.init(context,
                0L,
                5,
                DETECT_FACE_SCALE_VAL,
                DETECT_FACE_MAX_NUM,
                165)
        /**
         * The version is fetched and logged whatever init returned, so the log shows the init code
         * next to the version.
         */
        var engineVersion: VersionInfo = VersionInfo()
        faceEngine.getVersion(engineVersion)
        Logger.t(TAG).d("init engine code: ${code}, engine version: ${engineVersion.version}")
        if (code == 0) {
            isEngineAvailable = true
        }
        emitter.onSuccess(code)
    }

    override fun deInitEngine(): Int {
        // Availability is cleared even when unInit returns a nonzero code, which is handed back
        // unchanged.
        var code: Int = faceEngine.unInit()
        isEngineAvailable = false
        return code
    }

    override fun isAvailable(): Boolean = isEngineAvailable

    override fun detectFace(nv21Data: ByteArray, previewSize: Size): Single<ArrayList<FacePreviewInfo>> =
            Single.create<ArrayList<FacePreviewInfo>> { emitter ->
                try {
                    // Every emission checks isDisposed, so nothing is delivered to a subscriber
                    // that already disposed.
                    if (!isEngineAvailable) {
                        if (emitter.isDisposed.not())
                            emitter.onError(ApiException(ErrCode.EngineUnavailable, "face engine not available"))
                    } else {
                        val faceInfoList = ArrayList<FaceInfo>()
                        val faceNumList = ArrayList<Int>()
                        val trackIdList = ArrayList<Int>()
                        // 2050: NV21 image format
                        var code: Int = faceEngine.detectFaces(nv21Data, previewSize.width, previewSize.height, 2050, faceInfoList)
                        if (code == 0) {
                            // keepMaxFace receives the list before wrapping, so the result holds
                            // whatever entries it leaves.
                            FaceDetectorUtil.keepMaxFace(faceInfoList)
                            val facePreviewInfoList = ArrayList<FacePreviewInfo>()
                            for (i in faceInfoList.indices) {
                                val faceInfo = faceInfoList[i]
                                // Liveness and 3D angle are fresh empty objects and trackId keeps
                                // its default of 0; detection fills only faceInfo.
                                val livenessInfo = LivenessInfo()
                                val face3DAngle = Face3DAngle()
                                facePreviewInfoList.add(FacePreviewInfo(faceInfo, livenessInfo, face3DAngle))
                            }

                            if (emitter.isDisposed.not())
                                emitter.onSuccess(facePreviewInfoList)

                        } else {
                            if (emitter.isDisposed.not())
                                emitter.onError(ApiException(ErrCode.DetectFace, "detect face error, code: $code"))
                        }
                    }
                } catch (e: Exception) {
                    if (emitter.isDisposed.not())
                        emitter.onError(ApiException(ErrCode.DetectFace, e.message, e.cause))
                }
            }.doOnSubscribe {
                isEngineDetecting = true
            }.doAfterTerminate {
                isEngineDetecting = false
            }

    override fun isDetecting(): Boolean = isEngineDetecting

    override fun extractFaceFeature(nv21Data: ByteArray, previewSize: Size, info: FacePreviewInfo): Single<FaceFeature> =
            Single.create<FaceFeature> { emitter ->
                try {
                    if (!isEngineAvailable) {
                        if (emitter.isDisposed.not())
                            emitter.onError(ApiException(ErrCode.EngineUnavailable, "face engine not available"))
                    } else {
                        // The engine works on a copy taken when this block runs, so writes to
                        // nv21Data after that point do not reach extraction.
                        val nv21CopyData = ByteArray(nv21Data.size)
                        nv21Data.copyInto(nv21CopyData)
                        val ftFaceFeature: FaceFeature = FaceFeature()
                        // 2050: NV21 image format
                        val code: Int = faceEngine.extractFaceFeature(nv21CopyData, previewSize.width, previewSize.height, 2050, info.faceInfo, ftFaceFeature)
                        // Any nonzero code becomes an ExtractFace error; ftFaceFeature is emitted
                        // only on 0.
                        if (code != 0) {
                            val e = Exception()
                            if (emitter.isDisposed.not())
                                emitter.onError(ApiException(ErrCode.ExtractFace, "extract face feature error, code: $code"))
                        } else {
                            if (emitter.isDisposed.not())
                                emitter.onSuccess(ftFaceFeature)
                        }
                    }
                } catch (e: Exception) {
                    if (emitter.isDisposed.not())
                        emitter.onError(ApiException(ErrCode.ExtractFace, e.message, e.cause))
                }
            }.doOnSubscribe {
                isEngineExtracting = true
            }.doAfterTerminate {
                isEngineExtracting = false
            }

    override fun isExtracting(): Boolean = isEngineExtracting

    override fun compareFace(feature01: FaceFeature, feature02: FaceFeature): Single<Boolean> =
            Single.create<Boolean> { emitter ->

                try {
                    // An unavailable engine yields EngineUnavailable, and only exceptions thrown
                    // during comparison map to CompareFace.
                    if (!isEngineAvailable) {
                        if (emitter.isDisposed.not())
                            emitter.onError(ApiException(ErrCode.EngineUnavailable, "face engine not available"))
                    } else {
                        val faceSimilar: FaceSimilar = FaceSimilar()
                        faceEngine.compareFaceFeature(feature01, feature02, faceSimilar)
                        if (emitter.isDisposed.not())
                            // Strictly above 0.6 counts as a match: a score of 0.6 emits false,
                            // 0.61 emits true.
                            emitter.onSuccess(faceSimilar.score > 0.6f)
                    }
                } catch (e: Exception) {
                    if (emitter.isDisposed.not())
                        emitter.onError(ApiException(ErrCode.CompareFace, e.message, e.cause))
                }
            }.doOnSubscribe {
                isEngineComparing = true
            }.doAfterTerminate {
                isEngineComparing = false
            }

    override fun isComparing(): Boolean = isEngineComparing
}
