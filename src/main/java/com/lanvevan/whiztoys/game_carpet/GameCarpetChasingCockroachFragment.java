/*
 * Runs a whack-a-cockroach game on a 3×3 floor carpet: a random non-center tile shows a cockroach,
 * and a press on that tile, from the Bluetooth carpet or from tapping the tile on screen, scores a
 * hit. Carpet sensor frames flow from MyCarpetCallback into carpetSensorState, whose listener
 * updates gameResult and reschedules the next cockroach. Showing runs on the main-thread handler
 * and hiding on cockroachTimer, so each shown cockroach either hides after showDuration seconds or
 * is hit, and the next one follows. A once-per-second clock counts down gameTime, and at zero it
 * ends the game, uploads the result and opens the result dialog. The play button's tag (0, 1, 2)
 * drives the ready, playing and paused stages.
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

public class GameCarpetChasingCockroachFragment extends JFragment {
    private static final String TAG = GameCarpetChasingCockroachFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int IMAGE_BACKGROUND[] = {
            R.drawable.img_game_cockroach_grass,
    };

    private static final int[] IMAGE_COCKROACHES = {
            R.mipmap.img_game_cockroach_01,
            R.mipmap.img_game_cockroach_02,
            R.mipmap.img_game_cockroach_03,
    };

    private GameCarpetActivity activity;
    private MyCarpetCallback carpetCallback;
    private BleCarpet bleCarpet;
    private BleLoadingDialog bleLoadingDialog;
    /**
     * Sized to the 3×3 grid; carpetStateChangeListener is registered on it in onCreateView.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(3, 3);

    private int row = 3;
    private int col = 3;

    private enum GameStage {
        READY_TO_PLAY, PAUSE, PLAYING, END
    }

    /**
     * gameStageBeforePause holds the stage to go back to when the paused game is resumed from the
     * play button.
     */
    private GameStage gameStage = GameStage.READY_TO_PLAY;
    private GameStage gameStageBeforePause = GameStage.READY_TO_PLAY;
    private Timer clockTimer = new Timer(true);
    private Timer cockroachTimer = new Timer(true);
    private TimerTask clockTimerTask;
    private HideCockroachTimerTask hideCockroachTimerTask;
    /**
     * Seconds a cockroach stays visible before the hide task fires; set from the speed dialog.
     */
    private int showDuration = 2;

    private CarpetSensorState.StateChangedListener carpetStateChangeListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onCarpetChanged(int row, int col, boolean status) {
            // Presses outside a running game, including while paused or at the end, are ignored.
            if (gameStage != GameStage.PLAYING) return;

            if (status) {
                // Every press counts as a step, hit or not; the center cell (pos 4) never holds a
                // cockroach, so pressing it only adds a step.
                gameResult.setAllStep(gameResult.getAllStep() + 1);

                // Row-major index matching the order createCards filled the list in, e.g. row 2,
                // col 1 gives 7.
                int pos = row * 3 + col;
                Cockroach cockroach = cockroaches.get(pos);

                if (cockroach.isShown()) {
                    gameResult.setCorrectCockroach(gameResult.getCorrectCockroach() + 1);
                    soundPool.play(sound_cockroach_punched, 1, 1, 0, 0, 1);

                    // The pending show and hide are cancelled first, so the hit cockroach does not
                    // get hidden and replaced by the old schedule; the next one then appears after
                    // a one-second pause.
                    pauseShowCockroach();
                    imgViews[row][col].setImageResource(R.mipmap.img_game_cockroach_punched);
                    cockroach.setShown(false);

                    showCockroach(1);
                }
            }
        }

        @Override
        public void onSensorChanged(int row, int col, boolean status) {}
    };

    private GameCarpetChasingResultDialog resultDialog;

    private SoundPool soundPool;

    private GameCarpetChasingResultDialog.SelectedListener resultDialogSelectedListener = new GameCarpetChasingResultDialog.SelectedListener() {
        @Override
        public void restart() {
            // Restart rebuilds sounds, music and the grid and returns to the ready stage; the
            // clock text shows the current clockCount, which only startClock resets to gameTime.
            initViews();
        }

        @Override
        public void toMenu() {
            activity.finish();
        }
    };

    private ImageButton imgViews[][];
    private int imgBgs[][];
    private Handler handler = new Handler(Looper.getMainLooper());

    private int lastCockroachPos = -1;
    private long gameTime = 60; // the time of the game play
    /**
     * Seconds left in the running game; startClock copies gameTime into it and each clock tick
     * lowers it by one.
     */
    private long clockCount = gameTime; // the time of the timer counts.
    /**
     * Read and written from the UI-thread clock runnable and set by the pause and resume handlers;
     * a paused clock keeps its Timer running but its ticks change nothing.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);

    private List<Cockroach> cockroaches = new ArrayList<>();

    private GameCarpetChasingResult gameResult;

    private int sound_cockroach_try_me[] = new int[3];
    private int sound_cockroach_punched;
    MediaPlayer mp_game_background;
    /**
     * Set in onPause and read in onResume, so music only restarts if it was playing when the
     * screen was left.
     */
    boolean musicPausedOnLeave;   // the looping music was playing when the screen was left
    private GameChasingDurationDialog gameChasingDurationDialog;
    private GameChasingDurationDialog.OnDurationSelectedListener gameChasingDurationListener = new GameChasingDurationDialog.OnDurationSelectedListener() {
        @Override
        public void onDurationSelect(int duration) {
            // Choice 11 stands for "until pressed": 2147483 seconds (about 24.8 days), so the hide
            // task effectively never fires before a hit.
            if (duration == 11) {
                // shown until pressed
                showDuration = Integer.MAX_VALUE / 1000;
                tab_tv_gameSpeed.setText(String.format(
                        Locale.getDefault(),
                        JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_until_pressed),
                        duration
                ));
            } else {
                showDuration = duration;
                tab_tv_gameSpeed.setText(String.format(
                        Locale.getDefault(),
                        JResUtils.getString(activity, R.string.game_carpet_chasing_game_speed_format),
                        duration
                ));
            }
        }
    };

    private AnonymousPlayer anonymousPlayer;
    private AnonymousPlayerDialog anonymousPlayerDialog;

    /**
     * Stays null until the player dialog reports a choice; shareData uploads for this player only
     * when it is set.
     */
    private AnonymousPlayerDialog.OnAnonymousPlayerSelectListener onAnonymousPlayerSelectListener = player -> anonymousPlayer = player;

    /////////////////////////////////////////////////////////////////////
    //
    //  public methods
    //
    /////////////////////////////////////////////////////////////////////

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
        return R.layout.view_game_carpet_chasing_punch_cockroach;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be a GameCarpetActivity, whose speak and finish are used
        // later.
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding must precede initViews, which reads the bound clock, play tab and grid
        // container.
        unbinder = ButterKnife.bind(this, jView);

        // Initial views
        initViews();

        carpetSensorState.setStateChangedListener(carpetStateChangeListener);

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new callback per resume, cleared in onPause, so sensor frames only arrive while the
        // fragment is in the foreground.
        bleCarpet.setCallback(carpetCallback = new MyCarpetCallback());
        // mp_game_background is created in initViews from onCreateView, which runs before the
        // first onResume and onPause.
        if (musicPausedOnLeave) mp_game_background.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
        // Remembering the state keeps a paused or not-yet-started game silent when the screen
        // comes back.
        musicPausedOnLeave = mp_game_background.isPlaying();
        if (musicPausedOnLeave) mp_game_background.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbind
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending show, hide and clock tasks and both timers, and frees the music
        // player and sounds. Any exception is only printed.
        try {
            carpetSensorState.setStateChangedListener(null);
            handler.removeCallbacksAndMessages(null);
            if (hideCockroachTimerTask != null) hideCockroachTimerTask.cancel();
            if (clockTimerTask != null) clockTimerTask.cancel();
            if (clockTimer != null) clockTimer.cancel();
            clockTimer = null;
            if (cockroachTimer != null) cockroachTimer.cancel();
            cockroachTimer = null;
            if (mp_game_background != null) mp_game_background.release();
            if (soundPool != null) soundPool.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////////////////////////////////
    //
    //  private class
    //
    /////////////////////////////////////////////////////////////////////
    private class Cockroach {
        private int posX;
        private int posY;
        private boolean isShown;

        public Cockroach(int posX, int posY, boolean isShown) {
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

        /**
         * Equality compares position only, ignoring whether the cockroach is shown.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (!(obj instanceof Cockroach)) return false;

            Cockroach o = (Cockroach) obj;
            return o.posX == posX && o.posY == posY;
        }
    }

    /**
     * Lets a tap on a tile stand in for a carpet press on that cell, with the same scoring path.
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
     * Posts, after second seconds, one step of the show/hide loop: count a new cockroach, clear
     * the grid, place one, then schedule its hide on cockroachTimer after showDuration seconds.
     */
    private void showCockroach(int second) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameResult.setAllCockroach(gameResult.getAllCockroach() + 1);

                // hide cockroach.
                hideAllCockroach();

                // show cockroach.
                int pos = (int) (Math.random() * 100) % 9;
                // Redraws until the cell is neither the center nor the previous cell, so two
                // cockroaches in a row never share a cell; lastCockroachPos starts at -1, so at
                // first only the center is excluded.
                while (pos == 4 || pos == lastCockroachPos) {
                    pos = (int) (Math.random() * 100) % 9;
                }
                lastCockroachPos = pos;
                cockroaches.get(pos).setShown(true);

                // pos is row-major: pos 5 gives column 2 (5 % 3) and row 1 (5 / 3).
                int posX = pos % col;
                int posY = pos / col;
                int img = IMAGE_COCKROACHES[(int) (Math.random() * 100) % IMAGE_COCKROACHES.length];
                imgViews[posY][posX].setImageResource(img);

                // play sound.
                soundPool.play(sound_cockroach_try_me[(int) (Math.random() * 100) % 3], 1, 1, 0, 0, 1);

                // onDestroy sets the timer to null after cancelling it, so a fresh daemon timer is
                // made when it is needed again.
                if (cockroachTimer == null) cockroachTimer = new Timer(true);
                // The task is stored so a hit, a pause or the end can cancel it; showDuration *
                // 1000L is done in long milliseconds.
                cockroachTimer.schedule(hideCockroachTimerTask = new HideCockroachTimerTask(), showDuration * 1000L);
            }
        }, second * 1000);
    }

    /**
     * Stops the loop: drops any show posted on the handler and cancels a pending hide, leaving the
     * cockroach on screen as it is.
     */
    private void pauseShowCockroach() {
        handler.removeCallbacksAndMessages(null);
        if (hideCockroachTimerTask != null) hideCockroachTimerTask.cancel();
    }

    /**
     * Fires on the Timer thread, so the view work is moved to the UI thread; when still playing it
     * shows the next cockroach at once, which keeps the loop going.
     */
    private class HideCockroachTimerTask extends TimerTask {

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("game result all cockroach + 1: " + gameResult.getAllCockroach());
                    hideAllCockroach();

                    if (gameStage == GameStage.PLAYING) showCockroach(0);
                }
            });
        }
    }

    private void hideAllCockroach() {
        for (int y = 0; y < row; y++) {
            for (int x = 0; x < col; x++) {
                // The center tile is never used, so its shown flag and image are left as they are.
                if (x == 1 && y == 1) continue; // for center

                // With row and col both 3, y * row + x is the same row-major index createCards
                // used.
                cockroaches.get(y * row + x).setShown(false);
                // Restores the tile's own background picked in createCards, replacing any
                // cockroach or punched image.
                imgViews[y][x].setImageResource(imgBgs[y][x]);
            }
        }
    }

    /**
     * Starts a countdown from gameTime on clockTimer, one tick per second; the first tick runs at
     * once.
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
                            // Ticks while paused return early, so the count freezes until
                            // resumeClock clears the flag.
                            if (isClockPause.get()) return;

                            clockCount--;
                            // E.g. clockCount 75 shows "01:15".
                            tv_clock.setText(String.format(
                                    Locale.getDefault(),
                                    "%02d:%02d",
                                    clockCount / 60,
                                    clockCount % 60
                            ));

                            // Because the first tick runs at once, a 60-second game shows 00:59
                            // immediately and reaches 00:00, ending the game, on the tick 59
                            // seconds later.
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
     * Cancels only the task; clockTimer stays usable for the next startClock.
     */
    private void stopClock() {
        try {
            if (clockTimerTask != null) clockTimerTask.cancel();
            clockTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a stage to the UI; the tag set on the play tab (0 ready, 1 playing, 2 paused) is
     * what onViewClicked reads to decide what the next press does.
     */
    private void changeGameStage(GameStage gameStage) {
        if (gameStage == GameStage.READY_TO_PLAY) {
            tab_cstLayout_play.setTag(0);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            tab_iv_play.setImageResource(R.drawable.ic_play);

            // The game time and speed selectors can only be opened in the ready stage.
            cstLayout_clock.setClickable(true);
            tab_tv_gameSpeed.setClickable(true);
        } else if (gameStage == GameStage.PLAYING) {
            tab_cstLayout_play.setTag(1);
            tab_iv_play.setImageResource(R.drawable.ic_pause);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));

            setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_started));

            // Entering PLAYING, from start or from resume, clears the grid and shows a cockroach
            // at once, so a resumed game gets a fresh cockroach.
            hideAllCockroach();
            showCockroach(0);

            cstLayout_clock.setClickable(false);
            tab_tv_gameSpeed.setClickable(false);
        } else if (gameStage == GameStage.PAUSE) {
            tab_cstLayout_play.setTag(2);
            tab_iv_play.setImageResource(R.drawable.ic_play);
            tab_tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));

            pauseClock();
            pauseShowCockroach();

            setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_paused));
        } else if (gameStage == GameStage.END) {
            // The end stage sets no tag; the result dialog is not cancelable, so its restart or
            // menu choice decides what happens next.
            stopClock();
            pauseShowCockroach();

            // The recorded time is the chosen game length, not the time left on the clock.
            gameResult.setTime(gameTime);

            shareData();

            resultDialog = GameCarpetChasingResultDialog.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultDialogSelectedListener);
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(), GameCarpetChasingResultDialog.class.getSimpleName());
        }
    }

    private void setMessage(String message) {
        // The message is spoken through the activity as well as shown.
        activity.speak(message);
        tv_message.setText(message);
    }

    /**
     * Rebuilds the grid: row horizontal LinearLayouts of equal height, each holding col
     * equal-width ImageButtons, with matching imgViews, imgBgs and cockroaches entries.
     */
    private void createCards(int row, int col) {
        cockroaches = new ArrayList<>();
        imgViews = new ImageButton[row][col];
        imgBgs = new int[row][col];

        ll_gameContent.removeAllViews();

        for (int i = 0; i < row; i++) {
            LinearLayout linearLayout = new LinearLayout(activity);
            LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
            );
            paramsLinearLayout.weight = 1;
            linearLayout.setLayoutParams(paramsLinearLayout);

            for (int j = 0; j < col; j++) {
                ImageButton imgView = new ImageButton(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.weight = 1;
                int marginSize = (int) JScreenUtils.dp2px(activity, 5);
                params.setMargins(marginSize, marginSize, marginSize, marginSize);
                imgView.setLayoutParams(params);
                imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imgView.setBackgroundColor(Color.TRANSPARENT);

                // IMAGE_BACKGROUND holds one drawable, so every tile gets the grass image.
                int imgBg = IMAGE_BACKGROUND[(int) (Math.random() * 100) % IMAGE_BACKGROUND.length];
                imgBgs[i][j] = imgBg;
                imgView.setImageResource(imgBg);

                linearLayout.addView(imgView);
                imgViews[i][j] = imgView;
                // The listener takes column then row, hence (j, i).
                imgView.setOnClickListener(new MySimulatorClickListener(j, i));

                // Added in row-major order, so cell (i, j) is at index i * col + j.
                cockroaches.add(new Cockroach(j, i, false));
            }
            ll_gameContent.addView(linearLayout);
        }
    }

    /**
     * Builds a fresh round: audio, the grid and the ready stage. Runs from onCreateView and from
     * the result dialog's restart.
     */
    private void initViews() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Any earlier pool and player are released before new ones are created, so a restart does
        // not keep the previous ones alive.
        if (soundPool != null) soundPool.release();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(16)
                .build();
        // The three "try me" sound IDs are picked at random by showCockroach; the punched sound is
        // played on a hit.
        sound_cockroach_try_me[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_01, 1);
        sound_cockroach_try_me[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_02, 1);
        sound_cockroach_try_me[2] = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_try_me_03, 1);
        sound_cockroach_punched = soundPool.load(activity.getApplicationContext(), R.raw.game_cockroach_punched, 1);

        if (mp_game_background != null) mp_game_background.release();
        mp_game_background = MediaPlayer.create(activity, R.raw.game_chasing_music_01);
        // The music loops until paused or released.
        mp_game_background.setLooping(true);

        tab_cstLayout_play.setTag(0);

        // clock
        tv_clock.setText(String.format(
                Locale.getDefault(),
                "%02d:%02d",
                clockCount / 60,
                clockCount % 60
        ));

        // create card simulators.
        createCards(row, col);

        hideAllCockroach();

        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);

        anonymousPlayer = null;
        // The anonymous player choice is cleared each round; this dialog is only prepared here and
        // shown elsewhere.
        anonymousPlayerDialog = AnonymousPlayerDialog.Companion.newInstance();
        anonymousPlayerDialog.setOnAnonymousPlayerSelectListener(onAnonymousPlayerSelectListener);
    }

    @OnClick({R.id.gameCarpetOtherCockroach_imBtn_reality, R.id.gameCarpetOtherCockroach_cstLayout_gameMenu, R.id.gameCarpetOtherCockroach_cstLayout_clock, R.id.gameCarpetOtherCockroach_cstLayout_play, R.id.gameCarpetOtherCockroach_tv_gameSpeed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetOtherCockroach_imBtn_reality:
                RealityOrientationDialog.newInstance().show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
                break;
            case R.id.gameCarpetOtherCockroach_cstLayout_clock:
                // The dialog opens on the current length split into minutes and seconds, e.g. 90
                // gives 1 and 30.
                gameTimeSelectDialog = GameTimeSelectDialog.newInstance(
                        (int) (gameTime / 60), (int) (gameTime % 60)
                );
                gameTimeSelectDialog.setOnGameTimeSelectedListener(gameTimeSelectedListener);
                gameTimeSelectDialog.show(getChildFragmentManager(), GameTimeSelectDialog.class.getSimpleName());
                break;
            case R.id.gameCarpetOtherCockroach_cstLayout_play:
                // The tag is an Integer set by changeGameStage, never null after initViews.
                int tag = (Integer) tab_cstLayout_play.getTag();
                if (tag == 0) {
                    // A tag of 0 only starts a game from the ready stage; gameResult is created
                    // before PLAYING because the show loop and the press listener write into it.
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        gameResult = new GameCarpetChasingResult();
                        startClock();

                        gameStage = GameStage.PLAYING;
                        changeGameStage(gameStage);

                        mp_game_background.start();
                    }
                } else if (tag == 1) {
                    // Remember the stage so resume returns to it, which is PLAYING in practice
                    // since the tag is 1 only while playing.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    changeGameStage(gameStage);

                    mp_game_background.pause();
                } else if (tag == 2) {
                    // Unfreezes the same countdown; the clock is not restarted.
                    resumeClock();

                    gameStage = gameStageBeforePause;
                    changeGameStage(gameStage);

                    setMessage(JResUtils.getString(activity, R.string.game_carpet_chasing_cockroach_message_resumed));

                    mp_game_background.start();
                }
                break;
            case R.id.gameCarpetOtherCockroach_cstLayout_gameMenu:
                activity.finish();
                break;
            case R.id.gameCarpetOtherCockroach_tv_gameSpeed:
                gameChasingDurationDialog = GameChasingDurationDialog.newInstance(showDuration);
                gameChasingDurationDialog.setOnDurationSelectedListener(gameChasingDurationListener);
                gameChasingDurationDialog.show(getChildFragmentManager(), GameChasingDurationDialog.class.getSimpleName());
                break;
        }
    }

    /**
     * Uploads the result in up to three calls, each subscribed on a new thread with results
     * observed on the main thread and no result handling.
     */
    private void shareData() {
        // This upload uses the carpet's Bluetooth address and runs whether or not anyone is signed
        // in.
        ShareITRIDataApi.INSTANCE.shareChasingResult(BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(), ShareDataApiConstants.ChasingGameType.Level01, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Without a sign-in method neither the signed-in player nor the anonymous player result is
        // uploaded.
        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) return;
        ShareDataApi.INSTANCE.shareChasingResult(Games.getInstance(activity).getPlayer(), ShareDataApiConstants.ChasingGameType.Level01, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (anonymousPlayer != null) {
            Logger.t(TAG).d("share anonymous data");
            ShareDataApi.INSTANCE.shareChasingResult(anonymousPlayer, ShareDataApiConstants.ChasingGameType.Level01, gameResult)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /////////////////////////////////////////////////////////////////////
    //
    //  override methods
    //
    /////////////////////////////////////////////////////////////////////
    private class MyCarpetCallback implements BleCarpet.DeviceCallback {

        /**
         * Shows a non-cancelable loading dialog while the carpet reconnects; onConnected dismisses
         * it.
         */
        @Override
        public void onReconnect() {
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onConnected() {
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            // Each frame goes to carpetSensorState, which carries carpetStateChangeListener,
            // registered in onCreateView.
            carpetSensorState.updateSensors(sensors);
        }
    }

    private GameTimeSelectDialog gameTimeSelectDialog;
    private GameTimeSelectDialog.OnGameTimeSelectedListener gameTimeSelectedListener = new GameTimeSelectDialog.OnGameTimeSelectedListener() {
        @Override
        public void onGameTimeSelect(int minute, int second) {
            // E.g. 1 minute 30 seconds gives 90 and shows "01:30"; clockCount is not touched and
            // takes this value at the next startClock.
            gameTime = minute * 60 + second;

            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", gameTime / 60, gameTime % 60));
        }
    };

    /**
     * ButterKnife fills these views in onCreateView and clears them in unbind from onDestroyView,
     * so code that touches them must run while the view exists.
     */
    @BindView(R.id.gameCarpetOtherCockroach_cstLayout_clock)
    ConstraintLayout cstLayout_clock;
    @BindView(R.id.gameCarpetOtherCockroach_tv_clock)
    TextView tv_clock;
    @BindView(R.id.gameCarpetOtherCockroach_tv_message)
    TextView tv_message;
    @BindView(R.id.gameCarpetOtherCockroach_ll_gameContent)
    LinearLayout ll_gameContent;
    @BindView(R.id.gameCarpetOtherCockroach_iv_play)
    ImageView tab_iv_play;
    @BindView(R.id.gameCarpetOtherCockroach_tv_play)
    TextView tab_tv_play;
    @BindView(R.id.gameCarpetOtherCockroach_cstLayout_play)
    ConstraintLayout tab_cstLayout_play;
    @BindView(R.id.gameCarpetOtherCockroach_cstLayout_gameMenu)
    ConstraintLayout tab_cstLayout_gameMenu;
    @BindView(R.id.gameCarpetOtherCockroach_tv_gameSpeed)
    TextView tab_tv_gameSpeed;
    /**
     * Kept from the bind in onCreateView so onDestroyView can release the bindings.
     */
    Unbinder unbinder;
    @BindView(R.id.gameCarpetOtherCockroach_imBtn_reality)
    ImageButton btn_reality;
    @BindView(R.id.gameCarpetOtherCockroach_iv_clock)
    ImageView iv_clock;
}
