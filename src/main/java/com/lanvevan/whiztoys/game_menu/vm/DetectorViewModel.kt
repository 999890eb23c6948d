/*
 * Relays face-detector callbacks and back-button clicks to the hosting screen through Rx subjects
 * and a bindable status field. onActionChanged maps detector states to string resources placed in
 * actionMessage. onFaceDetected packs the captured image bytes into a Bundle and emits a
 * navigation action toward the member search screen on toPage. Clicks on btnClicked are throttled,
 * and the back button emits a pop-back request on backPage. The click subscription is made in init
 * and disposed in onCleared.
 */
package com.lanvevan.whiztoys.game_menu.vm

import android.app.Application
import android.os.Bundle
import android.view.View

import com.lanvevan.framework.mvvm.base.BaseViewModel
import com.lanvevan.framework.mvvm.binding.rx.RxObservableField
import com.lanvevan.papago_face_detector.FaceDetectorListener
import com.lanvevan.papago_face_detector.FaceDetectorView
import com.lanvevan.papago_face_detector.FacePreviewInfo
import com.lanvevan.whiztoys.MyApplication
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.items.NavigationGraphActionData
import com.lanvevan.whiztoys.items.NavigationGraphArgument
import com.lanvevan.whiztoys.items.NavigationGraphPopBackData
import com.orhanobut.logger.Logger

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class DetectorViewModel(application: Application) : BaseViewModel(application), FaceDetectorListener {

    companion object {
        val TAG = DetectorViewModel::class.simpleName
    }

    private val disposables = CompositeDisposable()
    /**
     * Receives clicked views from the layout binding; only ids matched in setBtnClickedObserver
     * have any effect.
     */
    val btnClicked = RxObservableField<View>()

    // detector status text from resources
    val actionMessage: RxObservableField<String>

    /**
     * A PublishSubject only delivers to observers subscribed at the moment of onNext, so an action
     * emitted before the screen subscribes is lost.
     */
    internal val toPage: PublishSubject<NavigationGraphActionData> = PublishSubject.create()
    internal val backPage: PublishSubject<NavigationGraphPopBackData> = PublishSubject.create()

    init {
        // The starting text is the same one shown for Idle, so the message is consistent before
        // the first onActionChanged call.
        actionMessage =  RxObservableField(application.getString(R.string.detector_message_no_face))
        setBtnClickedObserver()
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // callback from face view
    override fun onFaceDetected(info: FacePreviewInfo, byteArr: ByteArray) {
        Logger.t(TAG).w("try to detect face member")
        // Every callback emits a new navigation request, so repeated detections emit repeated
        // actions.
        val args = Bundle()
        args.putByteArray(NavigationGraphArgument.imgByteArr, byteArr)
        toPage.onNext(
            NavigationGraphActionData(
                R.id.action_detectorFragment_to_searchMemberFragment,
                args
            )
        )
    }

    // callback from face view
    override fun onActionChanged(action: FaceDetectorView.DetectorAction) {
        // Any other DetectorAction value leaves the previous message unchanged.
        when(action) {
            FaceDetectorView.DetectorAction.Idle -> {
                actionMessage.set(MyApplication.context.getString(R.string.detector_message_no_face))
            }
            FaceDetectorView.DetectorAction.FaceDetected -> {
                actionMessage.set(MyApplication.context.getString(R.string.detector_message_extract_feature_success))
            }
            FaceDetectorView.DetectorAction.MultipleFace -> {
                actionMessage.set(MyApplication.context.getString(R.string.detector_message_multiple_face))
            }
            else -> {}
        }
    }

    private fun setBtnClickedObserver() : Disposable {
        // throttleFirst passes the first click and drops clicks for the next 250 ms; for example,
        // clicks at 0, 100 and 300 ms let only the 0 and 300 ms clicks through.
        val disposable = btnClicked.rx
            .throttleFirst(250, TimeUnit.MILLISECONDS)
            .subscribe {
                when (it.id) {
                    // Clicks on any other view id are ignored.
                    R.id.detector_imBtn_appbarBack -> { backPage.onNext(NavigationGraphPopBackData(null, true)) }
                }
            }
        disposables.add(disposable)
        return disposable
    }

    private fun initViews() {}

    override fun onCleared() {
        super.onCleared()
        // clear() disposes the click subscription.
        disposables.clear()
    }

}
