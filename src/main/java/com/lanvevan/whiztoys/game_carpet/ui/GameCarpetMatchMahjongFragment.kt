/*
 * Drives the screen of the carpet mahjong matching game by turning view-model streams and dialog
 * events into UI changes and speech on the host activity. Subscriptions to backPage, changeStage
 * and speak are made in initViewObservable, switched to the main thread, and collected in one
 * CompositeDisposable that is cleared when the view is destroyed. Stage changes update the play
 * button's icon and label and may speak a status message. Dialog events show or dismiss a
 * Bluetooth loading dialog or the match result dialog, and the view model is registered to receive
 * the result dialog's selection.
 */
package com.lanvevan.whiztoys.game_carpet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.lanvevan.framework.mvvm.base.BaseFragment
import com.lanvevan.framework.mvvm.base.DialogDataWrapper
import com.lanvevan.library.utils.JResUtils
import com.lanvevan.whiztoys.GameCarpetActivity
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.ble.BleLoadingDialog
import com.lanvevan.whiztoys.databinding.FragmentGameCarpetMatchMahjongBinding
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResultDialog
import com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel
import com.lanvevan.whiztoys.utils.Prefs

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GameCarpetMatchMahjongFragment :
    BaseFragment<FragmentGameCarpetMatchMahjongBinding, GameCarpetMatchMahjongViewModel>() {
    companion object {
        /**
         * Nullable because KClass.simpleName returns String?.
         */
        val TAG: String? = GameCarpetMatchMahjongFragment::class.simpleName
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        // Layout resource id handed to the base class, which inflates it.
        return R.layout.fragment_game_carpet_match_mahjong
    }

    // Data binding variable id of the view model
    override fun initVariableId(): Int {
        return 1
    }

    override fun initViewObservable() {
        // The base observers are registered first, then the three stream subscriptions of this
        // screen.
        super.initViewObservable()
        setBackPageObserver()
        setChangeStageObserver()
        setSpeakObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The view model is told only after initViews, so any local view setup is finished before
        // it starts sending events.
        viewModel.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onDestroyView()
        // clear() disposes every current subscription but leaves the container usable, so
        // subscriptions added for a recreated view still work.
        disposables.clear()
    }

    override fun dialogEvent(data: DialogDataWrapper?) {
        super.dialogEvent(data)
        data?.let { d ->
            if (d.dialog.simpleName == BleLoadingDialog::class.simpleName) {
                if (d.isShow) {
                    // A new instance is created on every show, and the field keeps only the latest
                    // one, so a later dismiss closes only the most recently shown dialog.
                    bleLoadingDialog = BleLoadingDialog.newInstance(getString(R.string.message_ble_repairing))
                    bleLoadingDialog?.isCancelable = false
                    bleLoadingDialog?.show(childFragmentManager, BleLoadingDialog::class.simpleName)
                } else {
                    bleLoadingDialog?.dismiss()
                }
            } else if (d.dialog.simpleName == GameCarpetMatchResultDialog::class.simpleName) {
                if (d.isShow) {
                    // The event payload must be a GameCarpetMatchResult here, or the cast throws
                    // ClassCastException.
                    val result: GameCarpetMatchResult = d.obj as GameCarpetMatchResult
                    gameResultDialog = GameCarpetMatchResultDialog.newInstance(result)
                    gameResultDialog?.isCancelable = false
                    // The view model receives the user's choice from the result dialog.
                    gameResultDialog?.setOnSelectedListener(viewModel)
                    gameResultDialog?.show(childFragmentManager, GameCarpetMatchResultDialog::class.simpleName)
                } else {
                    gameResultDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Both stay null until their first show, so a dismiss event before that does nothing through
     * the safe calls.
     */
    private var bleLoadingDialog: BleLoadingDialog? = null
    private var gameResultDialog: GameCarpetMatchResultDialog? = null

    private fun initViews() {

    }

    private val disposables = CompositeDisposable()

    private fun setSpeakObserver(): Disposable {
        // The speech call touches the activity, so events are observed on the main thread.
        val disposable = viewModel.speak
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { message ->
                    (activity as? GameCarpetActivity)?.let {
                        // The message is spoken regardless of the volume preference, unlike
                        // setMessage, and is dropped if the host is not a GameCarpetActivity.
                        it.speak(message)
                    }
                }
            )
        disposables.add(disposable)
        return disposable
    }

    private fun setBackPageObserver(): Disposable {
        val disposable = viewModel.backPage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                (activity as? GameCarpetActivity)?.let { it.finishAfterTransition() }
            }
        disposables.add(disposable)
        return disposable
    }

    private fun setChangeStageObserver(): Disposable {
        val disposable = viewModel.changeStage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { stage ->
                    stage?.let {
                        // Label and icon show the action the next tap performs, so Playing shows
                        // pause and Pause shows play with a resume label. End and any other value
                        // change nothing.
                        when (stage) {
                            GameStage.ReadyToPlay -> {
                                // Views are looked up by id on each event, and requireView()
                                // throws if no view is attached at that moment.
                                requireView().findViewById<AppCompatTextView>(R.id.gcMatchMj_tv_play).text =
                                    JResUtils.getString(activity, R.string.game_carpet_play)
                                requireView().findViewById<AppCompatImageView>(R.id.gcMatchMj_iv_play).setImageResource(
                                    R.drawable.ic_play
                                )
                            }
                            GameStage.Playing -> {
                                requireView().findViewById<AppCompatImageView>(R.id.gcMatchMj_iv_play).setImageResource(
                                    R.drawable.ic_pause
                                )
                                requireView().findViewById<AppCompatTextView>(R.id.gcMatchMj_tv_play).text =
                                    JResUtils.getString(activity, R.string.game_carpet_pause)
                                setMessage(
                                    JResUtils.getString(
                                        activity,
                                        R.string.game_carpet_match_mahjong_message_game_started
                                    )
                                )
                            }
                            GameStage.Pause -> {
                                requireView().findViewById<AppCompatImageView>(R.id.gcMatchMj_iv_play).setImageResource(
                                    R.drawable.ic_play
                                )
                                requireView().findViewById<AppCompatTextView>(R.id.gcMatchMj_tv_play).text =
                                    JResUtils.getString(activity, R.string.game_carpet_resume)
                                setMessage(
                                    JResUtils.getString(
                                        activity,
                                        R.string.game_carpet_match_mahjong_message_game_paused
                                    )
                                )
                            }
                            // Hint only announces that a hint was used and leaves the play button
                            // as it is.
                            GameStage.Hint -> {
                                setMessage(
                                    JResUtils.getString(
                                        activity,
                                        R.string.game_carpet_match_image_message_hint_used
                                    )
                                )
                            }
                            else -> {}
                        }
                    }
                }
            )
        disposables.add(disposable)
        return disposable
    }

    private fun setMessage(message: String) {
        (activity as? GameCarpetActivity)?.let {
            // Speech happens only when the stored volume preference is on. For example, a Pause
            // event with volume off still updates the button but says nothing.
            if (Prefs.Game.getVolume(it)) {
                it.speak(message)
            }
        }
    }

    /**
     * Stages sent through changeStage. End has no handling in this fragment.
     */
    enum class GameStage {
        ReadyToPlay,
        Pause,
        Playing,
        End,
        Hint
    }
}
