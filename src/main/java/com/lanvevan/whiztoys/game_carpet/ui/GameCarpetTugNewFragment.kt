/*
 * Drives the screen for a timed TUG walking test on the carpet. It inflates a fixed layout,
 * subscribes to the view model's streams and applies each emission on the main thread. Those
 * emissions cover the status and stage hints, the count-down overlay, the live sensor readings and
 * the request to leave the page. The count-down overlay starts hidden and is shown only when the
 * count-down stream emits; when its animation ends, the overlay hides again and the view model's
 * start() runs. Dialog requests arrive through dialogEvent, and result and player choices go
 * straight to the view model as listener. All subscriptions share one CompositeDisposable, which
 * is cleared when the view is destroyed.
 */
package com.lanvevan.whiztoys.game_carpet.ui

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.lanvevan.framework.mvvm.base.BaseFragment
import com.lanvevan.framework.mvvm.base.DialogDataWrapper
import com.lanvevan.library.whizcarpet.WhizCarpet
import com.lanvevan.whiztoys.GameCarpetActivity
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.ble.BleLoadingDialog
import com.lanvevan.whiztoys.databinding.FragmentGameCarpetTugNewBinding
import com.lanvevan.whiztoys.dialog.AnonymousPlayerDialog
import com.lanvevan.whiztoys.extension.LottieStartDataWrapper
import com.lanvevan.whiztoys.extension.rxLottieControlAnim
import com.lanvevan.whiztoys.game_carpet.dialog.GameCarpetTugResultDialog
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult
import com.lanvevan.whiztoys.game_carpet.vm.GameCarpetTugNewViewModel
import com.lanvevan.whiztoys.items.TugStage
import com.lanvevan.whiztoys.items.TugStatus
import com.lanvevan.whiztoys.view.TUGView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * The view model is the single source of screen state here: the fragment only renders emissions
 * and forwards lifecycle and dialog callbacks to it.
 */
class GameCarpetTugNewFragment :
    BaseFragment<FragmentGameCarpetTugNewBinding, GameCarpetTugNewViewModel>() {

    companion object {
        /**
         * simpleName is nullable in Kotlin reflection, so TAG is typed String? even though this
         * named class always has one.
         */
        val TAG: String? = GameCarpetTugNewFragment::class.simpleName
    }

    // -----------------------------------------------------
    // - Properties
    // -----------------------------------------------------

    private var bleLoadingDialog: BleLoadingDialog? = null
    /**
     * Holds the most recently shown result dialog so that a later hide event can dismiss that same
     * instance; a new show replaces the reference without dismissing the earlier one.
     */
    private var resultDialog: GameCarpetTugResultDialog? = null
    private var anonymousPlayerDialog: AnonymousPlayerDialog? = null

    /**
     * Collects every subscription made in initViewObservable. clear() disposes them but leaves the
     * container usable, so a recreated view can add new subscriptions to it.
     */
    private val disposables = CompositeDisposable()

    // -----------------------------------------------------
    // - Overridden functions
    // -----------------------------------------------------

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_game_carpet_tug_new
    }

    override fun initVariableId() = 1

    /**
     * Each helper subscribes to one view-model stream and adds the returned Disposable to
     * disposables, so every stream is released in onDestroyView.
     */
    override fun initViewObservable() {
        super.initViewObservable()

        this.setBackPageObserver()
        this.setChangeStatusObserver()
        this.setChangeStageObserver()
        this.setCountDownObserver()
        this.updateTugViewObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The count-down overlay is hidden here first; the view model is then told the view
        // exists, and it may start emitting into the observers set up above.
        this.initViews()
        this.viewModel.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view model is notified before the subscriptions are dropped.
        // CompositeDisposable.clear is used rather than dispose, because dispose would make every
        // later add dispose its argument at once.
        this.viewModel.onDestroyView()

        this.disposables.clear()
    }

    override fun dialogEvent(data: DialogDataWrapper?) {
        super.dialogEvent(data)

        data?.let {
            // Requests are matched on the dialog class's simple name. A null wrapper or an
            // unmatched name does nothing.
            when (it.dialog.simpleName) {
                BleLoadingDialog::class.simpleName -> {
                    when (it.isShow) {
                        true -> {
                            this.bleLoadingDialog =
                                BleLoadingDialog.newInstance(this.getString(R.string.message_ble_repairing))
                            // Made non-cancelable so that only the matching hide event from the
                            // view model can close the loading dialog.
                            this.bleLoadingDialog?.isCancelable = false
                            this.bleLoadingDialog?.show(
                                childFragmentManager,
                                BleLoadingDialog::class.simpleName
                            )
                        }
                        else -> {
                            this.bleLoadingDialog?.dismiss()
                        }
                    }
                }
                GameCarpetTugResultDialog::class.simpleName -> {
                    when (it.isShow) {
                        true -> {
                            // Precondition: a show request for the result dialog must carry a
                            // TugResult in obj, or this cast throws ClassCastException.
                            val result = it.obj as TugResult
                            this.resultDialog = GameCarpetTugResultDialog.newInstance(result)
                            // The view model is the selection listener, so the user's choice in
                            // the result dialog is handled there, not in this fragment.
                            this.resultDialog?.setOnSelectedListener(viewModel)
                            this.resultDialog?.isCancelable = false
                            this.resultDialog?.show(
                                childFragmentManager,
                                GameCarpetTugResultDialog::class.simpleName
                            )
                        }
                        else -> {
                            this.resultDialog?.dismiss()
                        }
                    }
                }
                // Unlike the other two dialogs, this one keeps the default cancelable setting, and
                // a hide request is ignored, so it closes only through its own interaction.
                AnonymousPlayerDialog::class.simpleName -> {
                    when (it.isShow) {
                        true -> {
                            this.anonymousPlayerDialog = AnonymousPlayerDialog.newInstance()
                            this.anonymousPlayerDialog?.onAnonymousPlayerSelectListener = viewModel
                            this.anonymousPlayerDialog?.show(
                                childFragmentManager,
                                AnonymousPlayerDialog.TAG
                            )
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    // -----------------------------------------------------
    // - Functions
    // -----------------------------------------------------

    private fun updateTugViewObserver() =
        viewModel.updateTugView
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Array<WhizCarpet.Sensor>> {
                // Every emission passes the whole sensor array to TUGView. The view is looked up
                // again on each call rather than cached.
                override fun accept(sensors: Array<WhizCarpet.Sensor>) {
                    requireView().findViewById<TUGView>(R.id.gameCarpetTugNew_view_tug)
                        .updateSensor(sensors)
                }
            })
            .apply { disposables.add(this) }

    private fun setCountDownObserver() =
        viewModel.countDown
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int?> {
                // The emitted value is not read; any emission restarts the full count-down
                // sequence, including a replay after a result.
                override fun accept(value: Int?) {
                    requireView().findViewById<ConstraintLayout>(R.id.gameCarpetTugNew_cstLayout_countDown).visibility =
                        View.VISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.gameCarpetTugNew_lottie_countDown)
                        .removeAllAnimatorListeners() // else each replay's count-down starts the test once more
                    // The listener is attached before playback starts, so the end of this run
                    // always reaches it.
                    requireView().findViewById<LottieAnimationView>(R.id.gameCarpetTugNew_lottie_countDown)
                        .addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator?) {}
                            override fun onAnimationEnd(animation: Animator?) {
                                requireView().findViewById<ConstraintLayout>(R.id.gameCarpetTugNew_cstLayout_countDown).visibility =
                                    View.GONE
                                // Only this callback calls start(), so the test begins only after
                                // the count-down animation has played to its end. A cancelled
                                // animation hides nothing and starts nothing.
                                viewModel.start()
                            }

                            override fun onAnimationCancel(animation: Animator?) {}
                            override fun onAnimationRepeat(animation: Animator?) {}
                        })

                    // Plays the count-down asset through the project's Lottie extension. The
                    // wrapper's numeric arguments are passed through unchanged.
                    requireView().findViewById<LottieAnimationView>(R.id.gameCarpetTugNew_lottie_countDown)
                        .rxLottieControlAnim(
                            LottieStartDataWrapper(
                                0,
                                "lottie/anim_count_down.json",
                                0
                            )
                        )
                }
            })
            .apply { disposables.add(this) }

    private fun setChangeStatusObserver() =
        viewModel.changeStatus
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<TugStatus?> {
                override fun accept(status: TugStatus?) {
                    // Rule: changeStatus must not emit null, because the non-null assertion throws
                    // NullPointerException on the main thread.
                    changeStatus(status!!)
                }
            }).apply { disposables.add(this) }

    private fun setChangeStageObserver() =
        viewModel.changeStage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<TugStage?> {
                override fun accept(stage: TugStage?) {
                    // Same rule as the status stream: a null stage throws here.
                    changeStage(stage!!)
                }
            }).apply { disposables.add(this) }

    private fun setBackPageObserver() =
        viewModel.backPage
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Int?> {
                // The emitted value is ignored. Any emission finishes the host with its exit
                // transition, and if the host is not a GameCarpetActivity nothing happens.
                override fun accept(value: Int?) {
                    (activity as? GameCarpetActivity)?.finishAfterTransition()
                }
            }).apply { disposables.add(this) }

    /**
     * Changes only the hint text and icon, never the play button. Forward and Backward share the
     * foot icon, and TurnAround and Sit share the turn-around icon, differing only in text.
     */
    private fun changeStage(stage: TugStage) {
        when (stage) {
            TugStage.Forward -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_03)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_foot)
            }
            TugStage.TurnAround -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_04)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_turn_around)
            }
            TugStage.Backward -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_05)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_foot)
            }
            TugStage.Sit -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_07)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_turn_around)
            }
        }
    }

    /**
     * Maps the test status onto the hint area and the play/pause button. Play changes only the
     * button, so whatever stage hint is showing stays visible while the test runs. Pause replaces
     * the hint with a pause message. ReadyToStart and End both reset the button to the play label
     * and icon, but they show different hints.
     */
    private fun changeStatus(status: TugStatus) {
        when (status) {
            TugStatus.ReadyToStart -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_02)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_stand)
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_play)
                    .setText(R.string.game_carpet_play_test)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_play)
                    .setImageResource(R.drawable.ic_play)
            }
            TugStatus.Play -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_play)
                    .setText(R.string.game_carpet_pause_test)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_play)
                    .setImageResource(R.drawable.ic_pause)
            }
            TugStatus.Pause -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_pause)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_pause_pink)
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_play)
                    .setText(R.string.game_carpet_resume_test)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_play)
                    .setImageResource(R.drawable.ic_play)
            }
            TugStatus.End -> {
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_hint)
                    .setText(R.string.game_carpet_test_tug_06)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_hint)
                    .setImageResource(R.drawable.ic_firework)
                requireView().findViewById<AppCompatTextView>(R.id.gameCarpetTugNew_tv_play)
                    .setText(R.string.game_carpet_play_test)
                requireView().findViewById<AppCompatImageView>(R.id.gameCarpetTugNew_iv_play)
                    .setImageResource(R.drawable.ic_play)
            }
        }
    }

    /**
     * Resets the count-down overlay to hidden. It runs from onViewCreated before the view model is
     * notified, so the overlay appears only once a count-down emission arrives.
     */
    private fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.gameCarpetTugNew_cstLayout_countDown).visibility =
            View.GONE
    }
}
