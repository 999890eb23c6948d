/*
 * Runs a 3x3 chasing game on a sensor carpet: each round shows one chasing image and one
 * non-chasing image on two different non-centre cells, and a press on the chasing one scores.
 * Carpet events arrive from BleCarpet through MyCarpetCallback into carpetSensorState, whose
 * listener scores the press and starts the next round; taps on the on-screen grid take the same
 * scoring path. One daemon Timer counts down the game clock and another hides a round after
 * showDuration seconds, and both hop back to the UI thread. The play button's tag mirrors
 * GameStage and selects start, pause or resume. When the clock reaches zero, the result is shared
 * and a result dialog offers restart or leaving.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.ShareDataApi;
import com.lanvevan.whiztoys.api.ShareITRIDataApi;
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.dialog.GameChasingDurationDialog;
import com.lanvevan.whiztoys.dialog.GameTimeSelectDialog;
import com.lanvevan.whiztoys.dialog.RealityOrientationDialog;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Grid state lives in three structures rebuilt together by createCards: cards is a row-major list
 * indexed row*3+col, while imgViews and imgBgs are indexed [row][col].
 */
public class GameCarpetChasingTwoKindFragment extends JFragment {

    private static final String TAG = GameCarpetChasingTwoKindFragment.class.getSimpleName();
    /**
     * Resource ids assigned from outside. The two sound ids are read once by initViews(0) in
     * onCreateView, so they must be set before the view is created. The image ids are read again
     * every round.
     */
    public         int                        img_not_chasing         = 0;
    public         int                        img_chasing             = 0;
    public         int                        img_chasing_punched     = 0;
    public         int                        sound_not_chasing_punched = 0;
    public         int                        sound_chasing_punched     = 0;
    /**
     * Holds a single entry, so the random pick in createCards always yields it; the centre cell's
     * resting image is overridden separately.
     */
    private static final int[]                IMAGE_BACKGROUND    = {R.drawable.img_game_cockroach_grass};
    /**
     * Sized 3x3 to match row and col; its listener is attached in onCreateView and detached in
     * onDestroy.
     */
    private              CarpetSensorState    carpetSensorState   = new CarpetSensorState(3, 3);
    private              int                  row                 = 3;
    private              int                  col                 = 3;
    private              GameStage            gameStage           = GameStage.READY_TO_PLAY;
    /**
     * Saved on pause so resume can restore it; only PLAYING can be paused, because tag 1 is set
     * only in the PLAYING branch of changeGameStage.
     */
    private              GameStage            gameStageBeforePause = GameStage.READY_TO_PLAY;
    /**
     * Daemon timers. onDestroy cancels and nulls them, and startClock and showCockroach recreate a
     * null one, since a cancelled Timer refuses new tasks.
     */
    private              Timer                clockTimer          = new Timer(true);
    private              Timer                cockroachTimer      = new Timer(true);
    private              TimerTask            clockTimerTask;
    /**
     * The most recently scheduled hide task, kept so a press, a pause or onDestroy can cancel it.
     */
    private              GameCarpetChasingTwoKindFragment.HideCockroachTimerTask hideCockroachTimerTask;
    private              GameCarpetActivity   activity;
    /**
     * Releases and any press outside PLAYING are ignored, so presses while ready, paused or ended
     * change nothing.
     */
    private CarpetSensorState.StateChangedListener carpetStateChangeListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onCarpetChanged(int row, int col, boolean state) {
            // game start
            if (gameStage == GameStage.PLAYING && state) // 按下
            {
                // Every press during play counts as a step, including presses on empty cells or on
                // the centre.
                gameResult.setAllStep(gameResult.getAllStep() + 1);
                // Row-major index matching createCards; for example row 2, col 1 gives 7. Index 4
                // is the centre, which showCockroach never shows, so a press there only adds a
                // step.
                int pos = row * 3 + col;
                Card card = cards.get(pos);
                // Only a press on a shown card ends the round; a press on a hidden cell leaves the
                // round and its hide timer running.
                if (card.isShown()) {
                    if (card.isChasing()) {
                        gameResult.setCorrectCockroach(gameResult.getCorrectCockroach() + 1);
                        soundPool.play(sound_cockroach_punched, 1, 1, 0, 0, 1);
                        // The punched image stays until the next round, whose hideAllCockroach
                        // resets every cell after the 300 ms delay below.
                        imgViews[row][col].setImageResource(img_chasing_punched);
                    } else {
                        soundPool.play(sound_chasing_wrong, 1, 1, 0, 0, 1);
                    }

                    // Cancels the pending hide task and any queued show before scheduling the next
                    // round; otherwise the old hide task could fire and start a second,
                    // overlapping round.
                    pauseShowCockroach();
                    // Clearing the flags keeps a repeat press on this same cell within the 300 ms
                    // gap from scoring again.
                    card.setShown(false);
                    card.setChasing(false);
                    showCockroach(300);
                }
            }
        }

        // Raw sensor changes are not used; only onCarpetChanged drives the game.
        @Override
        public void onSensorChanged(int row, int col, boolean status) {

        }
    };

    /**
     * ButterKnife views, bound in onCreateView and released through unbinder in onDestroyView.
     */
    @BindView(R.id.gcChasingTwo_iv_clock)
    ImageView iv_clock;

    @BindView(R.id.gcChasingTwo_tv_clock)
    TextView tv_clock;

    @BindView(R.id.gcChasingTwo_cstLayout_clock)
    ConstraintLayout cstLayout_clock;

    @BindView(R.id.gcChasingTwo_cstLayout_play)
    ConstraintLayout tab_cstLayout_play;

    @BindView(R.id.gcChasingTwo_tv_play)
    TextView tab_tv_play;

    @BindView(R.id.gcChasingTwo_iv_play)
    ImageView tab_iv_play;

    @BindView(R.id.gcChasingTwo_imBtn_reality)
    ImageButton btn_reality;

    @BindView(R.id.gcChasingTwo_tv_gameSpeed)
    TextView tab_tv_gameSpeed;

    @BindView(R.id.gcChasingTwo_cstLayout_gameMenu)
    ConstraintLayout tab_cstLayout_gameMenu;

    @BindView(R.id.gcChasingTwo_ll_gameContent)
    LinearLayout ll_gameContent;

    @BindView(R.id.gcChasingTwo_tv_message)
    TextView tv_message;

    Unbinder unbinder;

    private GameCarpetChasingResultDialogNew resultDialog;
    private GameCarpetChasingResult          gameResult;
    private BleCarpet                        bleCarpet;
    private GameTimeSelectDialog             gameTimeSelectDialog;
    private GameChasingDurationDialog        gameChasingDurationDialog;
    /**
     * In a training session, both actions return through SignInDalriTo's menu fragment, and toMenu
     * also clears the training flag. Otherwise restart rebuilds the board and toMenu closes the
     * activity.
     */
    private GameCarpetChasingResultDialogNew.SelectedListener resultDialogSelectedListener = new GameCarpetChasingResultDialogNew.SelectedListener() {
        @Override
        public void restart() {
            if(SignInDalriTo.get_instance().get_isTrainingProgress())
            {
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
            }
            else
            {
                // Mode 1 keeps the existing SoundPool and MediaPlayer, which are released only in
                // onDestroy.
                initViews(1);
            }
        }

        @Override
        public void toMenu() {
            if(SignInDalriTo.get_instance().get_isTrainingProgress())
            {
                SignInDalriTo.get_instance().set_isTrainingProgress(false);
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
            }
            else
            {
                activity.finish();
            }
        }
    };
    /**
     * Created once in initViews(0). Started on play, paused on game pause, and also paused and
     * resumed around onPause and onResume.
     */
    MediaPlayer            mp_game_background;
    boolean                musicPausedOnLeave;   // the looping music was playing when the screen was left
    private SoundPool soundPool;
    /**
     * Used only for the delayed showCockroach runs, so removeCallbacksAndMessages(null) in
     * pauseShowCockroach clears just those.
     */
    private Handler             handler          = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1 so the first round may use any non-centre cell; afterwards it keeps the chasing
     * image off the cell it used last round.
     */
    private int                 lastCockroachPos = -1;
    /**
     * Seconds a round stays up before the hide task ends it. The large value is the until-pressed
     * choice: 2147483 s times 1000 is 2,147,483,000 ms, about 24.8 days, so in practice the round
     * ends only by a press, a pause or the clock.
     */
    private int                 showDuration     = 2147483; // sec
    /**
     * Game length in seconds. The clock counts down from it, and it is written into the result at
     * the end.
     */
    private long                gameTime         = 30; //second
    /**
     * Seconds left, decremented by each clock tick that is not paused.
     */
    private long                clockCount;
    /**
     * Pausing only makes ticks skip their decrement; the clock task itself keeps being scheduled
     * every second.
     */
    private AtomicBoolean       isClockPause     = new AtomicBoolean(false);
    private List<Card>          cards            = new ArrayList<>();
    /**
     * Three alternative spawn sounds; showCockroach plays one at random each round.
     */
    private int[]               sound_cockroach_try_me = new int[3];
    private int                 sound_not_chasing_try_me;
    private int                 sound_cockroach_punched;
    private int                 sound_chasing_wrong;
    private GameTimeSelectDialog.OnGameTimeSelectedListener         gameTimeSelectedListener         = new GameTimeSelectDialog.OnGameTimeSelectedListener() {
        @Override
        public void onGameTimeSelect(int minute, int second) {
            // Example: 1 minute 30 seconds gives gameTime 90 and the label 01:30.
            gameTime = minute * 60 + second;
            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime / 60, gameTime % 60));
        }
    };
    private GameChasingDurationDialog.OnDurationSelectedListener gameChasingDurationListener = new GameChasingDurationDialog.OnDurationSelectedListener() {
        @Override
        public void onDurationSelect(int second) {
            // The value 11 selects the until-pressed label and the large showDuration; any other
            // value is used as seconds per round and shown with the numeric format.
            if(second == 11) {
                showDuration = 2147483;
                tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_until_pressed), second));
            }else {
                showDuration = second;
                tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_format), second));
            }
        }
    };
    private BleLoadingDialog bleLoadingDialog;
    /**
     * imgBgs holds the resting image each cell returns to whenever hideAllCockroach runs.
     */
    private ImageButton[][]  imgViews;
    private int[][]          imgBgs;
    /**
     * Recreated on each onResume and handed to bleCarpet; onPause clears it, so carpet events stop
     * while the screen is not resumed.
     */
    private MyCarpetCallback carpetCallback;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.view_game_carpet_chasing_two_kind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a GameCarpetActivity; its speak, fragments and finish members are used
        // throughout.
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs against jView after the super call, and initViews needs the bound views, so
        // these steps must stay in this order.
        unbinder = ButterKnife.bind(this, jView);
        initViews(0);
        // Registered after initViews, so presses cannot arrive before cards and imgViews exist.
        carpetSensorState.setStateChangedListener(carpetStateChangeListener);
        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        bleCarpet.setCallback(carpetCallback = new MyCarpetCallback());
        // Restarts the music only if onPause paused it, so a game the player paused stays silent.
        if (musicPausedOnLeave) mp_game_background.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
        // Recorded before pausing because pause() makes isPlaying false.
        musicPausedOnLeave = mp_game_background.isPlaying();
        if (musicPausedOnLeave) mp_game_background.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Ends a round that timed out. It runs on a Timer thread and hops to the UI thread because it
     * touches views and game state.
     */
    private class HideCockroachTimerTask extends TimerTask {
        private boolean isChasing;

        HideCockroachTimerTask(boolean isChasing) {
            super();
            this.isChasing = isChasing;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    System.out.println("game result all cockroach + 1: " + gameResult.getAllCockroach());

                    // showCockroach always builds this task with isChasing true, so a timeout adds
                    // nothing to the correct count.
                    if (!isChasing) {
                        gameResult.setCorrectCockroach(gameResult.getCorrectCockroach() + 1);
                    }

                    hideAllCockroach();

                    // Chains the next round at once, but only while PLAYING, so a timeout landing
                    // after a pause or the end does not restart rounds.
                    if (gameStage == GameStage.PLAYING) {
                        showCockroach(0);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {

            // The listener is detached first, so no late sensor update reaches the game during
            // teardown.
            carpetSensorState.setStateChangedListener(null);

            if (hideCockroachTimerTask != null) {
                hideCockroachTimerTask.cancel();
            }

            if (clockTimerTask != null) {
                clockTimerTask.cancel();
            }

            // Cancelling a Timer also discards tasks still queued on it.
            if (clockTimer != null) clockTimer.cancel();
            clockTimer = null;
            if (cockroachTimer != null) cockroachTimer.cancel();
            cockroachTimer = null;

            // Both audio objects exist only if initViews(0) ran, hence the null checks.
            if (mp_game_background != null) {
                mp_game_background.release();
            }

            if (soundPool != null) {
                soundPool.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one round after delayMS on the main handler. It counts the round in allCockroach,
     * clears the board, picks two different non-centre cells, shows both images, plays a spawn
     * sound and schedules the hide task.
     */
    private void showCockroach(int delayMS) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isChasing;
                // Every round shows the chasing image, so a round that times out is a miss.
                isChasing = true;

                gameResult.setAllCockroach(gameResult.getAllCockroach() + 1);

                hideAllCockroach();
                // Maps Math.random to 0..8; for example, 0.47 gives 47 % 9 = 2, which is row 0,
                // col 2. It redraws while the pick is the centre (4) or last round's chasing cell.
                int pos = ((int) (Math.random() * 100)) % 9;
                while (pos == 4 || pos == lastCockroachPos) {
                    pos = ((int) (Math.random() * 100)) % 9;
                }

                // Seeded with pos so the loop runs at least once, redrawing until it finds a
                // non-centre cell different from the chasing one.
                int pos_notChasing = pos;
                while (pos_notChasing == 4 || pos_notChasing == pos) {
                    pos_notChasing = ((int) (Math.random() * 100)) % 9;
                }

                // Only the chasing cell is remembered, so the non-chasing image may reappear on
                // the same cell next round.
                lastCockroachPos = pos;

                Card cockroach = cards.get(pos);
                cockroach.setShown(true);
                cockroach.setChasing(true);

                Card cockroach_notChasing = cards.get(pos_notChasing);
                cockroach_notChasing.setShown(true);
                cockroach_notChasing.setChasing(false);

                // Cards are row-major, so pos % 3 is the column and pos / 3 is the row; pos 5
                // gives column 2, row 1.
                int x = pos % 3;
                int y = pos / 3;

                // Reads the outer resource ids each round, so a change takes effect on the next
                // round.
                int img_chasing = GameCarpetChasingTwoKindFragment.this.img_chasing;

                int x_notChasing = pos_notChasing % 3;
                int y_notChasing = pos_notChasing / 3;

                int img_notChasing = GameCarpetChasingTwoKindFragment.this.img_not_chasing;

                imgViews[y][x].setImageResource(img_chasing);
                imgViews[y_notChasing][x_notChasing].setImageResource(img_notChasing);

                // The same random mapping, reduced mod 3, picks one of the three loaded spawn
                // sounds.
                soundPool.play(sound_cockroach_try_me[((int) (Math.random() * 100)) % 3], 1, 1, 0, 0, 1);

                // Rebuilt if onDestroy nulled it; the task is stored so a press or a pause can
                // cancel it.
                if (cockroachTimer == null) cockroachTimer = new Timer(true);
                cockroachTimer.schedule(hideCockroachTimerTask = new HideCockroachTimerTask(isChasing), showDuration * 1000L);
            }
        }, delayMS);
    }

    /**
     * Drops every pending delayed showCockroach on the handler and cancels the current hide task;
     * cards and images are left as they are.
     */
    private void pauseShowCockroach() {
        handler.removeCallbacksAndMessages(null);
        if (hideCockroachTimerTask != null) {
            hideCockroachTimerTask.cancel();
        }
    }

    /**
     * Resets every cell to its resting image and marks every card except the centre as hidden.
     * Chasing flags are left alone, because they are read only for shown cards, and showCockroach
     * sets both flags when showing.
     */
    private void hideAllCockroach() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (j == 1 && i == 1) {
                    imgViews[i][j].setImageResource(imgBgs[i][j]);
                } else {
                    cards.get(i * 3 + j).setShown(false);
                    imgViews[i][j].setImageResource(imgBgs[i][j]);
                }
            }
        }
    }


    /**
     * These setters change fields without updating labels or a running clock; startClock
     * overwrites clockCount with gameTime.
     */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void setClockCount(long clockCount) {
        this.clockCount = clockCount;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    private void startClock() {
        try {
            // Ticks every 1000 ms starting at delay 0, so the first tick fires at once. With
            // gameTime 30, the label shows 00:29 immediately and reaches 00:00 on the 30th tick,
            // about 29 seconds after start.
            clockCount = gameTime;
            isClockPause.set(false);
            clockTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The tick body runs on the UI thread, so clockCount, the label and the stage
                    // change are all touched from that one thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isClockPause.get()) {
                                return;
                            }

                            clockCount--;
                            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCount / 60, clockCount % 60));

                            // Reaching zero ends the game from inside the tick: the task cancels
                            // itself, and changeGameStage(END) shares the result and shows the
                            // dialog.
                            if (clockCount == 0) {
                                stopClock();
                                gameStage = GameStage.END;
                                changeGameStage(gameStage);
                            }
                        }
                    });
                }
            };
            if (clockTimer == null) clockTimer = new Timer(true);
            clockTimer.schedule(clockTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause and resume only flip the flag; clockCount keeps its value, so the clock continues from
     * the same second.
     */
    private void pauseClock() {
        isClockPause.set(true);
    }

    private void resumeClock() {
        isClockPause.set(false);
    }

    /**
     * Cancels only the task, leaving clockTimer usable for the next startClock. A second call, as
     * END makes right after the tick's own call, finds null and does nothing.
     */
    private void stopClock() {
        try {
            if (clockTimerTask != null) {
                clockTimerTask.cancel();
            }
            clockTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies a stage to the UI and the game flow. The play tag is what onViewClicked reads: 0
     * start, 1 pause, 2 resume. The clock and speed controls are clickable only in READY_TO_PLAY;
     * PAUSE leaves them as PLAYING set them.
     */
    private void changeGameStage(GameStage gameStage) {

        if (gameStage == GameStage.READY_TO_PLAY) // 準備開始
        {
            tab_cstLayout_play.setTag(0);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            tab_iv_play.setImageResource(R.drawable.ic_play);
            cstLayout_clock.setClickable(true);
            tab_tv_gameSpeed.setClickable(true);
        } else if (gameStage == GameStage.PLAYING) // 開始遊戲
        {
            cstLayout_clock.setClickable(false);
            tab_tv_gameSpeed.setClickable(false);
            tab_cstLayout_play.setTag(1);
            tab_iv_play.setImageResource(R.drawable.ic_pause);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
            setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_image_message_started));
            // Clearing before showCockroach(0) also wipes any round left on screen by a pause, so
            // resuming starts a fresh round and counts another one.
            hideAllCockroach();
            showCockroach(0);
        } else if (gameStage == GameStage.PAUSE) // 暫停中
        {
            tab_cstLayout_play.setTag(2);
            tab_iv_play.setImageResource(R.drawable.ic_play);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_resume));
            // Stopping rounds as well as the clock keeps the hide timer from ending a round while
            // paused.
            pauseClock();
            pauseShowCockroach();
            setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_image_message_paused));
        } else if (gameStage == GameStage.END) // 結束
        {
            stopClock();
            pauseShowCockroach();
            // Records the configured length gameTime, not the ticks counted in clockCount.
            gameResult.setTime(gameTime);

            // The share calls are asynchronous, so showing the dialog does not wait for them.
            shareData();

            resultDialog = GameCarpetChasingResultDialogNew.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultDialogSelectedListener);
            // Not cancelable, so leaving the result needs one of the listener's actions.
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(), GameCarpetChasingResultDialogNew.class.getSimpleName());

        }
    }

    /**
     * Each message is both spoken by the activity and shown in tv_message.
     */
    private void setMessage(String msg) {
        activity.speak(msg);
        tv_message.setText(msg);
    }

    /**
     * Rebuilds the grid from scratch. Each row is a weighted LinearLayout holding equally weighted
     * ImageButtons with 5 dp margins, and one hidden Card per cell is added in row-major order.
     */
    private void createCards(int rows, int cols) {
        cards = new ArrayList<>();
        imgViews = new ImageButton[rows][cols];
        imgBgs = new int[rows][cols];
        ll_gameContent.removeAllViews();
        for (int i = 0; i < rows; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            paramsLinearLayout.weight = 1;
            linearLayout.setLayoutParams(paramsLinearLayout);
            for (int j = 0; j < cols; j++) {
                ImageButton imgView = new ImageButton(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;

                int margin = (int) JScreenUtils.dp2px(activity, 5);
                params.setMargins(margin, margin, margin, margin);

                imgView.setLayoutParams(params);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgView.setBackgroundColor(Color.TRANSPARENT);

                int img_bg = IMAGE_BACKGROUND[((int) (Math.random() * 100)) % IMAGE_BACKGROUND.length];
                imgBgs[i][j] = img_bg;
                // The centre's resting image is the feet image, but the button still shows img_bg
                // until hideAllCockroach applies imgBgs; initViews calls it right after
                // createCards.
                if (i == 1 && j == 1) {
                    imgBgs[1][1] = R.mipmap.img_game_carpet_feet2;
                }

                imgView.setImageResource(img_bg);
                linearLayout.addView(imgView);

                imgViews[i][j] = imgView;
                // Tapping a cell feeds the same scoring path as a carpet press; the listener takes
                // (col, row).
                imgView.setOnClickListener(new MySimulatorClickListener(j, i));

                // Card takes posX and posY as column and row.
                Card card = new Card(j, i, false);
                cards.add(card);
            }

            ll_gameContent.addView(linearLayout);
        }
    }

    /**
     * Mode 0, the first setup from onCreateView, creates the SoundPool, loads all sounds and the
     * looping music; mode 1, from restart, reuses them. Both rebuild the grid and return to
     * READY_TO_PLAY.
     */
    private void initViews(int mode) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        if (mode == 0) {
            // Allows up to 16 sounds to overlap.
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(16)
                    .build();

            sound_cockroach_try_me[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_01, 1);
            sound_cockroach_try_me[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_02, 1);
            sound_cockroach_try_me[2] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_03, 1);

            sound_not_chasing_try_me = soundPool.load(activity.getApplicationContext(), R.raw.game_chasing_not_punch, 1);
            // Loads from the resource ids in the public sound fields, which are read only at this
            // point.
            sound_cockroach_punched = soundPool.load(activity.getApplicationContext(), sound_chasing_punched, 1);
            sound_chasing_wrong = soundPool.load(activity.getApplicationContext(), sound_not_chasing_punched, 1);

            mp_game_background = MediaPlayer.create(activity, R.raw.game_chasing_music_01);
            mp_game_background.setLooping(true);
        }

        tab_cstLayout_play.setTag(0);
        tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime / 60, gameTime % 60));

        createCards(row, col);
        hideAllCockroach();

        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
    }


    @OnClick({R.id.gcChasingTwo_cstLayout_clock, R.id.gcChasingTwo_cstLayout_play, R.id.gcChasingTwo_tv_gameSpeed, R.id.gcChasingTwo_cstLayout_gameMenu, R.id.gcChasingTwo_imBtn_reality})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.gcChasingTwo_cstLayout_clock:
                gameTimeSelectDialog = GameTimeSelectDialog.newInstance((int) (gameTime / 60), (int) (gameTime % 60));
                gameTimeSelectDialog.setOnGameTimeSelectedListener(gameTimeSelectedListener);
                gameTimeSelectDialog.show(getFragmentManager(), GameTimeSelectDialog.class.getSimpleName());
                break;
            case R.id.gcChasingTwo_cstLayout_play:
                // The tag is an Integer set by changeGameStage; initViews sets 0 before any click
                // can arrive.
                int tag = (int) tab_cstLayout_play.getTag();
                if (tag == 0) {
                    // A start works only from READY_TO_PLAY. A fresh result object collects this
                    // game's counts, and the clock starts just before the first round.
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        gameResult = new GameCarpetChasingResult();
                        startClock();
                        gameStage = GameStage.PLAYING;
                        changeGameStage(gameStage);

                        mp_game_background.start();
                    }
                } else if (tag == 1) {
                    // Tag 1 exists only while PLAYING, so the saved stage is PLAYING.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    changeGameStage(gameStage);
                    mp_game_background.pause();

                } else if (tag == 2) {
                    // changeGameStage(PLAYING) also sets the started message; the resumed message
                    // set afterwards replaces it on screen, though both are spoken.
                    resumeClock();
                    gameStage = gameStageBeforePause;
                    changeGameStage(gameStage);
                    setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_image_message_resumed));
                    mp_game_background.start();
                }
                break;
            case R.id.gcChasingTwo_tv_gameSpeed:

                gameChasingDurationDialog = GameChasingDurationDialog.newInstance(showDuration);
                gameChasingDurationDialog.setOnDurationSelectedListener(gameChasingDurationListener);
                gameChasingDurationDialog.show(getFragmentManager(), GameChasingDurationDialog.class.getSimpleName());
                break;
            case R.id.gcChasingTwo_cstLayout_gameMenu:
                activity.finish();
                break;
            case R.id.gcChasingTwo_imBtn_reality:
                RealityOrientationDialog.newInstance().show(getFragmentManager(), RealityOrientationDialog.class.getSimpleName());
                break;
        }
    }

    /**
     * Sends the result with the connected carpet's address and the Level02 type, then to the
     * player record and DalriTo depending on sign-in. Each upload runs on a new thread and is
     * subscribed without callbacks.
     */
    private void shareData() {
        ShareITRIDataApi
                .INSTANCE
                .shareChasingResult(BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(),
                                    ShareDataApiConstants.ChasingGameType.Level02, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // The ITRI share above is always sent. The player-level share and the DalriTo share below
        // only run when a sign-in method is set.
        if(Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None)
        {
            return;
        }
        ShareDataApi
                .INSTANCE
                .shareChasingResult(Games.getInstance(activity).getPlayer(),
                                    ShareDataApiConstants.ChasingGameType.Level02, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo) {
            JLog.d(true, TAG, "判斷力遊戲結束");

            // In a training session, the train list is updated before sharing; otherwise the share
            // call takes an extra argument of 1.
            if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
                SignInDalriTo.get_instance().update_train_list("chasing_congnitive");
                SignInDalriTo.get_instance().shareChasingResult("attention", "chasing_congnitive", gameResult);
            } else {
                SignInDalriTo.get_instance().shareChasingResult("attention", "chasing_congnitive", gameResult, 1);
            }


        }
    }

    /**
     * Turns a tap on a grid button into a carpet press at that cell, so the game can be played
     * without a carpet.
     */
    private class MySimulatorClickListener implements View.OnClickListener {

        private int col;
        private int row;

        MySimulatorClickListener(int col, int row) {
            this.col = col;
            this.row = row;
        }

        @Override
        public void onClick(View v) {

            carpetStateChangeListener.onCarpetChanged(row, col, true);
        }
    }

    /**
     * READY_TO_PLAY leads to PLAYING, PLAYING and PAUSE alternate, and the clock running out gives
     * END; restart returns to READY_TO_PLAY.
     */
    private enum GameStage {
        READY_TO_PLAY,
        PAUSE,
        PLAYING,
        END
    }

    /**
     * One per grid cell. Shown marks an image on that cell this round, and chasing tells which of
     * the two images it is.
     */
    private class Card {
        private int     posX;
        private int     posY;
        private boolean isShown;
        private boolean isChasing;

        public Card(int posX, int posY, boolean isShown) {
            this.posX = posX;
            this.posY = posY;
            this.isShown = isShown;
        }

        public int getPosX() {
            return posX;
        }

        public int getPosY() {
            return posY;
        }

        public boolean isShown() {
            return isShown;
        }

        public void setShown(boolean shown) {
            isShown = shown;
        }

        public boolean isChasing() {
            return isChasing;
        }

        public void setChasing(boolean chasing) {
            isChasing = chasing;
        }

        /**
         * Equality is by grid position only; the shown and chasing flags are ignored.
         */
        @Override
        public boolean equals(Object obj) {

            if (obj == null) {
                return false;
            }

            if (!(obj instanceof Card)) {
                return false;
            }

            GameCarpetChasingTwoKindFragment.Card cockroach = (GameCarpetChasingTwoKindFragment.Card) obj;

            return cockroach.posX == posX && cockroach.posY == posY;
        }
    }

    /**
     * Connection loss shows a non-cancelable loading dialog and reconnection dismisses it. Sensor
     * arrays are fed into carpetSensorState, whose listener is carpetStateChangeListener.
     */
    private class MyCarpetCallback implements BleCarpet.DeviceCallback {
        @Override
        public void onConnected() {
            // Null until the first onReconnect has created it.
            if (bleLoadingDialog != null) {
                bleLoadingDialog.dismiss();
            }
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onReconnect() {
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            carpetSensorState.updateSensors(sensors);
        }
    }
}
