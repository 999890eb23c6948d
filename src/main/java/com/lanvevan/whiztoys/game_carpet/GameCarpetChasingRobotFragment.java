/*
 * Runs a 3x3 chase game on a pressure carpet: a mouse appears on a random outer cell, and pressing
 * that cell on the carpet, or tapping its on-screen button, scores a hit. Carpet sensor arrays
 * arrive through MyCarpetCallback and go into carpetSensorState, which reports cell presses to
 * carpetStateChangeListener; that listener scores the hit and shows the next mouse at once. One
 * java.util.Timer counts the game clock down each second, and another hides a mouse that was not
 * punched after showDuration seconds; both post their work to the UI thread. The play button's
 * view tag (0 ready, 1 playing, 2 paused) selects each transition through changeGameStage. When
 * the clock reaches zero the result is uploaded and a result dialog offers a restart, which
 * rebuilds the board.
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
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.ShareDataApi;
import com.lanvevan.whiztoys.api.ShareITRIDataApi;
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.dialog.AnonymousPlayerDialog;
import com.lanvevan.whiztoys.dialog.GameChasingDurationDialog;
import com.lanvevan.whiztoys.dialog.GameTimeSelectDialog;
import com.lanvevan.whiztoys.dialog.RealityOrientationDialog;
import com.lanvevan.whiztoys.items.AnonymousPlayer;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.utils.Prefs;
import com.orhanobut.logger.Logger;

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
 * Game state is changed on the UI thread: the timer tasks reach it only through runOnUiThread, and
 * delayed spawns and clears go through the main-looper handler.
 */
public class GameCarpetChasingRobotFragment extends JFragment {

    private static final String TAG = GameCarpetChasingRobotFragment.class.getSimpleName();

    private static final boolean DEBUG = false;

    private static final int[] IMAGE_BACKGROUND = new int[]{
            R.drawable.img_game_cockroach_grass,
    };

    /**
     * Holds three entries of the same image, so the random pick in showCockroach always draws the
     * same mouse.
     */
    private static final int[] IMAGE_COCKROACHES = new int[]{
            R.drawable.img_game_chasing_mouse,
            R.drawable.img_game_chasing_mouse,
            R.drawable.img_game_chasing_mouse
    };

    /**
     * The 3x3 size here, in row/col and in createCards must match the hard-coded 3 used by the
     * press listener (row * 3 + col) and by hideAllCockroach, showCockroach and hideOldCockroach.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(3, 3);
    private int row = 3;
    private int col = 3;

    // Views
    Unbinder unbinder;

    @BindView(R.id.gameCarpetRobot_ll_gameContent)
    LinearLayout ll_gameContent;

    @BindView(R.id.gameCarpetRobot_tv_message)
    TextView tv_message;

    // Tab menu
    @BindView(R.id.gameCarpetRobot_imBtn_reality)
    ImageButton btn_reality;

    @BindView(R.id.gameCarpetRobot_cstLayout_gameMenu)
    ConstraintLayout tab_cstLayout_gameMenu;

    @BindView(R.id.gameCarpetRobot_cstLayout_play)
    ConstraintLayout tab_cstLayout_play;

    @BindView(R.id.gameCarpetRobot_iv_play)
    ImageView tab_iv_play;

    @BindView(R.id.gameCarpetRobot_tv_play)
    TextView tab_tv_play;

    @BindView(R.id.gameCarpetRobot_cstLayout_clock)
    ConstraintLayout cstLayout_clock;

    @BindView(R.id.gameCarpetRobot_iv_clock)
    ImageView iv_clock;

    @BindView(R.id.gameCarpetRobot_tv_clock)
    TextView tv_clock;

    @BindView(R.id.gameCarpetRobot_tv_gameSpeed)
    TextView tab_tv_gameSpeed;

    private enum GameStage {
        READY_TO_PLAY,
        PAUSE,
        PLAYING,
        END
    }

    // Classes
    private BleLoadingDialog bleLoadingDialog;
    private GameCarpetActivity activity;
    MediaPlayer mp_game_background;
    boolean musicPausedOnLeave;   // the looping music was playing when the screen was left

    private GameStage gameStage = GameStage.READY_TO_PLAY;
    /**
     * This is the stage restored on resume. Tag 1 is set only while PLAYING, so PLAYING is in
     * practice the only stage saved here.
     */
    private GameStage gameStageBeforePause = GameStage.READY_TO_PLAY;

    /**
     * Daemon timers. onDestroy cancels and nulls both, and startClock and showCockroach create a
     * new one when the field is null.
     */
    private Timer clockTimer = new Timer(true);
    private TimerTask clockTimerTask;
    private Timer cockroachTimer = new Timer(true);
    private HideCockroachTimerTask hideCockroachTimerTask;

    private ImageButton[][] imgViews;

    private BleCarpet bleCarpet;
    private MyCarpetCallback carpetCallback;

    private int[][] imgBgs;
    /**
     * Seconds a mouse stays before the hide task fires. The default 2147483 is Integer.MAX_VALUE /
     * 1000, the same value the "until pressed" choice sets. Multiplying by 1000L in showCockroach
     * gives 2,147,483,000 ms (about 24.8 days) without int overflow.
     */
    private int showDuration = 2147483;

    private int sound_cockroach_punched;


    private CarpetSensorState.StateChangedListener carpetStateChangeListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onCarpetChanged(int row, int col, boolean pressed) {
            // Presses are ignored in every stage except PLAYING, so a paused or finished game
            // cannot score.
            if (gameStage != GameStage.PLAYING)
                return;

            // Only presses count. Release events are dropped before anything is counted.
            if (!pressed)
                return;

            // Every press during play counts as a step, whether it hits or misses, so allStep
            // minus correctCockroach gives the number of misses.
            gameResult.setAllStep(gameResult.getAllStep() + 1);
            // Row-major index matching the order createCards fills cockroaches. For example, row
            // 2, col 0 maps to index 6.
            int pos = row * 3 + col;
            Cockroach cockroach = cockroaches.get(pos);
            // isPassAway blocks a second score on a cell that is already showing the explosion,
            // until hideOldCockroach clears it.
            if (cockroach.isShown() && !cockroach.isPassAway()) {
                gameResult.setCorrectCockroach(gameResult.getCorrectCockroach() + 1);
                soundPool.play(sound_cockroach_punched, 1.0f, 1.0f, 0, 0, 1.0f);
                // Cancels the pending hide task so it cannot clear the board or spawn an extra
                // mouse after this hit.
                pauseShowCockroach();
                imgViews[row][col].setImageResource(R.mipmap.img_game_chasing_explosion);
                cockroach.setPassAway(true);

                // The order here matters. showCockroach(0) runs before the 300 ms delay ends and
                // moves this cell from lastCockroachPos into lastlastCockroachPos, which is the
                // cell hideOldCockroach then resets.
                hideOldCockroach(row, col);
                showCockroach(0);
            }
        }

        @Override
        public void onSensorChanged(int row, int col, boolean status) {
        }
    };

    private GameCarpetChasingResult gameResult;
    private GameCarpetChasingResultDialogRobot resultDialog;



    private GameCarpetChasingResultDialogRobot.SelectedListener resultDialogSelectedListener = new GameCarpetChasingResultDialogRobot.SelectedListener() {
        @Override
        public void restart() {
            // Restart uses state 1, so the SoundPool and music player created on the first start
            // are reused instead of being loaded again.
            initViews(1);
        }

        @Override
        public void toMenu() {
            activity.finish();
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The most recent and second most recent mouse cells, both -1 before the first spawn.
     * lastlastCockroachPos lets the punched cell be cleared after the next mouse has already been
     * placed.
     */
    private int lastCockroachPos = -1;
    private int lastlastCockroachPos = -1;

    /**
     * Game length in seconds. clockCount is the live countdown, and startClock resets it from
     * gameTime.
     */
    private long gameTime = 30L;
    private long clockCount = 30L;
    /**
     * Pausing leaves the timer firing and makes each tick return early, so resuming continues from
     * the same count.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);
    private List<Cockroach> cockroaches = new ArrayList<>();

    private SoundPool soundPool;
    private int[] sound_cockroach_try_me = new int[3];
    private AnonymousPlayer anonymousPlayer;
    private AnonymousPlayerDialog anonymousPlayerDialog;
    /**
     * Stores the player chosen in the anonymous player dialog. When it is set, shareData uploads
     * an extra result for that player.
     */
    private AnonymousPlayerDialog.OnAnonymousPlayerSelectListener onAnonymousPlayerSelectListener = player -> anonymousPlayer = player;

    /**
     * Lets a tap on a grid button act as a carpet press at that cell. It feeds the same listener,
     * so scoring is the same as on the carpet.
     */
    private class MySimulatorClickListener implements View.OnClickListener {
        private int col;
        private int row;

        /**
         * Takes col before row, matching createCards, which passes (j, i).
         */
        MySimulatorClickListener(int col, int row) {
            this.col = col;
            this.row = row;
        }

        @Override
        public void onClick(View v) {
            carpetStateChangeListener.onCarpetChanged(row, col, true);
        }
    }

    private GameTimeSelectDialog gameTimeSelectDialog;
    private GameTimeSelectDialog.OnGameTimeSelectedListener gameTimeSelectedListener = new GameTimeSelectDialog.OnGameTimeSelectedListener() {
        @Override
        public void onGameTimeSelect(int minute, int second) {
            // For example, 1 minute 30 seconds gives 90, and the label reads 01:30. clockCount
            // picks up the new value only at the next startClock.
            gameTime = minute * 60 + second;
            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime / 60, gameTime % 60));
        }
    };

    private GameChasingDurationDialog gameChasingDurationDialog;
    private GameChasingDurationDialog.OnDurationSelectedListener gameChasingDurationListener = new GameChasingDurationDialog.OnDurationSelectedListener() {
        @Override
        public void onDurationSelect(int duration) {
            // 11 is treated as the "until pressed" choice. showDuration becomes Integer.MAX_VALUE
            // / 1000, so the hide task effectively never fires and the mouse stays until punched.
            if (duration == 11) {
                showDuration = Integer.MAX_VALUE / 1000;
                tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_until_pressed), duration));
            } else {
                showDuration = duration;
                tab_tv_gameSpeed.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_format), duration));
            }
        }
    };

    /**
     * Per-cell state, one object per grid cell in row-major order. isShown marks a live mouse;
     * isPassAway marks one already punched and showing the explosion.
     */
    private class Cockroach {
        private int posX;
        private int posY;
        private boolean isShown;
        private boolean isPassAway;

        public Cockroach(int posX, int posY, boolean isShown, boolean isPassAway) {
            this.posX = posX;
            this.posY = posY;
            this.isShown = isShown;
            this.isPassAway = isPassAway;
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

        public boolean isPassAway() {
            return isPassAway;
        }

        public void setPassAway(boolean passAway) {
            isPassAway = passAway;
        }

        /**
         * Equality compares grid position only and ignores the shown and punched flags.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (!(obj instanceof Cockroach)) return false;

            Cockroach o = (Cockroach) obj;

            if (o.posX != posX) return false;
            if (o.posY != posY) return false;
            return true;
        }
    }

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
        return R.layout.view_game_carpet_chasing_punch_robot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameCarpetActivity) getActivity();
        // The cast requires the host to be a GameCarpetActivity. Activity and carpet are captured
        // here, before any view work uses them.
        bleCarpet = BleCarpet.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound before initViews, because initViews touches the bound tab views and the
        // grid container.
        unbinder = ButterKnife.bind(this, jView);

        initViews(0);
        // Cell changes that carpetSensorState derives from sensor data now reach the game
        // listener.
        carpetSensorState.setStateChangedListener(carpetStateChangeListener);

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new callback is attached on each resume and removed in onPause, so sensor data reaches
        // the game only while the screen is in the foreground.
        bleCarpet.setCallback(carpetCallback = new MyCarpetCallback());
        if (musicPausedOnLeave) mp_game_background.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
        // Records whether the looping music was playing, so onResume restarts it only in that
        // case. Music stopped by the pause button stays paused.
        musicPausedOnLeave = mp_game_background.isPlaying();
        if (musicPausedOnLeave) mp_game_background.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unhooks the listener and cancels both tasks and timers before releasing the audio
        // players.
        try {
            carpetSensorState.setStateChangedListener(null);

            if (hideCockroachTimerTask != null) {
                hideCockroachTimerTask.cancel();
            }
            if (clockTimerTask != null) {
                clockTimerTask.cancel();
            }
            if (clockTimer != null) clockTimer.cancel();
            clockTimer = null;
            if (cockroachTimer != null) cockroachTimer.cancel();
            cockroachTimer = null;

            if (mp_game_background != null)
                mp_game_background.release();

            if (soundPool != null)
                soundPool.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires when a mouse times out without being punched. It clears the board and, if the game is
     * still PLAYING, shows the next mouse. It switches to the UI thread because Timer runs tasks
     * on its own thread.
     */
    private class HideCockroachTimerTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("game result all cockroach + 1: " + gameResult.getAllCockroach());
                    hideAllCockroach();

                    if (gameStage == GameStage.PLAYING)
                        showCockroach(0);
                }
            });
        }
    }

    /**
     * Posts the spawn to the main handler after delay_sec seconds. Each spawn adds one to
     * allCockroach, places the mouse, plays one of three calls and schedules a new hide task.
     */
    private void showCockroach(int delay_sec) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameResult.setAllCockroach(gameResult.getAllCockroach() + 1);

                // Pick a random cell other than the centre and the previous one
                int pos = (int) (Math.random() * 100) % 9;
                // Values 0..99 mod 9 cover cells 0..8. For example, 0.40 gives 40 % 9 = 4, the
                // centre, so it draws again, while 0.07 gives 7.
                while (pos == 4 || pos == lastCockroachPos)
                    pos = (int) (Math.random() * 100) % 9;

                lastlastCockroachPos = lastCockroachPos;
                lastCockroachPos = pos;

                cockroaches.get(pos).setShown(true);
                cockroaches.get(pos).setPassAway(false);

                // Splits the index into column and row. For example, pos 7 gives px 1, py 2.
                int px = pos % 3;
                int py = pos / 3;

                int img = IMAGE_COCKROACHES[(int) (Math.random() * 100) % IMAGE_COCKROACHES.length];

                imgViews[py][px].setImageResource(img);
                soundPool.play(sound_cockroach_try_me[(int) (Math.random() * 100) % 3], 1.0f, 1.0f, 0, 0, 1.0f);

                if (cockroachTimer == null) cockroachTimer = new Timer(true);
                // The task is kept in hideCockroachTimerTask so a hit or a pause can cancel it.
                cockroachTimer.schedule(hideCockroachTimerTask = new HideCockroachTimerTask(), showDuration * 1000L);
            }
        }, delay_sec * 1000);
    }

    private void pauseShowCockroach() {
        if (hideCockroachTimerTask != null) {
            hideCockroachTimerTask.cancel();
        }
    }

    /**
     * Resets the flags of every outer cell and redraws all nine cells from imgBgs. The centre
     * never holds a mouse, so only its image is restored.
     */
    private void hideAllCockroach() {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                if (x == 1 && y == 1) {
                    imgViews[y][x].setImageResource(imgBgs[y][x]);
                } else {
                    cockroaches.get(y * 3 + x).setShown(false);
                    cockroaches.get(y * 3 + x).setPassAway(false);
                    imgViews[y][x].setImageResource(imgBgs[y][x]);
                }
            }
        }
    }

    /**
     * Runs 300 ms later so the explosion stays visible briefly. By then showCockroach has moved
     * the punched cell into lastlastCockroachPos.
     */
    private void hideOldCockroach(int row, int col) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cockroaches.get(lastlastCockroachPos).setShown(false);
                cockroaches.get(lastlastCockroachPos).setPassAway(false);
                imgViews[lastlastCockroachPos / 3][lastlastCockroachPos % 3].setImageResource(imgBgs[lastlastCockroachPos / 3][lastlastCockroachPos % 3]);
            }
        }, 300);
    }

    /**
     * Resets the countdown from gameTime and ticks every 1000 ms starting immediately, so the
     * first tick already shows one second less (30 becomes 00:29).
     */
    private void startClock() {
        try {
            clockCount = gameTime;
            isClockPause.set(false);
            clockTimerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isClockPause.get())
                                return;

                            // At zero the task stops itself and moves the game to END, which is
                            // the only path that ends a game.
                            clockCount--;
                            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCount / 60, clockCount % 60));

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

    private void pauseClock() {
        isClockPause.set(true);
    }

    private void resumeClock() {
        isClockPause.set(false);
    }

    /**
     * Only the task is cancelled. The Timer stays alive for the next startClock.
     */
    private void stopClock() {
        try {
            if (clockTimerTask != null)
                clockTimerTask.cancel();
            clockTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a stage to the UI and timers. The tag written on the play layout here (0, 1, 2) is
     * what onViewClicked reads to choose the next transition.
     */
    private void changeGameStage(GameStage gameStage) {
        if (gameStage == GameStage.READY_TO_PLAY) {
            tab_cstLayout_play.setTag(0);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            tab_iv_play.setImageResource(R.drawable.ic_play);
            cstLayout_clock.setClickable(true);
            tab_tv_gameSpeed.setClickable(true);
        } else if (gameStage == GameStage.PLAYING) {
            tab_cstLayout_play.setTag(1);
            tab_iv_play.setImageResource(R.drawable.ic_pause);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
            setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_robot_message_started));
            // Entering PLAYING, including on resume, clears the board and spawns a fresh mouse, so
            // a mouse shown before a pause is replaced.
            hideAllCockroach();
            showCockroach(0);
            // Time and speed can be changed only in READY_TO_PLAY. PAUSE does not make them
            // clickable again.
            cstLayout_clock.setClickable(false);
            tab_tv_gameSpeed.setClickable(false);
        } else if (gameStage == GameStage.PAUSE) {
            tab_cstLayout_play.setTag(2);
            tab_iv_play.setImageResource(R.drawable.ic_play);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            pauseClock();
            // With the hide task cancelled, no mouse is spawned while paused.
            pauseShowCockroach();
            setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_paused));
        } else if (gameStage == GameStage.END) {
            stopClock();
            pauseShowCockroach();
            // Records the configured length, which equals the played time because the game ends
            // only when the countdown reaches zero.
            gameResult.setTime(gameTime);

            shareData();

            resultDialog = GameCarpetChasingResultDialogRobot.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultDialogSelectedListener);
            // Not cancelable, so the player must choose restart or menu.
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(), GameCarpetChasingResultDialogNew.class.getSimpleName());
        }
    }

    /**
     * The activity speaks the message and the label shows the same text.
     */
    private void setMessage(String msg) {
        activity.speak(msg);
        tv_message.setText(msg);
    }

    /**
     * Builds row horizontal LinearLayouts, each with col equal-weight buttons and 5 dp margins.
     * cockroaches, imgViews and imgBgs are filled in the same row-major order.
     */
    private void createCards(int row, int col) {
        cockroaches = new ArrayList<>();
        imgViews = new ImageButton[row][col];
        imgBgs = new int[row][col];

        ll_gameContent.removeAllViews();

        for (int i = 0; i < row; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            paramsLinearLayout.weight = 1;
            linearLayout.setLayoutParams(paramsLinearLayout);

            for (int j = 0; j < col; j++) {
                ImageButton imgView = new ImageButton(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                int margin = (int) JScreenUtils.dp2px(activity, 5f);
                params.setMargins(margin, margin, margin, margin);
                imgView.setLayoutParams(params);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgView.setBackgroundColor(Color.TRANSPARENT);
                int img_bg_pos = (int) (Math.random() * 100) % IMAGE_BACKGROUND.length;
                imgBgs[i][j] = IMAGE_BACKGROUND[img_bg_pos];

                // The centre's background becomes the feet image. The button shows the grass image
                // until hideAllCockroach redraws it from imgBgs.
                if (i == 1 && j == 1) {
                    imgBgs[1][1] = R.mipmap.img_game_carpet_feet2;
                }

                imgView.setImageResource(IMAGE_BACKGROUND[img_bg_pos]);

                linearLayout.addView(imgView);
                imgViews[i][j] = imgView;

                // Simulator
                imgView.setOnClickListener(new MySimulatorClickListener(j, i));
                cockroaches.add(new Cockroach(j, i, false, false));
            }

            ll_gameContent.addView(linearLayout);
        }
    }

    /**
     * state 0 means first creation, which loads the sounds and the looping music; any other value
     * reuses them. In both cases it resets the clock label, rebuilds the grid and returns to
     * READY_TO_PLAY.
     */
    private void initViews(int state) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        if (state == 0)
        {
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(16)
                    .build();

            sound_cockroach_try_me[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_01, 1);
            sound_cockroach_try_me[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_02, 1);
            sound_cockroach_try_me[2] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_03, 1);
            sound_cockroach_punched = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_punched, 1);

            mp_game_background = MediaPlayer.create(activity, R.raw.game_chasing_music_01);
            mp_game_background.setLooping(true);
        }
        tab_cstLayout_play.setTag(0);
        tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime / 60, gameTime % 60));

        createCards(row, col);
        hideAllCockroach();
        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
        // Clears the chosen anonymous player so a restarted game is not shared for the previous
        // one.
        anonymousPlayer = null;
        anonymousPlayerDialog = AnonymousPlayerDialog.Companion.newInstance();
        anonymousPlayerDialog.setOnAnonymousPlayerSelectListener(onAnonymousPlayerSelectListener);
    }

    /**
     * Connects the carpet to this screen. It shows a non-cancelable dialog while reconnecting,
     * dismisses it on connect, and passes sensor arrays to carpetSensorState.
     */
    private class MyCarpetCallback implements BleCarpet.DeviceCallback {
        @Override
        public void onConnected() {
            if (bleLoadingDialog != null)
                bleLoadingDialog.dismiss();
        }

        @Override
        public void onReconnect() {
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            carpetSensorState.updateSensors(sensors);
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        @Override
        public void onConnectFail() {

        }
    }

    @OnClick({R.id.gameCarpetRobot_cstLayout_gameMenu,
            R.id.gameCarpetRobot_cstLayout_play,
            R.id.gameCarpetRobot_cstLayout_clock,
            R.id.gameCarpetRobot_tv_gameSpeed,
            R.id.gameCarpetRobot_imBtn_reality
    })
    public void onViewClicked(View view) {
        int tag = 0;
        switch (view.getId()) {
            // Tab
            case R.id.gameCarpetRobot_cstLayout_gameMenu:
                activity.finish();
                break;

            case R.id.gameCarpetRobot_cstLayout_play:
                // The tag holds the code set by changeGameStage. 0 starts a game, but only from
                // READY_TO_PLAY; 1 pauses; 2 resumes the saved stage.
                tag = (int) tab_cstLayout_play.getTag();
                if (tag == 0) {
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        // Each game gets a new result object, which the press listener and the
                        // spawner write into.
                        gameResult = new GameCarpetChasingResult();
                        startClock();
                        gameStage = GameStage.PLAYING;
                        changeGameStage(gameStage);
                        mp_game_background.start();
                    }
                } else if (tag == 1) {
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    changeGameStage(gameStage);
                    mp_game_background.pause();
                } else if (tag == 2) {
                    resumeClock();
                    gameStage = gameStageBeforePause;
                    changeGameStage(gameStage);
                    setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_resumed));
                    mp_game_background.start();
                }
                break;

            case R.id.gameCarpetRobot_cstLayout_clock:
                // Opens the picker at the current length split into minutes and seconds. For
                // example, 90 gives 1 and 30.
                gameTimeSelectDialog = GameTimeSelectDialog.newInstance((int) (gameTime / 60), (int) (gameTime % 60));
                gameTimeSelectDialog.setOnGameTimeSelectedListener(gameTimeSelectedListener);
                gameTimeSelectDialog.show(getChildFragmentManager(), GameTimeSelectDialog.class.getSimpleName());
                break;

            case R.id.gameCarpetRobot_tv_gameSpeed:
                gameChasingDurationDialog = GameChasingDurationDialog.newInstance(showDuration);
                gameChasingDurationDialog.setOnDurationSelectedListener(gameChasingDurationListener);
                gameChasingDurationDialog.show(getChildFragmentManager(), GameChasingDurationDialog.class.getSimpleName());
                break;

            case R.id.gameCarpetRobot_imBtn_reality:
                RealityOrientationDialog.newInstance()
                        .show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
                break;

            default:
                break;
        }
    }

    /**
     * Always sends the result with the carpet's device address. Per-player uploads follow only
     * when a sign-in method is set, plus one more for a chosen anonymous player. Each request runs
     * on a new thread.
     */
    private void shareData() {
        BleCarpet bleCarpet = BleCarpet.getInstance(activity);
        ShareITRIDataApi.INSTANCE.shareChasingResult(
                bleCarpet.getBleDeviceInfo().getAddress(),
                ShareDataApiConstants.ChasingGameType.Level01,
                gameResult
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) {
            return;
        }

        ShareDataApi.INSTANCE.shareChasingResult(
                Games.getInstance(activity).getPlayer(),
                ShareDataApiConstants.ChasingGameType.Level01,
                gameResult
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (anonymousPlayer != null) {
            Logger.t(TAG).d("share anonymous data");
            ShareDataApi.INSTANCE.shareChasingResult(
                    anonymousPlayer,
                    ShareDataApiConstants.ChasingGameType.Level01,
                    gameResult
            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }
}
