/*
 * Runs a timed walk test on a pressure-sensing carpet and turns raw BLE sensor frames into game
 * progress. Each frame is remapped and sent to the view. While the status is Play, the frame moves
 * the stage through Forward, TurnAround, Backward and Sit, and records forward and backward steps
 * with a side and a position. When the player leaves the carpet during Sit, end() freezes the
 * clock, uploads tugResult and opens the result dialog. tugStatus, tugStage, latestPos, tugResult
 * and timer are shared by the sensor callback, the button handler and initViews. initViews must
 * reset them before a round, and start() switches the status to Play.
 */
package com.lanvevan.whiztoys.game_carpet.vm

import android.annotation.SuppressLint
import android.app.Application
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Toast

import com.lanvevan.framework.mvvm.base.BaseViewModel
import com.lanvevan.framework.mvvm.base.DialogDataWrapper
import com.lanvevan.framework.mvvm.binding.rx.RxObservableField
import com.lanvevan.library.whizcarpet.WhizCarpet
import com.lanvevan.library.whizcarpet.WhizCarpet.Sensor
import com.lanvevan.whiztoys.MyApplication
import com.lanvevan.whiztoys.R
import com.lanvevan.whiztoys.api.ShareDataApi
import com.lanvevan.whiztoys.api.ShareITRIDataApi
import com.lanvevan.whiztoys.ble.BleCarpet
import com.lanvevan.whiztoys.ble.BleLoadingDialog
import com.lanvevan.whiztoys.dialog.AnonymousPlayerDialog
import com.lanvevan.whiztoys.game_carpet.CarpetSensorState
import com.lanvevan.whiztoys.game_carpet.dialog.GameCarpetTugResultDialog
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult
import com.lanvevan.whiztoys.game_carpet.model.data.TugStep
import com.lanvevan.whiztoys.game_carpet.utils.GameTimer
import com.lanvevan.whiztoys.items.AnonymousPlayer
import com.lanvevan.whiztoys.items.Games
import com.lanvevan.whiztoys.items.TugStage
import com.lanvevan.whiztoys.items.TugStatus
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo
import com.lanvevan.whiztoys.utils.Prefs
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Serves as the callback target for the carpet connection, the result dialog and the
 * anonymous-player dialog. All view updates go out through the RxObservableFields and
 * PublishSubjects declared below.
 */
class GameCarpetTugNewViewModel(application: Application) : BaseViewModel(application), CarpetSensorState.StateChangedListener, BleCarpet.DeviceCallback, GameCarpetTugResultDialog.OnSelectedListener, AnonymousPlayerDialog.OnAnonymousPlayerSelectListener {
    companion object {
        val TAG = GameCarpetTugNewViewModel::class.simpleName
    }

    /**
     * Half-sensor index of the last recorded step (see getSensorLatestPos), -1 before the first
     * one. A new step must move it forward in Forward and back in Backward.
     */
    private var latestPos=-1

    private val disposables = CompositeDisposable()
    private val bleCarpet = BleCarpet.getInstance(application)

    private val carpetSensorState = CarpetSensorState(1, 8)
    /**
     * This is a var because initViews swaps in a new GameTimer for every round, and
     * setGameTimerObserver then subscribes to that new instance.
     */
    private var timer= GameTimer()
    val btnClicked = RxObservableField<View>()

    private val initClockStr = SpannableString("00.0 s")
    /**
     * "00.0 s" has length 6, so the span covers [5, 6), which is only the trailing "s". That unit
     * letter is drawn at text_size_normal.
     */
    init {
        initClockStr.setSpan(AbsoluteSizeSpan(MyApplication.context.resources.getDimensionPixelSize(
            R.dimen.text_size_normal)),5, initClockStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Starts at initClockStr, is replaced on every timer tick, and goes back to initClockStr in
     * initViews.
     */
    val setClockText = RxObservableField(initClockStr)
    /**
     * Emits 0 to send the view back to the menu. Both the menu button and a failed reconnect use
     * it.
     */
    internal val backPage = PublishSubject.create<Int>()

    /**
     * Raises the carpet sample rate and pressure threshold for the game, and onDestroyView puts
     * back 0.08 and 0. initViews runs here as well, so the first round starts from clean state.
     */
    internal fun onViewCreated() {
        initViews()
        bleCarpet.adjustSampleRate(0.4f)
        bleCarpet.adjustPressureThreshold(2)
        carpetSensorState.setStateChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume, but cleared only in onDestroyView.
        bleCarpet.setCallback(this)
    }

    /**
     * Undoes onViewCreated in the same order: it stops the clock, restores the carpet settings and
     * detaches both listeners.
     */
    internal fun onDestroyView() {
        timer.stop()
        bleCarpet.adjustSampleRate(0.08f)
        bleCarpet.adjustPressureThreshold(0)
        carpetSensorState.setStateChangedListener(null)
        bleCarpet.setCallback(null)
    }

    override fun onConnectFail() {
        // Hides the loading dialog, shows a toast and leaves the page.
        controlDialog(DialogDataWrapper(BleLoadingDialog::class.java, null, false))
        Toast.makeText(getApplication(), "藍牙重新連結失敗", Toast.LENGTH_SHORT).show()
        backPage.onNext(0)
    }

    override fun onConnected() {
        controlDialog(DialogDataWrapper(BleLoadingDialog::class.java, null, false))
    }

    override fun onReconnect() {
        // Shows the loading dialog (true) while reconnecting. onConnected and onConnectFail hide
        // it again with false.
        controlDialog(DialogDataWrapper(BleLoadingDialog::class.java, null, true))
    }

    override fun onLayoutUpdated(layout: WhizCarpet.Layout?) {

    }

    override fun onSensorChanged(sensors: Array<out Sensor>) {
        // swap row and column and rotate the four pressure values of each sensor
        if(sensors.isEmpty())return
        // After the remap, value index i of a transformed sensor holds index (i + 3) % 4 of the
        // raw sensor. For example, the new [0] is the raw [3]. Everything below reads the
        // transformed values.
        val transformSensors = Array(sensors.size) { index ->
            val sensor = sensors[index]
            Sensor(sensor.col, sensor.row, arrayOf(sensor.sensorValues[3], sensor.sensorValues[0], sensor.sensorValues[1], sensor.sensorValues[2]))
        }
        // The view always receives the frame, even when the game is not in Play.
        updateTugView.onNext(transformSensors)

        // Frames that arrive before start(), while paused or after end() only redraw the view.
        if (tugStatus != TugStatus.Play) return
        if (tugStage == TugStage.Forward) {
            val time = timer.getTime()
            findFirstSensor(transformSensors)?.let {
                val orientation = getOrientation(it)
                val step = TugStep(time, orientation, TugStep.Type.Forward, getLocationY(it, orientation))
                Logger.d("forward step: $step")
                tugResult.steps.add(step)
            }
            // Forward ends as soon as any pressed sensor is in column 0. The timer value at that
            // moment becomes forwardTime.
            if (isNextStage(transformSensors)) {
                Logger.t(TAG).d("to next stage -> turn around")
                tugResult.forwardTime = time
                tugStage = TugStage.TurnAround
                changeStage.onNext(tugStage)
                return
            }
        }
        if(tugStage == TugStage.TurnAround){

            // Runs on every TurnAround frame. 14 is above the largest position findFirstSensor can
            // accept (column 1 gives 10 or 11), so any backward step passes the first comparison.
            latestPos = 14
            val time = timer.getTime()
            // TurnAround ends on any pressed sensor with col > 0. Example: forwardTime 5000 and
            // time 7000 give a turnAroundTime of 2000. There is no return here, so the Backward
            // block below also handles this same frame.
            if (isNextStage(transformSensors)) {
                Logger.t(TAG).d("to next stage -> backward")
                tugResult.turnAroundTime = time-tugResult.forwardTime
                tugStage = TugStage.Backward
                changeStage.onNext(tugStage)
            }
        }
        if (tugStage == TugStage.Backward) {
            val time = timer.getTime()
            findFirstSensor(transformSensors)?.let {
                val orientation = getOrientation(it)
                val step = TugStep(time, orientation, TugStep.Type.Backward, getLocationY(it, orientation))
                Logger.d("backward step: $step")
                tugResult.steps.add(step)
            }
            // Backward ends when a pressed sensor reaches column 7 or beyond. Its time is whatever
            // is left after forward and turn-around, e.g. 12000 - (5000 + 2000) = 5000.
            if (isNextStage(transformSensors)) {
                Logger.t(TAG).d("to next stage -> sit")
                tugResult.backwardTime = time-(tugResult.forwardTime+tugResult.turnAroundTime)

                tugStage = TugStage.Sit
                changeStage.onNext(tugStage)
                return
            }
        }
        if(tugStage == TugStage.Sit){
            val time = timer.getTime()
            // Loops over the raw sensors, not transformed ones. Raw row equals transformed col, so
            // row 7 here is column 7 above. All four values are checked, so the remapped order
            // does not matter.
            for(sensor in sensors){
                Logger.t(TAG).d("stage : sensor col "+sensor.col +"  sensor col "+sensor.row )

                Logger.t(TAG).d("stage : "+" s.sensorValues[0] "+sensor.sensorValues[0]+" : s.sensorValues[1] "+sensor.sensorValues[1]+"  s.sensorValues[2] "+sensor.sensorValues[2]
                        +"  s.sensorValues[3] "+sensor.sensorValues[3]+" ")

                // The game ends when a column-7 sensor reports all four values NORMAL. totalTime
                // is the timer value at that frame.
                if(sensor.row == 7 && (sensor.sensorValues[0]==WhizCarpet.PressureStatus.NORMAL && sensor.sensorValues[1]==WhizCarpet.PressureStatus.NORMAL) && (sensor.sensorValues[2]==WhizCarpet.PressureStatus.NORMAL && sensor.sensorValues[3]==WhizCarpet.PressureStatus.NORMAL)) {
                    Logger.t(TAG).d("to next stage -> end")
                    tugResult.totalTime = time
                    end()
                    // Returns from the whole onSensorChanged, not just from the loop.
                    return@onSensorChanged
                }
            }
        }
    }

    /**
     * Returns true for the first pressed sensor that meets the current stage's column rule, and
     * false for an empty array or any other stage. Example: in TurnAround, a pressed sensor at col
     * 2 returns true.
     */
    private fun isNextStage(sensors: Array<out Sensor>): Boolean {
        for (sensor in sensors) {
            if (sensor.isSensorPressed) {
                when (tugStage) {
                    TugStage.Forward -> if (sensor.col == 0) return true
                    TugStage.TurnAround -> if (sensor.col > 0) return true
                    TugStage.Backward -> if (sensor.col >= 7 ) return true
                    TugStage.Sit -> if (sensor.col >= 7 ) return true
                    else -> {
                    }
                }
            }
        }
        return false
    }

    /**
     * The first matching branch wins, so the order of the conditions decides ties. With all four
     * values at 0, the Forward branch yields Left and the Backward branch yields Right. The local
     * orientation always starts as Unknown, so orientationNow is what gets returned. TurnAround
     * and any other stage give Unknown.
     */
    private fun getOrientation(sensor: Sensor): TugStep.Orientation {
        var orientation = TugStep.Orientation.Unknown
        when(tugStage){
            TugStage.Forward -> {
                      val orientationNow =  when {
                                        sensor.sensorValues[0].value > 0 &&
                                                sensor.sensorValues[1].value <= 0 ->
                                                    TugStep.Orientation.Right
                                        sensor.sensorValues[3].value > 0 &&
                                                sensor.sensorValues[1].value <= 0 &&
                                                sensor.sensorValues[2].value <= 0 ->
                                                    TugStep.Orientation.Right
                                        sensor.sensorValues[1].value >= 0 &&
                                                sensor.sensorValues[0].value <= 0 ->
                                                    TugStep.Orientation.Left
                                        sensor.sensorValues[2].value >= 0 &&
                                                sensor.sensorValues[0].value <= 0 &&
                                                sensor.sensorValues[3].value <= 0 ->
                                                    TugStep.Orientation.Left
                                        else -> {
                                            TugStep.Orientation.Unknown
                                        }
                     }
                      if (orientation == TugStep.Orientation.Unknown) orientation = orientationNow
                      else if (orientation != orientationNow) {
                          return TugStep.Orientation.Unknown
                      }
            }
            TugStage.Backward -> {
                val orientationNow =  when {
                                        sensor.sensorValues[3].value > 0 &&
                                                sensor.sensorValues[2].value <= 0 ->
                                                    TugStep.Orientation.Left
                                        sensor.sensorValues[0].value > 0 &&
                                                sensor.sensorValues[2].value <= 0 &&
                                                sensor.sensorValues[1].value <= 0 ->
                                                    TugStep.Orientation.Left
                                        sensor.sensorValues[2].value >= 0 &&
                                                sensor.sensorValues[3].value <= 0 ->
                                                    TugStep.Orientation.Right
                                        sensor.sensorValues[1].value >= 0 &&
                                                sensor.sensorValues[3].value <= 0 &&
                                                sensor.sensorValues[0].value <= 0 ->
                                                    TugStep.Orientation.Right
                                        else -> {
                                            TugStep.Orientation.Unknown
                                        }
                }
                if (orientation == TugStep.Orientation.Unknown) orientation = orientationNow
                else if (orientation != orientationNow) {
                    return TugStep.Orientation.Unknown
                }
            }
            TugStage.TurnAround -> {
                return TugStep.Orientation.Unknown

            }
            else -> {
            }
        }
        return orientation
    }

    /**
     * Each quadrant above NORMAL that matches the stage and side adds a distance. Values 0 and 1
     * add (6 - col) * 50 + 37.5, and values 2 and 3 add (6 - col) * 50 + 12.5. The sum is then
     * averaged. Example: Forward, Right, col 3, with [0] and [3] pressed gives (187.5 + 162.5) / 2
     * = 175. Backward mirrors this as 300 - 175 = 125. With no matching quadrant, count stays 0
     * and the result is 0f / 0, which is NaN.
     */
    private fun getLocationY(sensor: Sensor, orientation: TugStep.Orientation): Float {
        var count = 0
        var total = 0f

        if (sensor.sensorValues[0].value > WhizCarpet.PressureStatus.NORMAL.value && ((tugStage == TugStage.Forward && orientation == TugStep.Orientation.Right) || (tugStage == TugStage.Backward && orientation == TugStep.Orientation.Left))) {
            total += (6 - sensor.col) * 2 * 25f + 25f + 12.5f
            count++
        }
        if (sensor.sensorValues[1].value > WhizCarpet.PressureStatus.NORMAL.value && ((tugStage == TugStage.Forward && orientation == TugStep.Orientation.Left) || (tugStage == TugStage.Backward && orientation == TugStep.Orientation.Right))) {
            total += (6 - sensor.col) * 2 * 25f + 25f + 12.5f
            count++
        }
        if (sensor.sensorValues[2].value > WhizCarpet.PressureStatus.NORMAL.value && ((tugStage == TugStage.Forward && orientation == TugStep.Orientation.Left) || (tugStage == TugStage.Backward && orientation == TugStep.Orientation.Right))) {
            total += (6 - sensor.col) * 2 * 25f + 12.5f
            count++
        }
        if (sensor.sensorValues[3].value > WhizCarpet.PressureStatus.NORMAL.value && ((tugStage == TugStage.Forward && orientation == TugStep.Orientation.Right) || (tugStage == TugStage.Backward && orientation == TugStep.Orientation.Left))) {
            total += (6 - sensor.col) * 2 * 25f + 12.5f
            count++
        }
        Logger.t(TAG).d("location total: $total")
        return if (tugStage == TugStage.Forward) total / count else 300f - (total / count)
    }



    /**
     * Only pressed sensors in columns 1 to 6 are candidates. Forward keeps the lowest column and
     * Backward keeps the highest; on a tie, the later sensor in the array wins. In TurnAround it
     * returns null at the first pressed sensor.
     */
    private fun findFirstSensor(sensors: Array<out Sensor>): Sensor? {
        var sensor: Sensor? = null
        for (s in sensors) {
            if (s.isSensorPressed && s.col<=6&& s.col>=1)
                when (tugStage) {
                    TugStage.Forward -> {
                        if (sensor == null) {
                            sensor = s
                        } else if (sensor.col >= s.col) {
                            sensor = s
                        }
                    }
                    TugStage.TurnAround ->{
                        return null
                    }
                    TugStage.Backward -> {
                        if (sensor == null) {
                            sensor = s
                        } else if (sensor.col <= s.col) {
                            sensor = s
                        }
                    }
                    else -> {
                    }
                }
        }
        // A candidate only counts as a step if its half-position moves past latestPos in the
        // direction of the stage, and it then becomes the new latestPos. Example: latestPos -1,
        // col 6 with [0] pressed gives 1, which is accepted. The same sensor on the next frame
        // gives 1 again, which is not above 1, so standing still records nothing.
        sensor?.let {
            if(tugStage == TugStage.Forward && getSensorLatestPos(it)>latestPos){
                latestPos = getSensorLatestPos(it)
                return it
            }
            else if (tugStage == TugStage.Backward && getSensorLatestPos(it)<latestPos){
                latestPos = getSensorLatestPos(it)
                return it
            }
            else{
                return null
            }
        }
        return null
    }

    /**
     * Gives each column two slots. The even slot (6 - col) * 2 is used when neither [0] nor [1] is
     * above NORMAL, otherwise the odd slot one higher. So col 6 maps to 0 or 1, and col 1 to 10 or
     * 11. The comparison uses PressureStatus's own ordering.
     */
    private fun getSensorLatestPos(sensor:Sensor):Int{
        if(sensor.sensorValues[0]<= WhizCarpet.PressureStatus.NORMAL && sensor.sensorValues[1]<= WhizCarpet.PressureStatus.NORMAL){
            return (6-sensor.col)*2
        }
        else{
            return (6-sensor.col)*2+1
        }
    }

    /**
     * Left empty, together with the (row, col, status) overload below. All game logic runs from
     * the array form of onSensorChanged.
     */
    override fun onCarpetChanged(row: Int, col: Int, status: Boolean) {

    }

    override fun onSensorChanged(row: Int, col: Int, status: Boolean) {

    }

    /**
     * Steps are appended to it during play, and its times are filled in at each stage change. The
     * same instance goes to the result dialog and to every upload, and initViews clears it.
     */
    internal var tugResult = TugResult()
    internal var tugStatus = TugStatus.ReadyToStart
    internal var tugStage = TugStage.Forward
    private var anonymousPlayer: AnonymousPlayer? = null
    /**
     * Does not reset latestPos or tugResult. That happens in initViews, so a round depends on
     * initViews having run first.
     */
    internal fun start() {
        Logger.t(TAG).d("to next stage -> forward")
        tugStatus = TugStatus.Play
        tugStage = TugStage.Forward
        changeStatus.onNext(tugStatus)
        changeStage.onNext(tugStage)
        timer.start()
    }

    /**
     * Setting End first makes later sensor frames return early. clear(), not dispose(), keeps
     * timerDisposables usable, so initViews can subscribe the next round's clock into it.
     */
    internal fun end() {
        tugStatus = TugStatus.End
        changeStatus.onNext(tugStatus)
        timer.stop()
        timerDisposables.clear()
        shareData()
        val dialogWrapper = DialogDataWrapper(GameCarpetTugResultDialog::class.java, tugResult, true)
        controlDialog(dialogWrapper)

    }

    /**
     * The view observes these. countDown only signals that the play button was pressed while
     * ReadyToStart.
     */
    internal val changeStatus = PublishSubject.create<TugStatus>()
    internal val changeStage = PublishSubject.create<TugStage>()
    internal val countDown = PublishSubject.create<Int>()
    internal val updateTugView = PublishSubject.create<Array<Sensor>>()

    private var timerDisposables = CompositeDisposable()

    private fun setGameTimerObserver():Disposable {
        // Observes on the main thread because setClockText feeds the UI. Example: t = 12345 is
        // shown as "12.3 s". Width 2 does not pad, so t = 5000 is shown as "5.0 s", unlike the
        // initial "00.0 s". The decimal separator follows the default locale.
        val d =  timer.timerObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
            override fun accept(t: Long) {

                @SuppressLint("DefaultLocale") val clockStr = String.format(Locale.getDefault(), "%02.01f s", t.toFloat()/1000)
                val clockStr_Span = SpannableString(clockStr)
                clockStr_Span.setSpan(AbsoluteSizeSpan(MyApplication.context.resources.getDimensionPixelSize(
                    R.dimen.text_size_normal)),
                    clockStr.length-1, clockStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setClockText.set(clockStr_Span)
            }
        })
        timerDisposables.add(d)
        return d
    }

    private fun setBtnClickedObserver(): Disposable {
        // throttleFirst keeps the first tap in each 250 ms window and drops the rest. The play
        // button toggles between Play and Pause and pauses or resumes the timer to match; in the
        // End status it does nothing.
        val d = btnClicked.rx.throttleFirst(250, TimeUnit.MILLISECONDS).subscribe(object : Consumer<View> {
            override fun accept(t: View) {
                when (t.id) {
                    R.id.gameCarpetTugNew_cstLayout_toMenu -> {
                        backPage.onNext(0) // back to menu
                    }
                    R.id.gameCarpetTugNew_cstLayout_play -> {
                        when (tugStatus) {
                            TugStatus.ReadyToStart -> {
                                countDown.onNext(0)
                            }
                            TugStatus.Play -> {
                                tugStatus = TugStatus.Pause
                                changeStatus.onNext(tugStatus)
                                timer.pause()
                            }
                            TugStatus.Pause -> {
                                tugStatus = TugStatus.Play
                                changeStatus.onNext(tugStatus)
                                timer.resume()
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        })
        // Held in disposables, which only onCleared clears, so this subscription lasts for the
        // whole ViewModel.
        disposables.add(d)
        return d
    }

    /**
     * Runs after the property initializers declared above it. disposables and btnClicked are
     * already set at that point, which this subscription needs.
     */
    init {
        setBtnClickedObserver()
    }


    private fun shareData() {
        // The first upload, tied to the connected carpet's address, is sent before the sign-in
        // check. It therefore goes out even when nobody is signed in.
        ShareITRIDataApi.shareTugResult(BleCarpet.getInstance(MyApplication.context).getBleDeviceInfo().address, tugResult)
                .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()

        // With no sign-in method, nothing else is shared. That includes a selected anonymous
        // player.
        if(Prefs.SignInMethod.getSignInMethod(getApplication()) == Prefs.SignInMethod.Method.None)return
        ShareDataApi.shareTugResult(Games.getInstance( getApplication()).player,tugResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        if (anonymousPlayer!=null) {
            Logger.t(TAG).d("share anonymous data")
            ShareDataApi.shareTugResult(anonymousPlayer!!,tugResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
        }

        //點睛
            if (Prefs.SignInMethod.getSignInMethod(getApplication()) == Prefs.SignInMethod.Method.DalriTo) {
                Logger.t(TAG).d("share 點睛 data")
            // In a training flow, "tug" is recorded with update_train_list before the result is
            // shared. Otherwise the result is shared with the extra argument 1.
            var isTraining = SignInDalriTo.get_instance().get_isTrainingProgress()

            if(isTraining){
                SignInDalriTo.get_instance().update_train_list("tug")
                SignInDalriTo.get_instance().shareTUGResult("muscle","tug",tugResult)
            }
            else{
                SignInDalriTo.get_instance().shareTUGResult("muscle","tug",tugResult,1)
            }


            }
    }

    // implements interface
    // callback from result dialog
    override fun toMenu() {
        // During a training flow, the result dialog leads to the fragment that SignInDalriTo
        // supplies. Otherwise the page is closed.
        if (SignInDalriTo.get_instance().get_isTrainingProgress()) { //training flow
            startContainerActivity(SignInDalriTo.get_instance().backToMenuFragment().javaClass.canonicalName)
        } else {
            finish()
        }
    }
    // callback from result dialog
    override fun replay() {
        // The training flow is handled the same way as toMenu. Otherwise initViews resets the
        // state for another round on the same screen.
        if (SignInDalriTo.get_instance().get_isTrainingProgress()) { //training flow
            startContainerActivity(SignInDalriTo.get_instance().backToMenuFragment().javaClass.canonicalName)
        } else {
            initViews()
        }

        Logger.t(TAG).d("TUG game replay in model")
    }

    // callback from anonymous player dialog
    override fun onAnonymousPlayerSelected(player: AnonymousPlayer) {
        // Kept until initViews clears it. shareData only uses it when a sign-in method is set.
        anonymousPlayer = player
    }

    private fun initViews() {
        // The timer is replaced before setGameTimerObserver runs, so the clock subscription
        // follows the new instance. Status, stage, latestPos, the result, the clock text and the
        // anonymous player then return to their start values. The carpet settings from
        // onViewCreated are left unchanged.
        timer = GameTimer()
        setGameTimerObserver()
        tugStatus = TugStatus.ReadyToStart
        changeStatus.onNext(tugStatus)
        tugStage = TugStage.Forward
        latestPos = -1
        tugResult.clear()
        setClockText.set(initClockStr)
        anonymousPlayer = null
    }

    override fun onCleared() {
        super.onCleared()
        // Only the button subscription lives in disposables. The clock subscription is held
        // separately in timerDisposables.
        disposables.clear()
    }
}
