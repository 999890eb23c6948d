/*
 * Sends a captured face image to PapagoApi for a member lookup and turns the reply into bindable
 * UI state: the loading animation, the result text, and the confirm button's label and enabled
 * flag. initViews, run from onCreate, shows the loading state. detectFaceMember must then be
 * called with the image bytes; it runs the request off the main thread and applies the reply on
 * the main thread, also storing it in response. The throttled click stream later reads response to
 * decide what the confirm button's pop-back request on backPage carries.
 */
package com.lanvevan.whiztoys.game_menu.vm

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View

import com.lanvevan.framework.mvvm.base.BaseViewModel
import com.lanvevan.framework.mvvm.binding.rx.RxObservableField
import com.lanvevan.whiztoys.MyApplication
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.api.PapagoApi
import com.lanvevan.whiztoys.extension.LottieDataWrapper
import com.lanvevan.whiztoys.extension.LottieStartDataWrapper
import com.lanvevan.whiztoys.extension.LottieStopDataWrapper
import com.lanvevan.whiztoys.items.NavigationGraphPopBackData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

class SearchMemberViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        val TAG = SearchMemberViewModel::class.simpleName
    }

    /**
     * Set to true when the request is subscribed and back to false once a reply has been applied.
     */
    private var isDetectFaceMember: Boolean = false
    private val papagoApi: PapagoApi = PapagoApi(application)

    private val disposables = CompositeDisposable()
    val btnClicked = RxObservableField<View>()

    /**
     * These starting values are replaced by initViews when onCreate runs.
     */
    val setLoadingAnim = RxObservableField<LottieDataWrapper>(LottieStopDataWrapper(4))
    val setResultText = RxObservableField<String>("")
    val setBtnConfirmText = RxObservableField<String>("")
    /**
     * Stays false until a reply arrives, so the confirm button is disabled while response still
     * holds the placeholder below.
     */
    val setBtnConfirmEnabled = RxObservableField<Boolean>(false)

    internal val backPage: PublishSubject<NavigationGraphPopBackData> = PublishSubject.create()

    /**
     * Placeholder reply with code Error. If confirm is handled before a real reply, it follows the
     * failure path and pops back without a result.
     */
    private var response: PapagoApi.DetectFaceMemberResponse =
        PapagoApi.DetectFaceMemberResponse(
            PapagoApi.DetectFaceMemberResponse.Code.Error,
            "", ""
        )

    init {
        setBtnClickedObserver()
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here also disposes the click subscription made in init. Since init does not run
        // again, clicks no longer reach backPage after onDestroy.
        disposables.clear()
    }

    internal fun detectFaceMember(byteArr: ByteArray?) : Disposable {
        // subscribeOn runs the request on a new thread. observeOn moves the reply to the main
        // thread, where the bound fields below are set.
        val disposable = papagoApi.detectFaceMember(byteArr)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isDetectFaceMember = true }
            .subscribe {
                // Kept so the confirm click handler can choose its pop-back request from the
                // latest reply.
                response = it
                when (response.code) {
                    PapagoApi.DetectFaceMemberResponse.Code.Success -> {
                        setLoadingAnim.set(LottieStartDataWrapper(0, "lottie/login_valid.json", 0))
                        // The success format string receives memberId first and name second.
                        setResultText.set(
                            String.format(
                                Locale.getDefault(),
                                MyApplication.context.getString(R.string.search_member_success),
                                it.memberId, it.name
                            )
                        )
                        setBtnConfirmText.set(MyApplication.context.getString(R.string.search_member_finish))
                    }
                    PapagoApi.DetectFaceMemberResponse.Code.Error -> {
                        setLoadingAnim.set(LottieStartDataWrapper(0, "lottie/login_invalid.json", 0))
                        setResultText.set(MyApplication.context.getString(R.string.search_member_error))
                        setBtnConfirmText.set(MyApplication.context.getString(R.string.search_member_error_finish))
                    }
                    else -> {}
                }
                // Enabled for every reply code. A code matched by neither branch keeps the loading
                // texts but still unlocks confirm.
                setBtnConfirmEnabled.set(true)
                isDetectFaceMember = false
            }
        disposables.add(disposable)
        return disposable
    }

    private fun setBtnClickedObserver() : Disposable {
        val disposable = btnClicked.rx
            .throttleFirst(250, TimeUnit.MILLISECONDS)
            .subscribe {
                // The back button always pops back without a result. The confirm button branches
                // on the stored reply.
                when (it.id) {
                    R.id.searchMember_imBtn_appbarBack ->
                        backPage.onNext(NavigationGraphPopBackData())
                    R.id.searchMember_btn_confirm -> {
                        when (response.code) {
                            PapagoApi.DetectFaceMemberResponse.Code.Success -> {
                                // On success, pops back to detectorFragment with RESULT_OK and an
                                // Intent carrying the member id and name under the two extra keys
                                // below.
                                backPage.onNext(NavigationGraphPopBackData(R.id.detectorFragment, true,
                                    Activity.RESULT_OK, Intent().apply {
                                        putExtra("extra_pakka_id", response.memberId)
                                        putExtra("extra_pakka_name", response.name)
                                    })
                                )
                            }
                            else -> {
                                // Any other code, including the placeholder Error, pops back to
                                // detectorFragment without a result Intent.
                                backPage.onNext(NavigationGraphPopBackData(R.id.detectorFragment))
                            }
                        }
                    }
                }
            }
        disposables.add(disposable)
        return disposable
    }

    /**
     * Puts the screen into the loading state with confirm disabled, overriding the field defaults
     * set at construction.
     */
    private fun initViews() {
        setResultText.set(MyApplication.context.getString(R.string.search_member_loading))
        setBtnConfirmText.set(MyApplication.context.getString(R.string.search_member_finish))
        setBtnConfirmEnabled.set(false)
        setLoadingAnim.set(LottieStartDataWrapper(0, "lottie/login_loading.json", null))
    }

}
