/*
 * Runs a timed walk test on a pressure carpet: the player stands at one end, walks to the far end,
 * turns and walks back, while the fragment counts steps, seconds per leg and how long each foot
 * stays down. MyBleCarpetCallback remaps each raw sensor batch and hands it to carpetSensorState,
 * whose listener drives gameStage from WAIT_FOR_START_POSITION through FORWARD, TURN_AROUND and
 * BACKWARD to END. The play button cycles between start, pause and resume, and starts the test
 * only once the start position is held. Two one-second timers work alongside the listener: one
 * adds elapsed seconds to the current leg and shows the clock, the other speaks a prompt after a
 * stretch with no sensor change. On reaching the start again the result is stored, uploaded and
 * shown in a dialog that either closes the activity or resets for a replay.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.ShareDataApi;
import com.lanvevan.whiztoys.api.ShareITRIDataApi;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.dialog.AnonymousPlayerDialog;
import com.lanvevan.whiztoys.items.AnonymousPlayer;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.view.TUGView;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class GameCarpetTestTUGFragment extends JFragment {
    private final static String TAG = GameCarpetTestTUGFragment.class.getSimpleName();
    private final static boolean DEBUG = false;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return DEBUG;
    }

    @Override
    public int setLayout() {
        return R.layout.view_game_carpet_test_tug;
    }

    /**
     * Test phases. changeStage shows the hint for each one, and gameStageBeforePause keeps the
     * walking phase to return to from PAUSE.
     */
    private enum GameStage {
        WAIT_FOR_START_POSITION,
        READY_TO_START_TEST,
        PAUSE,
        FORWARD,
        TURN_AROUND,
        BACKWARD,
        END
    }

    // Ble
    private GameCarpetActivity activity;
    private BleCarpet bleCarpet;

    // Carpet sensor state
    private CarpetSensorState carpetSensorState = new CarpetSensorState(1, 8);

    // Clock/encourage timer.
    private Timer clockTimer = new Timer(true);
    /**
     * Daemon timers, so they do not keep the process alive. onDestroyView cancels and nulls them,
     * and startClock and startEncourage recreate them when needed.
     */
    private Timer encourageTimer = new Timer(true);

    // Callback
    private MyBleCarpetCallback carpetCallback;
    /**
     * Receives per-sensor changes from carpetSensorState and advances the test. Row and col are in
     * the layout remapped by MyBleCarpetCallback.onSensorChanged, and status is true when the
     * sensor becomes pressed.
     */
    private CarpetSensorState.StateChangedListener carpetStateChangedListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onCarpetChanged(int row, int col, boolean status) {
            // Not used
        }

        @Override
        public void onSensorChanged(int row, int col, boolean status) {
            // The start position needs both column 0 and column 1 pressed, each in either row; for
            // example, row 0 col 0 plus row 1 col 1 is enough.
            if(gameStage == GameStage.WAIT_FOR_START_POSITION){
                if((carpetSensorState.getSensorStates(0,0) || carpetSensorState.getSensorStates(1,0)) && (carpetSensorState.getSensorStates(0,1) || carpetSensorState.getSensorStates(1,1))){
                    changeStage(GameStage.READY_TO_START_TEST);
                    gameStage = GameStage.READY_TO_START_TEST;
                }
            } else if(gameStage == GameStage.READY_TO_START_TEST){
                // Drops back to waiting when row 0 has neither column 0 nor 1 pressed, or row 1
                // has neither. So staying ready also needs both rows occupied at the start end.
                if(!(carpetSensorState.getSensorStates(0,0) || carpetSensorState.getSensorStates(0,1)) || !(carpetSensorState.getSensorStates(1,0) || carpetSensorState.getSensorStates(1,1))){
                    changeStage(GameStage.WAIT_FOR_START_POSITION);
                    gameStage = GameStage.WAIT_FOR_START_POSITION;
                }
            } else if(gameStage == GameStage.FORWARD){
                // Any sensor change counts as movement and restarts the encouragement countdown.
                encourageCount = 0;
                // Turn around check
                if(carpetSensorState.getSensorStates(0,14)
                        || carpetSensorState.getSensorStates(0,15)
                        || carpetSensorState.getSensorStates(1,14)
                        || carpetSensorState.getSensorStates(1,15)){
                    // Open stand intervals are closed here, before the stage changes, so time
                    // spent on the far end is not counted as forward standing.
                    if(leftStartTime != 0){
                        leftStandTime += System.currentTimeMillis() - leftStartTime;
                        leftStartTime = 0;
                        JLog.w(true, TAG, "left stand turn around: "+leftStandTime);
                    }
                    if(rightStartTime != 0){
                        rightStandTime += System.currentTimeMillis() - rightStartTime;
                        rightStartTime = 0;
                        JLog.w(true, TAG, "right stand turn around: "+rightStandTime);
                    }
                    isLeftPreStand = false;
                    isRightPreStand = false;

                    changeStage(GameStage.TURN_AROUND);
                    gameStage = GameStage.TURN_AROUND;
                }
                // Step count
                if(status){
                    // Releases are ignored, so each press counts as one step however long it
                    // lasts.
                    if(row == 0){
                        tugResult.addForwardLeftStep();
                    } else {
                        tugResult.addForwardRightStep();
                    }
                }
                // Stand time count
                if(!isLeftPreStand && isLeftStand()){
                    // A stand interval opens on the edge from not standing to standing. A start
                    // time of 0 marks no open interval, so a repeated rising edge does not restart
                    // it.
                    if(leftStartTime == 0){
                        leftStartTime = System.currentTimeMillis();
                    }
                } else if(isLeftPreStand && !isLeftStand()){
                    // On the falling edge the interval length is added; a foot down at 1000 ms and
                    // up at 1600 ms adds 600 ms to leftStandTime.
                    if(leftStartTime != 0){
                        leftStandTime += System.currentTimeMillis() - leftStartTime;
                        leftStartTime = 0;
                        JLog.w(true, TAG, "left stand total: "+leftStandTime);
                    }
                }
                if(!isRightPreStand && isRightStand()){
                    if(rightStartTime == 0){
                        rightStartTime = System.currentTimeMillis();
                    }
                } else if(isRightPreStand && !isRightStand()){
                    if(rightStartTime != 0){
                        rightStandTime += System.currentTimeMillis() - rightStartTime;
                        rightStartTime = 0;
                        JLog.w(true, TAG, "right stand total: "+rightStandTime);
                    }
                }
                // Records this event's standing state so the next event can detect edges. Both
                // read false right after a switch to TURN_AROUND, because isLeftStand and
                // isRightStand only answer in FORWARD and BACKWARD.
                isLeftPreStand = isLeftStand();
                isRightPreStand = isRightStand();
            } else if (gameStage == GameStage.TURN_AROUND){
                encourageCount = 0;
                // The turn ends once a press lands outside the last two columns, meaning the
                // player has stepped back off the far end.
                if(isTurnAroundEnd()){
                    changeStage(GameStage.BACKWARD);
                    gameStage = GameStage.BACKWARD;
                }
                // The stage check runs first, so the press that ends the turn is still counted as
                // a turn step.
                if(status){
                    tugResult.addTurnAroundStep();
                }
            } else if (gameStage == GameStage.BACKWARD){
                encourageCount = 0;
                // Back at the start position
                if(carpetSensorState.getSensorStates(0,0)
                        || carpetSensorState.getSensorStates(0,1)
                        || carpetSensorState.getSensorStates(1,0)
                        || carpetSensorState.getSensorStates(1,1)){
                    // Finishing closes any open stand interval so its time is included before the
                    // totals are copied into tugResult. clockCount holds the number of clock ticks
                    // run so far, which is what the clock shows.
                    if(leftStartTime != 0){
                        leftStandTime += System.currentTimeMillis() - leftStartTime;
                        leftStartTime = 0;
                        JLog.w(true, TAG, "left stand end: "+leftStandTime);
                    }
                    if(rightStartTime != 0){
                        rightStandTime += System.currentTimeMillis() - rightStartTime;
                        rightStartTime = 0;
                        JLog.w(true, TAG, "right stand end: "+rightStandTime);
                    }
                    tugResult.setTime(clockCount);
                    JLog.w(true, TAG, "stand -> left: "+leftStandTime+", right: "+rightStandTime);
                    tugResult.setLeftStandTime(leftStandTime);
                    tugResult.setRightStandTime(rightStandTime);
                    JLog.w(true, TAG, "tug -> left: "+tugResult.getLeftStandTime()+", right: "+tugResult.getRightStandTime());

                    // Only the encouragement and clock tasks are cancelled; the timers stay alive
                    // so a replay can schedule new tasks on them.
                    stopEncourage();
                    changeStage(GameStage.END);
                    gameStage = GameStage.END;
                    stopClock();

                    // Share data
                    shareData();

                    // Result dialog
                    tugResultDialog = GameCarpetTestTUGResultDialog.newInstance(tugResult);
                    // Not cancelable, so the dialog can only be left through toMenu or replay in
                    // onSelectedListener.
                    tugResultDialog.setOnSelectedListener(onSelectedListener);
                    tugResultDialog.setCancelable(false);
                    tugResultDialog.show(getChildFragmentManager(), GameCarpetTestTUGResultDialog.class.getSimpleName());
                }
                if(status){
                    // Step rows are mirrored from FORWARD here, as are the rows that isLeftStand
                    // and isRightStand read in BACKWARD.
                    if(row == 0){
                        tugResult.addBackwardRightStep();
                    } else {
                        tugResult.addBackwardLeftStep();
                    }
                }
                // Stand time count
                if(!isLeftPreStand && isLeftStand()){
                    // Same edge-based stand timing as in FORWARD. Once the finish above has set
                    // END, both stand checks read false, so no new interval opens.
                    if(leftStartTime == 0){
                        leftStartTime = System.currentTimeMillis();
                    }
                } else if(isLeftPreStand && !isLeftStand()){
                    if(leftStartTime != 0){
                        leftStandTime += System.currentTimeMillis() - leftStartTime;
                        leftStartTime = 0;
                        JLog.w(true, TAG, "left stand total: "+leftStandTime);
                    }
                }
                if(!isRightPreStand && isRightStand()){
                    if(rightStartTime == 0){
                        rightStartTime = System.currentTimeMillis();
                    }
                } else if(isRightPreStand && !isRightStand()){
                    if(rightStartTime != 0){
                        rightStandTime += System.currentTimeMillis() - rightStartTime;
                        rightStartTime = 0;
                        JLog.w(true, TAG, "right stand total: "+rightStandTime);
                    }
                }
                isLeftPreStand = isLeftStand();
                isRightPreStand = isRightStand();
            }
        }
    };

    /**
     * Reports whether the left foot is down by scanning one carpet row across every sensor column:
     * row 1 going forward, row 0 coming back. It returns false in every other stage, so stand
     * intervals only exist during the two walking legs.
     */
    private boolean isLeftStand(){
        if(gameStage == GameStage.FORWARD) {
            for(int col=0; col<carpetSensorState.getSensorCol(); col++){
                if(carpetSensorState.getSensorStates(1, col))
                    return true;
            }
            return false;
        } else if (gameStage == GameStage.BACKWARD){
            for(int col=0; col<carpetSensorState.getSensorCol(); col++){
                if(carpetSensorState.getSensorStates(0, col))
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Mirror of isLeftStand: reads row 0 going forward, row 1 coming back, and returns false in
     * other stages.
     */
    private boolean isRightStand(){
        if(gameStage == GameStage.FORWARD) {
            for(int col=0; col<carpetSensorState.getSensorCol(); col++){
                if(carpetSensorState.getSensorStates(0, col))
                    return true;
            }
            return false;
        } else if (gameStage == GameStage.BACKWARD){
            for(int col=0; col<carpetSensorState.getSensorCol(); col++){
                if(carpetSensorState.getSensorStates(1, col))
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True when any sensor in either row is pressed outside the last two columns; with 16 columns
     * it scans columns 0 to 13.
     */
    private boolean isTurnAroundEnd(){
        for(int col=0; col<carpetSensorState.getSensorCol()-2; col++){
            if(carpetSensorState.getSensorStates(0, col))
                return true;
            if(carpetSensorState.getSensorStates(1, col))
                return true;
        }
        return false;
    }

    /**
     * Shown while the carpet reconnects and dismissed once the connection is back.
     */
    private BleLoadingDialog bleLoadingDialog;
    /**
     * Bridges carpet events into this fragment. It is installed in onResume and removed in
     * onPause, so sensor data only flows while the fragment is resumed.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback{
        @Override
        public void onConnected() {
            if(bleLoadingDialog != null){
                bleLoadingDialog.dismiss();
            }
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onReconnect() {
            // A new non-cancelable dialog is made on each reconnect, and onConnected dismisses
            // whichever instance the field holds last.
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        /**
         * Remaps each sensor before the view and the state see it. The device column becomes the
         * row, and device row r becomes column 7 - r, so a sensor at device row 2, column 1 lands
         * at row 1, column 5. The four pressure values are rotated by one place: value 1 comes
         * first and value 0 last.
         */
        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            // Transform the sensors
            WhizCarpet.Sensor[] transformSensors = new WhizCarpet.Sensor[sensors.length];
            for(int i=0 ; i<sensors.length ; i++) {
                WhizCarpet.Sensor sensor = sensors[i];
                int row = sensor.getCol();
                int col = 7 - sensor.getRow();
                transformSensors[i] = new WhizCarpet.Sensor(row, col,
                        new WhizCarpet.PressureStatus[]{
                                sensor.getSensorValues()[1], sensor.getSensorValues()[2], sensor.getSensorValues()[3], sensor.getSensorValues()[0]
                        }
                );
            }
            view_tug.updateSensor(transformSensors);
            carpetSensorState.updateSensors(transformSensors);
        }

    }

    // View components
    Unbinder unbinder;
    @BindView(R.id.gameCarpetTestTUG_iv_hintImage) ImageView iv_hintImage;
    @BindView(R.id.gameCarpetTestTUG_iv_clock) ImageView iv_clock;
    @BindView(R.id.gameCarpetTestTUG_rl_tabBar) RelativeLayout rl_tabBar;
    @BindView(R.id.gameCarpetTestTUG_tv_hint) TextView tv_hint;
    @BindView(R.id.gameCarpetTestTUG_tv_clock) TextView tv_clock;
    @BindView(R.id.gameCarpetTestTUG_view_tug) TUGView view_tug;
    @BindView(R.id.gameCarpetTestTUG_ll_gameMenu) LinearLayout ll_gameMenu;

    /**
     * Play button group; its tag holds the button state that onViewClicked reads.
     */
    @BindView(R.id.gameCarpetTestTUG_ll_play) LinearLayout ll_gamePlay;
    @BindView(R.id.gameCarpetTestTUG_tv_play) TextView tv_gamePlay;
    @BindView(R.id.gameCarpetTestTUG_iv_play) ImageView iv_gamePlay;

    // Game Stage
    private GameStage gameStage, gameStageBeforePause;
    // Stand time
    private boolean isLeftPreStand = false;
    /**
     * Standing state of each foot at the previous sensor event, used to detect edges.
     */
    private boolean isRightPreStand = false;
    /**
     * Start timestamps in milliseconds of an open stand interval, 0 when none is open. The totals
     * collect closed intervals and are reset only when a test starts.
     */
    private long leftStartTime = 0;     // for live
    private long rightStartTime = 0;
    private long leftStandTime = 0;     // for total
    private long rightStandTime = 0;

    // TUG result
    private GameCarpetTestTUGResult tugResult;

    // Result Dialog
    private GameCarpetTestTUGResultDialog tugResultDialog;

    /**
     * toMenu closes the activity, and replay resets the button and stage for another run.
     * tugResult is only replaced when the next test is started.
     */
    private GameCarpetTestTUGResultDialog.OnSelectedListener onSelectedListener = new GameCarpetTestTUGResultDialog.OnSelectedListener() {
        @Override
        public void toMenu() {
            activity.finish();
        }

        @Override
        public void replay() {
            initViews();
            init();
        }

    };

    // ========== CLOCK TIMER =========
    private long clockCount = 0;
    private TimerTask clockTimerTask;
    /**
     * Atomic because the timer thread reads the flag while the UI thread sets it.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);

    /**
     * Each tick runs on the UI thread: it adds one second to the leg current at that moment, shows
     * clockCount as minutes:seconds, then increments it. The first tick fires at once, so 00:00
     * shows on start, and clockCount 75 shows 01:15.
     */
    private void startClock(){
        try {
            clockCount = 0;
            isClockPause.set(false);
            // Recreates the timer after onDestroyView has cancelled and nulled it.
            if(clockTimer == null) clockTimer = new Timer(true);
            clockTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Paused ticks return early, so neither the leg times nor clockCount advance
                    // during a pause, though the task stays scheduled.
                    if(isClockPause.get()){
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(gameStage == GameStage.FORWARD){
                                tugResult.addForwardTime(1);
                            } else if (gameStage == GameStage.TURN_AROUND){
                                tugResult.addTurnAroundTime( 1);
                            } else if (gameStage == GameStage.BACKWARD){
                                tugResult.addBackwardTime(1);
                            }
                            String clockStr = String.format(Locale.getDefault(), "%02d:%02d", clockCount / 60, clockCount%60);
                            tv_clock.setText(clockStr);
                            clockCount++;
                        }
                    });
                }
            };
            // Fixed-delay scheduling with a 1000 ms period. Scheduling errors, such as on a
            // cancelled timer, are caught and printed.
            clockTimer.schedule(clockTimerTask, 0, 1000);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pause and resume only flip the flag the tick checks; the task and clockCount are kept.
     */
    private void pauseClock(){
        isClockPause.set(true);
    }

    private void resumeClock(){
        isClockPause.set(false);
    }

    /**
     * Cancels only the task; clockTimer stays usable so startClock can schedule again on replay.
     */
    private void stopClock(){
        try{
            if(clockTimerTask != null){
                clockTimerTask.cancel();
            }
            clockTimerTask = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // ========== Encourage TIMER =========
    private int encourageCount = 0;
    private TimerTask encourageTimerTask;
    private AtomicBoolean isEncouragePause = new AtomicBoolean(false);

    /**
     * Counts idle seconds on the timer thread, while sensor changes in the walking stages reset
     * encourageCount to 0. Ticks raise the count from 0 to 5, and the sixth tick without a change
     * speaks and resets it.
     */
    private void startEncourage(){
        try {
            encourageCount = 0;
            isEncouragePause.set(false);
            if(encourageTimer == null) encourageTimer = new Timer(true);
            encourageTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if(isEncouragePause.get()){
                        return;
                    }
                    if(encourageCount == 5){
                        // The fixed phrase goes through speak, so it is skipped while TTS is not
                        // ready.
                        speak("繼續加油喔");
                        encourageCount = 0;
                    } else {
                        encourageCount++;
                    }
                }
            };
            encourageTimer.schedule(encourageTimerTask, 0, 1000);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Also zeroes the count, so after resuming a full idle stretch passes before the first prompt.
     */
    private void pauseEncourage(){
        isEncouragePause.set(true);
        encourageCount = 0;
    }

    private void resumeEncourage(){
        isEncouragePause.set(false);
        encourageCount = 0;
    }

    private void stopEncourage(){
        try{
            if(encourageTimerTask != null){
                encourageTimerTask.cancel();
            }
            encourageTimerTask = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the activity reports its TTS engine ready. QUEUE_FLUSH drops anything
     * still queued, so a new prompt cuts off the previous one.
     */
    private void speak(String message){
        if(activity.isTTSReady.get()){
            activity.textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, new Bundle(), "game_carpet_test_tug");
        }
    }

    // ======================

    private Handler initHandler = new Handler();

    /**
     * Casts the host to GameCarpetActivity, whose TTS fields speak uses, and gets the shared
     * carpet connection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);
    }

    /**
     * Binds views to jView after the base call, hooks the sensor listener and resets the test.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, jView);
        carpetSensorState.setStateChangedListener(carpetStateChangedListener);

        initViews();
        init();
        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        bleCarpet.setCallback(carpetCallback = new MyBleCarpetCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
    }

    /**
     * Removes the pending stage announcement and detaches the sensor listener before the views are
     * unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initHandler.removeCallbacksAndMessages(null);
        carpetSensorState.setStateChangedListener(null);
        stopClock();
        // The timers are cancelled and nulled here; startClock and startEncourage make new ones
        // for a view created again for this same fragment.
        clockTimer.cancel();
        clockTimer = null;
        encourageTimer.cancel();
        encourageTimer = null;
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private AnonymousPlayer anonymousPlayer;
    private AnonymousPlayerDialog anonymousPlayerDialog;
    /**
     * Keeps the player picked in anonymousPlayerDialog; shareData uploads the result for that
     * player as well.
     */
    private AnonymousPlayerDialog.OnAnonymousPlayerSelectListener onAnonymousPlayerSelectListener = player -> anonymousPlayer = player;

    /**
     * Resets to waiting for the start position. The stage is set now but announced one second
     * later through initHandler. The anonymous player is cleared and a fresh picker dialog is
     * prepared.
     */
    private void init(){
        isLeftPreStand = false;
        isRightPreStand = false;
        gameStage = GameStage.WAIT_FOR_START_POSITION;

        initHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeStage(GameStage.WAIT_FOR_START_POSITION);
            }
        }, 1000);

        anonymousPlayer = null;
        anonymousPlayerDialog = AnonymousPlayerDialog.Companion.newInstance();
        anonymousPlayerDialog.setOnAnonymousPlayerSelectListener(onAnonymousPlayerSelectListener);
    }

    /**
     * Only updates the hint image, text and spoken prompt and does not read gameStage; callers set
     * gameStage themselves.
     */
    private void changeStage(GameStage stage){
        if(stage == GameStage.PAUSE){
            iv_hintImage.setImageResource(R.drawable.ic_pause_pink);
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_pause));
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_pause));
        } else if (stage == GameStage.WAIT_FOR_START_POSITION) {
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_01));
            iv_hintImage.setImageResource(R.drawable.ic_stand);
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_01));

        } else if (stage == GameStage.READY_TO_START_TEST){
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_02));
            iv_hintImage.setImageResource(R.drawable.ic_stand);
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_02));

        } else if (stage == GameStage.FORWARD){
            iv_hintImage.setImageResource(R.drawable.ic_foot);
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_03));
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_03));

        } else if (stage == GameStage.TURN_AROUND){
            iv_hintImage.setImageResource(R.drawable.ic_turn_around);
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_04));
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_04));

        } else if (stage == GameStage.BACKWARD){
            iv_hintImage.setImageResource(R.drawable.ic_foot);
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_05));
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_05));

        } else if (stage == GameStage.END){
            iv_hintImage.setImageResource(R.drawable.ic_firework);
            tv_hint.setText(JResUtils.getString(activity, R.string.game_carpet_test_tug_06));
            speak(JResUtils.getString(activity, R.string.game_carpet_test_tug_06));

        }
    }

    /**
     * Puts the play button back to its initial start state.
     */
    private void initViews(){
        // Game status
        ll_gamePlay.setTag(0);   // 0: init, 1: playing, 2: pause
        iv_gamePlay.setImageResource(R.drawable.ic_play);
        tv_gamePlay.setText(JResUtils.getString(activity, R.string.game_carpet_play_test));
    }

    /**
     * The play button acts on its tag: 0 starts, but only while READY_TO_START_TEST holds; 1
     * pauses; 2 resumes.
     */
    @OnClick({R.id.gameCarpetTestTUG_ll_gameMenu, R.id.gameCarpetTestTUG_ll_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetTestTUG_ll_gameMenu:
                activity.finish();
                break;
            case R.id.gameCarpetTestTUG_ll_play:
                int tag = (int) ll_gamePlay.getTag();
                if(tag == 0){
                    // Start game
                    if(gameStage == GameStage.READY_TO_START_TEST){
                        ll_gamePlay.setTag(1);
                        iv_gamePlay.setImageResource(R.drawable.ic_pause);
                        tv_gamePlay.setText(JResUtils.getString(activity, R.string.game_carpet_pause_test));

                        // Each run gets a fresh result and zeroed stand totals, and startClock
                        // also resets clockCount.
                        tugResult = new GameCarpetTestTUGResult();
                        leftStandTime = rightStandTime = 0;
                        startClock();

                        startEncourage();

                        changeStage(GameStage.FORWARD);
                        gameStage = GameStage.FORWARD;
                    }
                } else if(tag == 1){
                    // Pause game
                    ll_gamePlay.setTag(2);
                    iv_gamePlay.setImageResource(R.drawable.ic_play);
                    tv_gamePlay.setText(JResUtils.getString(activity, R.string.game_carpet_resume_test));

                    // Pausing closes any open stand interval so the pause is not counted as
                    // standing.
                    pauseClock();
                    pauseEncourage();
                    if(leftStartTime != 0){
                        leftStandTime += System.currentTimeMillis() - leftStartTime;
                        leftStartTime = 0;
                    }
                    if(rightStartTime != 0){
                        rightStandTime += System.currentTimeMillis() - rightStartTime;
                        rightStartTime = 0;
                    }

                    changeStage(GameStage.PAUSE);
                    // The walking stage is saved before gameStage becomes PAUSE. The listener has
                    // no PAUSE branch, so sensor events are ignored while paused.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;

                } else if(tag == 2){
                    // Resume game
                    ll_gamePlay.setTag(1);
                    iv_gamePlay.setImageResource(R.drawable.ic_pause);
                    tv_gamePlay.setText(JResUtils.getString(activity, R.string.game_carpet_pause_test));

                    resumeClock();
                    resumeEncourage();

                    // gameStage must be restored before the stand checks, since isLeftStand and
                    // isRightStand return false in PAUSE. A foot still down reopens its interval
                    // from now.
                    changeStage(gameStageBeforePause);
                    gameStage = gameStageBeforePause;
                    if(isLeftStand()){
                        leftStartTime = System.currentTimeMillis();
                    }
                    if(isRightStand()){
                        rightStartTime = System.currentTimeMillis();
                    }
                }

                break;
        }
    }

    /**
     * Sends the finished result out. The first upload goes with the carpet's device address
     * whatever the sign-in state. If signed in, one more goes for the current player, and another
     * for a chosen anonymous player. Each runs on a new thread, is observed on the main thread and
     * is subscribed with no handlers.
     */
    private void shareData(){
        // Share data to ITRI
        ShareITRIDataApi.INSTANCE.shareTugResult(BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(), tugResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Skip the rest when not signed in
        if(Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None){
            return;
        }
        // Upload result to server
        ShareDataApi.INSTANCE.shareTugResult(Games.getInstance(activity).getPlayer(), tugResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        // Anonymous player
        if(anonymousPlayer != null){
            Logger.t(TAG).d("share anonymous data");
            ShareDataApi.INSTANCE.shareTugResult(anonymousPlayer, tugResult)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }

    }

}
