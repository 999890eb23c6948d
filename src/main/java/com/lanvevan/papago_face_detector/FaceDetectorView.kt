/*
 * Stacks a camera preview surface, a face-box layer, a scanner circle and a centred message text.
 * Attaching starts the face engine on an io thread; detaching cancels that, ends any running
 * detection, releases the camera and shuts the engine down. The surface callbacks open the front
 * camera, wire its preview and frame callback, and build the rect helper that maps face rects onto
 * the overlay. Each preview frame starts at most one detection, and its result on the main thread
 * redraws the boxes and decides the action sent to the listener.
 */
package com.lanvevan.papago_face_detector

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.hardware.Camera
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import android.widget.TextView

import com.lanvevan.ks_face_detector.view.FaceDetectorHelper
import com.lanvevan.papago_face_detector.model.api.FaceDetectorApi
import com.orhanobut.logger.Logger
import com.otaliastudios.cameraview.Size

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Camera preview with the scanner circle and face boxes over it. While attached it starts the face
 * engine, runs face detection on preview frames and reports to faceDetectorListener: every change
 * of action, and, for each frame with one face inside the circle, that face with the frame's NV21
 * bytes. A face engine that does not start (its activation refused) is shown over the preview.
 */
class FaceDetectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SurfaceHolder.Callback, Camera.PreviewCallback {

    companion object {
        /**
         * Log tag: the class's simple name.
         */
        val TAG = FaceDetectorView::class.simpleName
    }

    /**
     * Idle covers no face and a single face outside the circle, FaceDetected one face inside it,
     * and MultipleFace more than one face.
     */
    enum class DetectorAction {
        Idle,
        FaceDetected,
        MultipleFace
    }

    var faceDetectorListener: FaceDetectorListener? = null

    private val surfaceView = SurfaceView(context)
    private val rectView = FaceDetectorRectView(context)
    private val scannerView = FaceDetectorScannerView(context)
    /**
     * Shows text only when the engine refuses to start.
     */
    private val messageView = TextView(context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
    /**
     * Built from the app id and key held in Constants.
     */
    private val api = FaceDetectorApi(context, Constants.APP_ID, Constants.SDK_KEY)
    private val disposables = CompositeDisposable()

    /**
     * camera and previewSize are set together in surfaceCreated and cleared together in
     * releaseCamera; a null previewSize makes onPreviewFrame drop frames.
     */
    private var camera: Camera? = null
    private var previewSize: Size? = null
    /**
     * The running detection, kept outside disposables and disposed on its own at detach.
     */
    private var detection: Disposable? = null
    /**
     * Last action reported, so the listener hears only changes; it starts as Idle, so a first Idle
     * result is not reported.
     */
    private var action = DetectorAction.Idle

    init {
        // The order of adding is the drawing order: preview at the bottom, message text on top.
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(rectView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(scannerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        surfaceView.holder.addCallback(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // clear (not dispose) keeps the composite usable, so a later attach can start the engine
        // again.
        disposables.add(
            api.initEngine()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ code ->
                    Logger.t(TAG).d("init engine result: $code")
                    // A code of 0 counts as success; any other code is formatted into the refusal
                    // message.
                    if (code != 0) messageView.text = context.getString(R.string.detector_message_engine_refused, code)
                },
                    { e -> Logger.t(TAG).e(e, "init engine failed") })
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A pending engine start and the running detection are cancelled before the camera and the
        // engine go away.
        disposables.clear()
        detection?.dispose()
        releaseCamera()
        api.deInitEngine()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Falls back to camera 0 when no front camera exists.
        val cameraId = frontCameraId()
        // Camera.open throws RuntimeException when the camera cannot be opened; the view then has
        // no preview, and previewSize stays null.
        val cam = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            Logger.t(TAG).e(e, "open camera failed")
            return
        }
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // display is null when the view is not attached, which counts as 0 degrees.
        val degrees = when (display?.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // The front camera's picture is mirrored, so its rotation is counted the other way.
        val orientation = if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            (360 - (info.orientation + degrees) % 360) % 360
        else
            (info.orientation - degrees + 360) % 360
        // Read from the camera's current parameters, since no preview size is set here.
        val size = cam.parameters.previewSize.let { Size(it.width, it.height) }
        // For a front camera with sensor orientation 270 and the display at ROTATION_0: (360 - 270
        // % 360) % 360 = 90. For a back camera at 90 with the display at ROTATION_90: (90 - 90 +
        // 360) % 360 = 0.
        cam.setDisplayOrientation(orientation)
        cam.setPreviewDisplay(holder)
        cam.setPreviewCallback(this)
        cam.startPreview()
        // The fields are filled only after the preview has started.
        camera = cam
        previewSize = size
        // The helper starts with the overlay's current size; surfaceChanged later updates its
        // canvas size.
        rectView.helper = FaceDetectorHelper(size, rectView.width, rectView.height, orientation, cameraId, false)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Does nothing while no camera has been set up.
        rectView.helper?.let {
            it.canvasWidth = width
            it.canvasHeight = height
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Releasing here ends the frame callbacks while the surface is gone.
        releaseCamera()
    }

    /** One detection at a time; frames arriving meanwhile are skipped. */
    override fun onPreviewFrame(data: ByteArray, cam: Camera) {
        // No preview size means no open camera.
        val size = previewSize ?: return
        // A frame is dropped while the engine is unavailable or the previous subscription is not
        // disposed; a null detection gives null, not false, so the frame passes.
        if (!api.isAvailable() || detection?.isDisposed == false) return
        // Detection runs on a computation thread, and the result comes back on the main thread
        // with this frame's bytes.
        detection = api.detectFace(data, size)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ faces -> onFaces(faces, data) },
                { e -> Logger.t(TAG).e(e, "detect face failed") })
    }

    private fun onFaces(faces: ArrayList<FacePreviewInfo>, nv21: ByteArray) {
        // Without a helper there is nothing to map the rects with, so the result is dropped.
        val helper = rectView.helper ?: return
        val drawInfos = faces.map { DrawInfo(helper.adjustRect(it.faceInfo.rect)) }
        // Old boxes are removed before the new ones go in, so each frame shows only its own faces.
        rectView.clearFaceInfo(false)
        rectView.addFaceInfo(drawInfos)
        // The scanner circle's bounds are rounded into an integer Rect for the inside test.
        val scanRect = Rect().also { scannerView.getCircleRect().round(it) }
        // Two faces give MultipleFace even when one is inside the circle; one face outside the
        // circle gives Idle.
        val newAction = when {
            faces.isEmpty() -> DetectorAction.Idle
            faces.size > 1 -> DetectorAction.MultipleFace
            helper.isFaceInside(drawInfos[0].rect, scanRect) -> DetectorAction.FaceDetected
            else -> DetectorAction.Idle
        }
        // The listener hears only changes: ten Idle frames in a row report Idle once.
        if (newAction != action) {
            action = newAction
            faceDetectorListener?.onActionChanged(newAction)
        }
        if (newAction == DetectorAction.FaceDetected) {
            // Unlike the action, the face is reported on every qualifying frame, with that frame's
            // NV21 bytes.
            faceDetectorListener?.onFaceDetected(faces[0], nv21)
        }
    }

    /**
     * Returns the first front-facing id, or 0 when there is none.
     */
    private fun frontCameraId(): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return id
        }
        return 0
    }

    private fun releaseCamera() {
        camera?.let {
            // The frame callback is removed before stopping, so no frame arrives during release.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        // Cleared even when no camera was open.
        camera = null
        previewSize = null
    }
}
