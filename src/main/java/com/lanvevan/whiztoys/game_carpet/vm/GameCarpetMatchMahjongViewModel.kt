/*
 * Runs a memory matching game on a 3x3 grid of eight cards, four image pairs around an empty
 * centre, played by stepping on a carpet's pressure sensors or by flipping cards on screen. Carpet
 * sensor arrays from the BLE callback and synthetic arrays built from on-screen flips both enter
 * carpetSensorStream, are debounced and then handled on the main thread, so both inputs follow the
 * same rules. The stage moves from ReadyToPlay (after a deal) to Playing (start), Pause and End
 * (end), and each change is published on changeStage. While playing, a GameTimer drives the clock
 * text and timed encouragement sounds. The end result goes to the DalriTo service and to a result
 * dialog.
 */
package com.lanvevan.whiztoys.game_carpet.vm

import android.app.Application
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.SoundPool
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.lanvevan.framework.mvvm.base.BaseViewModel
import com.lanvevan.framework.mvvm.base.DialogDataWrapper
import com.lanvevan.framework.mvvm.binding.rx.RxObservableField
import com.lanvevan.framework.mvvm.binding.rx.RxObservableList
import com.lanvevan.library.utils.log.JLog
import com.lanvevan.library.whizcarpet.WhizCarpet
import com.lanvevan.whiztoys.MyApplication
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.ble.BleCarpet
import com.lanvevan.whiztoys.ble.BleLoadingDialog
import com.lanvevan.whiztoys.extension.FlipListenerDataBase
import com.lanvevan.whiztoys.game_carpet.CarpetSensorState
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResultDialog
import com.lanvevan.whiztoys.game_carpet.ui.GameCarpetMatchMahjongFragment.GameStage
import com.lanvevan.whiztoys.game_carpet.utils.GameTimer
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo
import com.lanvevan.whiztoys.utils.Prefs
import com.orhanobut.logger.Logger

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.LinkedList
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import me.tatarka.bindingcollectionadapter2.OnItemBind

/**
 * Gets BLE carpet callbacks and result-dialog choices; the sensor callbacks only forward whole
 * arrays into the stream, and the per-cell callbacks do nothing.
 */
class GameCarpetMatchMahjongViewModel(application: Application) : BaseViewModel(application), CarpetSensorState.StateChangedListener, BleCarpet.DeviceCallback, GameCarpetMatchResultDialog.SelectedListener {

    companion object {
        val TAG = GameCarpetMatchMahjongViewModel::class.simpleName
    }

    private val disposables = CompositeDisposable()
    private val bleCarpet = BleCarpet.getInstance(application)
    private val carpetSensorState = CarpetSensorState(1, 8)
    private val timer = GameTimer()

    private var gameResult: GameCarpetMatchResult = GameCarpetMatchResult()

    lateinit private var soundPool: SoundPool
    /**
     * SoundPool sample ids, filled in by initSound from init and passed to play() on game events.
     */
    private var soundCard = 0
    private var soundSuccess = 0
    private var soundFailure = 0
    /**
     * Created again by each start() with a randomly picked track, and stopped and released by
     * end() or onDestroyView().
     */
    internal var mp_game_background: MediaPlayer? = null

    val btnClicked = RxObservableField<View>()
    val cardFlipped = RxObservableField<FlipListenerDataBase>()
    val setClockText = RxObservableField<String>()
    /**
     * Carries whole sensor snapshots from onSensorChanged, which both the BLE callback and
     * setCardFlippedObserver call.
     */
    private val carpetSensorStream = PublishSubject.create<Array<WhizCarpet.Sensor>>()
    /**
     * Emits 0 when the page should be left; changeStage and speak carry the new stage and the name
     * of each card turned face up.
     */
    internal val backPage = PublishSubject.create<Int>()
    internal val changeStage = PublishSubject.create<GameStage>()
    internal val speak = PublishSubject.create<String>()

    private var timerDisposable: Disposable? = null

    private var stepCount = 0
    /**
     * Counts mismatches in a row; it goes back to 0 on a match, on start, and after the third
     * miss.
     */
    private var cardMatchFailureCount = 0
    private var gameStage = GameStage.ReadyToPlay
    /**
     * Saved when pausing so that resuming restores it.
     */
    private var gameStageBeforePause = GameStage.ReadyToPlay

    val mahjongs = RxObservableList<MahjongCard>()
    /**
     * Ids come from image and position (nine positions per image, so no two cards share one), so
     * an id stays stable while the card's flags change and a new deal brings new ids.
     */
    val mahjongsItemId = BindingRecyclerViewAdapter.ItemIds<MahjongCard> { _, item -> item.img * 9L + item.pos }
    /**
     * Binds each card to variable 2 of the item layout and passes this view model as extra
     * variable 1, so the layout can reach it.
     */
    val mahjongsItemBind = OnItemBind<MahjongCard>{itemBinding, position, item ->
        itemBinding.set(2, R.layout.item_game_carpet_match_mahjong)
        itemBinding.bindExtra(1, this@GameCarpetMatchMahjongViewModel)
    }

    /**
     * Timer second of the last encouragement or successful match; the timer tick plays an
     * encouragement once more than 12 seconds have passed since then.
     */
    private var lastEncourageTime = 0.toLong()
    private val soundGamePass = IntArray(2)
    private val soundEncourage = IntArray(2)

    /**
     * Observers and sounds are set up here, before any card is dealt; sensor input has no effect
     * until start() sets the Playing stage.
     */
    init {
        setBtnClickedObserver()
        setCarpetSensorStreamObserver()
        setCardFlippedObserver()
        initSound()
    }

    /**
     * Deals a fresh set of cards and starts listening for carpet state changes.
     */
    internal fun onViewCreated() {
        initViews()
        carpetSensorState.setStateChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The callback is set again on each resume, so carpet events reach the stream whenever the
        // screen is visible.
        bleCarpet.setCallback(this)
    }

    /**
     * end() may already have stopped and released the background player, so the stop and release
     * here are wrapped in try.
     */
    internal fun onDestroyView() {
        timer.stop()

        carpetSensorState.setStateChangedListener(null)
        bleCarpet.setCallback(null)
        try {
            if (mp_game_background?.isPlaying == true) {
                mp_game_background?.stop()
            }
            mp_game_background?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * In training mode a restart returns to the training menu fragment; otherwise the same screen
     * deals new cards.
     */
    override fun restart() {
        if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
            startContainerActivity(SignInDalriTo.get_instance().backToMenuFragment()!!::class.java.canonicalName)
        } else {
            initViews()
        }
    }

    /**
     * Leaving the training flow clears its progress flag before opening the menu; outside training
     * the page is closed through backPage.
     */
    override fun toMenu() {
        if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
            SignInDalriTo.get_instance().set_isTrainingProgress(false)
            startContainerActivity(SignInDalriTo.get_instance().backToMenuFragment()!!::class.java.canonicalName)
        } else {
            backPage.onNext(0)
        }
    }

    override fun onConnectFail() {
        // Hides the loading dialog (flag false), reports that the reconnect failed and leaves the
        // page.
        controlDialog(DialogDataWrapper(BleLoadingDialog::class.java, null, false))
        Toast.makeText(application, "藍牙重新連結失敗", Toast.LENGTH_SHORT).show()
        backPage.onNext(0)
    }

    override fun onConnected() {
        controlDialog(DialogDataWrapper(BleLoadingDialog::class.java, null, false))
    }

    override fun onLayoutUpdated(layout: WhizCarpet.Layout?) {

    }

    override fun onReconnect() {
        // Shows the loading dialog (flag true) while reconnecting; onConnected hides it again.
        controlDialog(DialogDataWrapper(BleLoadingDialog::class.java, null, true))
    }

    override fun onSensorChanged(sensors: Array<WhizCarpet.Sensor>) {
        carpetSensorStream.onNext(sensors)
    }

    override fun onCarpetChanged(row: Int, col: Int, status: Boolean) {

    }

    override fun onSensorChanged(row: Int, col: Int, status: Boolean) {

    }

    /**
     * debounce passes on only the last snapshot of a burst, 200 ms after it; for example, three
     * snapshots 50 ms apart lead to only the third being handled.
     */
    private fun setCarpetSensorStreamObserver() =
        carpetSensorStream
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sensors ->

                sensor@for (sensor in sensors) {

                    if (gameStage == GameStage.Playing && sensor.isSensorPressed) {
                        // Maps grid cells to card positions in row-major order: row 1, col 2 gives
                        // 5.
                        val pos = (sensor.row * 3 + sensor.col).apply { Logger.t(TAG).d("pos: $this") }

                        // Ignores the empty centre, cards already face up, and any press while two
                        // unpaired cards are showing, which includes the one-second wait before a
                        // mismatch turns back.
                        if (pos != 4 && mahjongs[pos].showRear == false && getShowedCard().size < 2) {

                            Logger.t(TAG).d("touched pos: $pos")

                            // Face up and disabled is the state that getShowedCard and isEnd look
                            // for.
                            mahjongs[pos].showRear = true
                            mahjongs[pos].enable = false
                            mahjongs.forceNotify()

                            soundPool.play(soundCard, 1f, 1f, 0, 0, 1f)
                            speak.onNext(mahjongs[pos].name)

                            val showedList = getShowedCard().apply { Logger.t(TAG).d("showed imgList: $this") }

                            // Two unpaired face-up cards finish one turn, and stepCount counts
                            // turns.
                            if (showedList.size == 2) {
                                stepCount++

                                val card1 = showedList[0]
                                val card2 = showedList[1]
                                // Cards match by image alone, since the two cards of a pair differ
                                // only in position.
                                if (card1.cardEquals(card2)) {
                                    // Paired cards drop out of getShowedCard and stay disabled for
                                    // the rest of the game.
                                    showedList.forEach { card ->
                                        mahjongs[card.pos].paired = true
                                    }
                                    mahjongs.forceNotify()
                                    cardMatchFailureCount = 0

                                    Logger.t(TAG).d("翻對囉")
                                    soundPool.play(soundSuccess, 1f, 1f, 0, 0, 1f)
                                    // A match restarts the encouragement countdown.
                                    lastEncourageTime = timer.getTime() / 1000
                                } else {
                                    cardMatchFailureCount++
                                    if (cardMatchFailureCount == 3) {
                                        cardMatchFailureCount = 0
                                    }
                                    Logger.t(TAG).d("翻錯囉")
                                    soundPool.play(soundFailure, 1f, 1f, 0, 0, 1f)

                                    // turn the mismatched pair face down again after a second
                                    disposables.add(
                                        Single.just(showedList)
                                            .subscribeOn(Schedulers.newThread())
                                            .delay(1000, TimeUnit.MILLISECONDS)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe { mismatchedCards ->

                                                mismatchedCards.forEach { card ->
                                                    mahjongs[card.pos].showRear = false
                                                    // Enabled again, so the cards can be pressed later
                                                    // and isEnd no longer sees them as finished.
                                                    mahjongs[card.pos].enable = true
                                                }
                                                mahjongs.forceNotify()

                                            }
                                    )
                                }
                            }

                            // Checked after each accepted press; a mismatch re-enables its cards
                            // only a second later, but a game that has all other pairs left has
                            // only a matching pair left to press.
                            if (isEnd()) {
                                end()
                            }
                        }
                    }
                }
            }
            .addTo(disposables)

    /**
     * Returns the current turn's cards: not the centre, face up, disabled and not yet paired.
     */
    private fun getShowedCard() = ArrayList<MahjongCard>().also { list ->
        mahjongs.forEach { card ->
            if (card.pos != 4 && card.showRear && !card.enable && !card.paired) {
                list.add(card)
            }
        }
    }

    /**
     * True when no card other than the centre is enabled; freshly dealt cards are disabled, which
     * is why sensor input is gated on the Playing stage.
     */
    private fun isEnd(): Boolean {
        mahjongs.forEach {
            if (it.pos != 4 && it.enable) {
                return false
            }
        }
        return true
    }

    internal fun start() {
        Logger.t(TAG).d("to next stage -> forward")
        // Math.random() is below 1, so the index always falls from 0 to size minus 1.
        var sound: Int = MahjongConstants.soundList[(Math.random() * MahjongConstants.soundList.size).toInt()]

        mp_game_background = MediaPlayer.create(application, sound)?.apply {
            isLooping = true
            start()
        }
        lastEncourageTime = 0

        cardMatchFailureCount = 0
        stepCount = 0

        gameResult = GameCarpetMatchResult()

        // Enables the centre as well, which isEnd and getShowedCard skip by position.
        mahjongs.forEach { card -> card.enable = true }
        mahjongs.forceNotify()

        gameStage = GameStage.Playing
        changeStage.onNext(gameStage)

        // Drops the previous game's tick subscription, so a new game does not update the clock
        // twice.
        timerDisposable?.dispose()
        setTimerObserver()

        timer.start()

    }

    internal fun end() {
        mp_game_background?.stop()
        mp_game_background?.release()

        // nextInt(2) picks one of the two pass sounds.
        soundPool.play(soundGamePass[Random().nextInt(2)], 1f, 1f, 0, 0, 1f)

        gameStage = GameStage.End
        changeStage.onNext(gameStage)

        // The timer is stopped before its time is read, and milliseconds become whole seconds:
        // 83500 gives 83.
        timer.stop()

        gameResult.setTime(timer.getTime() / 1000)
        gameResult.setStep(stepCount)

        // Results are shared before the dialog opens, and the dialog gets the same result object.
        shareData()
        controlDialog(DialogDataWrapper(GameCarpetMatchResultDialog::class.java, gameResult, true))

    }

    private fun setTimerObserver(): Disposable? {
        return timer.timerObservable
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { time ->
                val sec = time / 1000
                // Splits seconds into minutes and seconds: 83 gives "01:23".
                val timeStr = String.format(Locale.getDefault(), "%02d:%02d", sec / 60, sec % 60)
                setClockText.set(timeStr)

                // With lastEncourageTime at 0, the first encouragement plays at second 13 unless a
                // match comes first.
                if (sec - lastEncourageTime > 12) {
                    soundPool.play(soundEncourage[(Math.random() * soundEncourage.size).toInt()], 1f, 1f, 0, 0, 1f)
                    lastEncourageTime = sec
                }
            }
            .apply {
                // Kept so that start() can dispose of it before subscribing again.
                timerDisposable = this
            }

    }

    private fun setCardFlippedObserver() =
        cardFlipped
            .rx
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { rawdata ->
                Logger.t(TAG).d("flipped: ${rawdata.flipped}")
                if (rawdata.flipped) {
                    // The cast assumes that only MahjongCard items send flips through this field.
                    val data = rawdata as MahjongCard

                    Logger.t(TAG).d("flipped pos: ${data.pos}")

                    // simulate a carpet press on the flipped card's position
                    arrayOf(WhizCarpet.Sensor(
                        data.pos / 3,
                        data.pos % 3,
                        Array(4){
                            // Builds one sensor at row pos / 3 and col pos % 3 (position 7 gives
                            // row 2, col 1) with four P9 readings, so the flip passes through the
                            // same debounce and game rules as a carpet press.
                            WhizCarpet.PressureStatus.P9
                        }
                        )
                    ).let {
                        onSensorChanged(it)
                    }
                }
            }
            .addTo(disposables)

    private fun setBtnClickedObserver() =
        btnClicked
            .rx
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { view ->
                when (view.id) {
                    // The play button starts a dealt game, pauses a running one, or resumes a
                    // paused one; while paused the timer is held and sensor presses are ignored.
                    R.id.gcMatchMj_cstLayout_play -> {
                        if (gameStage == GameStage.ReadyToPlay) {
                            start()
                        } else if (gameStage == GameStage.Playing) {
                            timer.pause()

                            gameStageBeforePause = gameStage
                            gameStage = GameStage.Pause
                            changeStage.onNext(gameStage)

                        } else if (gameStage == GameStage.Pause) {
                            timer.resume()

                            gameStage = gameStageBeforePause
                            changeStage.onNext(gameStage)
                        }
                    }
                    // The menu button only emits backPage, without the training checks in toMenu.
                    R.id.gcMatchMj_cstLayout_toMenu -> backPage.onNext(0)
                }
            }
            .addTo(disposables)

    /**
     * Needs at least four images in MahjongConstants.imgList, and nameList must line up with
     * imgList by index.
     */
    private fun initGameCard() {

        val imgs = LinkedList<Int>().apply { addAll(MahjongConstants.imgList) }.apply { Logger.t(TAG).d("imgs size: $size") }
        val imgList = ArrayList<Int>()

        // pick four distinct images, each used for a pair of cards
        for (x in 0 until 4) {
            // removeAt takes the image out of the pool, so the four pairs always use four
            // different images, and each is added twice.
            imgs.removeAt(Math.floor(Math.random() * imgs.size).toInt()).also { img ->
                imgList += img!!
                imgList += img
            }
        }

        imgList.apply { Logger.t(TAG).d("img imgList: $this") }

        mahjongs.clear()

        // 3x3 grid; the centre position 4 stays empty
        for (i in 0 until 9) {
            if (i == 4) {
                mahjongs += MahjongCard(i, 0, "", false)
            } else {
                // Each position draws and removes one of the eight remaining entries, which places
                // the pairs at random.
                imgList.removeAt(Math.floor(Math.random() * imgList.size).toInt()).also { img ->
                    val s = MahjongConstants.nameList[MahjongConstants.imgList.indexOf(img)]
                    mahjongs += MahjongCard(i, img!!, s, false)
                }
            }
        }

        Logger.t(TAG).d("mahjongs: $mahjongs")

        // New cards start disabled, and only start() enables them.
        gameStage = GameStage.ReadyToPlay
        changeStage.onNext(gameStage)

    }

    private fun initViews() {
        setClockText.set("00:00")

        initGameCard()

    }

    private fun initSound() {

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        // Up to 16 sounds can play at once; load() returns the id that play() needs later.
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(16)
            .build()

        soundCard = soundPool.load(application, R.raw.game_match_card, 1)
        soundSuccess = soundPool.load(application, R.raw.mahjong_match_success, 1)
        soundFailure = soundPool.load(application, R.raw.game_match_failure, 1)
        
        soundGamePass[0] = soundPool.load(application, R.raw.game_pass_01, 1)
        soundGamePass[1] = soundPool.load(application, R.raw.game_pass_02, 1)
        
        soundEncourage[0] = soundPool.load(application, R.raw.mahjong_encourage_01, 1)
        soundEncourage[1] = soundPool.load(application, R.raw.mahjong_encourage_02, 1)

    }

    /**
     * Clearing disposables ends every observer subscription, including the timer, before the
     * SoundPool is released.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        soundPool.release()
    }

    private fun shareData(){

        // Results are shared only for the DalriTo sign-in; training games also update the train
        // list.
        if(Prefs.SignInMethod.getSignInMethod(application) == Prefs.SignInMethod.Method.DalriTo){
            JLog.d(true, TAG, "麻將遊戲結束")

            if(SignInDalriTo.get_instance().get_isTrainingProgress()){

                SignInDalriTo.get_instance().apply {
                    update_train_list("matching_marchan")
                    shareMatchingResult("memory", "matching_marchan", gameResult)
                }

            }else{

                SignInDalriTo.get_instance().shareMatchingResult("memory", "matching_marchan", gameResult, 4)

            }
        }

    }

    /**
     * showRear means face up, enable means it can still be pressed, and paired means matched; all
     * three are changed in place, followed by forceNotify.
     */
    data class MahjongCard(
        var pos: Int,
        var img: Int,
        var name: String,
        var showRear: Boolean,
        var enable: Boolean = false,
        var paired: Boolean = false
    ): FlipListenerDataBase(null, false) {

        /**
         * Inflates a card view whose image is this card's drawable.
         */
        fun getView(): View {
            return LayoutInflater
                .from(MyApplication.context)
                .inflate(R.layout.view_game_carpet_match_card_mahjong, null, false)
                .apply {
                    findViewById<AppCompatImageView>(R.id.gcMatchMjCard_iv_image).setImageResource(img)
                }
        }

        /**
         * Falls back to an empty name when the id has no resource, such as the centre card's 0,
         * for which getResourceEntryName throws.
         */
        fun getImgName(): String = try {
            MyApplication.context.resources.getResourceEntryName(img)
        } catch (e: Exception) {
            ""
        }

        fun cardEquals(other: MahjongCard): Boolean {
            return other.img == img
        }

        /**
         * Equality goes through hashCode, so it rests on position and image only and ignores the
         * state flags.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is MahjongCard) {

                other.hashCode() == hashCode()

            } else {
                false
            }
        }

        /**
         * Combines position and image as 31 * pos + img; for example, position 2 adds 62 to the
         * image id.
         */
        override fun hashCode(): Int {
            var result = pos
            result = 31 * result + img
            return result
        }

        override fun toString(): String {
            return "name: $name, imgName: ${getImgName()}"
        }
    }
}
