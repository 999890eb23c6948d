/*
 * Runs a memory pairs game on a 3x3 carpet grid whose centre cell has no card, so eight cards form
 * four pairs. Sensor readings from the BLE carpet pass through MyBleCarpetCallback into
 * CarpetSensorState, whose StateChangedListener drives the game. In HINT a press covers the cards
 * and switches to PLAYING, and in PLAYING each press turns one card, with every second press
 * checked for a pair. The play button's tag and gameStage together decide whether a click starts,
 * pauses or resumes, while two one-second timers count total play time and memorisation time.
 * After four pairs the counts are stored, shared and shown in a result dialog that restarts
 * through initGame or finishes the activity.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lanvevan.whiztoys.api.NotifyGameStatusApi;
import com.lanvevan.whiztoys.api.ShareDataApi;
import com.lanvevan.whiztoys.api.ShareITRIDataApi;
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.dialog.RealityOrientationDialog;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.utils.Prefs;

import eu.davidea.flipview.FlipView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * 遊戲：配對
 */
public class GameCarpetMatchRobotFragment extends JFragment {

    private static final String TAG = GameCarpetMatchRobotFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Stages of one round: READY_TO_PLAY waits for the play button, HINT shows all unmatched cards
     * while the memorisation clock runs, PLAYING takes card picks, PAUSE stops the main clock, END
     * shows the result; only HINT and PLAYING react to carpet presses.
     */
    private enum GameStage {
        READY_TO_PLAY, PAUSE, PLAYING, END, HINT
    }

    @BindView(R.id.gameCarpetMatchImage_rl_tabBar)
    RelativeLayout rl_tabBar;
    @BindView(R.id.gameCarpetMatchImage_iv_play)
    ImageView iv_play;
    @BindView(R.id.gameCarpetMatchImage_tv_play)
    TextView tv_play;
    @BindView(R.id.gameCarpetMatchImage_rl_center)
    RelativeLayout rl_center;
    /**
     * One card view per grid cell; the centre cell (1,1) has none, which initViews records as null
     * in cardViews.
     */
    @BindView(R.id.gameCarpetMatchImage_fv_00)
    FlipView fv_00;
    @BindView(R.id.gameCarpetMatchImage_fv_01)
    FlipView fv_01;
    @BindView(R.id.gameCarpetMatchImage_fv_02)
    FlipView fv_02;
    @BindView(R.id.gameCarpetMatchImage_fv_10)
    FlipView fv_10;
    @BindView(R.id.gameCarpetMatchImage_fv_12)
    FlipView fv_12;
    @BindView(R.id.gameCarpetMatchImage_fv_20)
    FlipView fv_20;
    @BindView(R.id.gameCarpetMatchImage_fv_21)
    FlipView fv_21;
    @BindView(R.id.gameCarpetMatchImage_fv_22)
    FlipView fv_22;

    @BindView(R.id.gameCarpetMatchImage_tv_clock)
    TextView tv_clock;
    @BindView(R.id.gameCarpetMatchImage_tv_message)
    TextView tv_message;
    @BindView(R.id.gameCarpetMatchImage_ll_hint)
    LinearLayout ll_hint;
    @BindView(R.id.gameCarpetMatchImage_iv_helper)
    ImageView iv_helper;

    @BindView(R.id.gameCarpetMatchImage_ll_gameMenu)
    LinearLayout ll_gameMenu;
    /**
     * Its tag holds the button state read by onViewClicked: 0 starts a round, 1 pauses it and 2
     * resumes it.
     */
    @BindView(R.id.gameCarpetMatchImage_ll_play)
    LinearLayout ll_play;
    @BindView(R.id.gameCarpetMatchImage_imBtn_reality)
    ImageButton imBtn_reality;
    @BindView(R.id.gameCarpetMatchImage_tv_clock_title)
    TextView tv_clock_title;

    private GameCarpetActivity activity;
    private BleCarpet bleCarpet;
    private BleLoadingDialog bleLoadingDialog;

    /**
     * Turns raw sensor readings into per-cell events for a 3 by 3 grid; its listener is set in
     * onCreateView and removed in onDestroyView.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(3, 3);
    /**
     * The eight cards built in initViews, two per property; initGame deals these same objects
     * again on every round.
     */
    private ImageCard[] standardCards;
    /**
     * Indexed [row][col] with null at the centre; a null entry makes dealing and flipping skip
     * that cell.
     */
    private FlipView[][] cardViews;
    /**
     * Card dealt to each cell; it stays null at the centre, so a press there does nothing.
     */
    private ImageCard[][] cards = new ImageCard[3][3];
    /**
     * True while a card is face up through play: set when picked, kept after a match and reset
     * after a miss; hint flips and flip-backs leave true cells alone.
     */
    private boolean[][] cardStates = new boolean[3][3];
    private SoundPool soundPool;
    private int soundCard, soundSuccess, soundFailure;
    private GameStage gameStage;
    private GameStage gameStageBeforePause;
    private MediaPlayer mediaPlayer;
    /**
     * Two end-of-round sounds, one chosen at random in the END stage.
     */
    private int[] soundGamePass = new int[2];

    /**
     * Misses in a row; a match resets it, and on reaching 3 an encouragement is sent and it starts
     * again from 0.
     */
    private int cardMatchFailureCount;

    private MyBleCarpetCallback carpetCallback;

    private CarpetSensorState.StateChangedListener carpetStateChangedListener = new CarpetSensorState.StateChangedListener() {

        @Override
        public void onSensorChanged(int row, int col, boolean isHeavyDown) {
        }

        @Override
        public void onCarpetChanged(int row, int col, boolean isClicked) {
            // Only the press of a cell counts, not its release.
            if (!isClicked) return;
            // A press while all cards are shown ends the hint: coverCards turns the others down,
            // opens the pressed card and sets PLAYING, so the check below then handles this same
            // press as the first pick of a turn.
            if (gameStage == GameStage.HINT) {
                coverCards(row, col);
                // Stops memorisation counting, which also hands tv_clock back to the main timer.
                pauseClockMemorisation();
            }
            if (gameStage == GameStage.PLAYING) {
                // Cards already face up, matched ones included, are ignored, so one cell pressed
                // twice can never pair with itself.
                if (cardStates[row][col] || cards[row][col] == null) return; // 已經翻開過的牌
                tempFlippedCards.add(cards[row][col]);
                JLog.d(true, TAG, "選到卡牌: " + cards[row][col].getRow() + ", " + cards[row][col].getCol());
                cardViews[row][col].flip(true);
                soundPool.play(soundCard, 1, 1, 0, 0, 1);
                // The card name is spoken on every pick, without the volume check that setMessage
                // applies.
                activity.speak(cards[row][col].getName());
                cardStates[row][col] = true;

                // A second pick ends a turn, so stepCount counts turns, not presses; picks at
                // (0,0) then (2,1) raise it by 1 whether or not they match.
                if (tempFlippedCards.size() == 2) {
                    stepCount++;
                    JLog.d(true, TAG, "檢查卡牌囉");
                    ImageCard card_01 = tempFlippedCards.get(0);
                    ImageCard card_02 = tempFlippedCards.get(1);
                    // equals compares only property, so the two cards built with the same property
                    // match each other.
                    if (card_01.equals(card_02)) {//配對成功
                        cardMatchFailureCount = 0;
                        NotifyGameStatusApi.execute(activity, 101, "太棒了，配對成功了");
                        JLog.d(true, TAG, "翻對囉");
                        gameSuccessCount++;
                        soundPool.play(soundSuccess, 1, 1, 0, 0, 1);
                        // Both stay true so later hints, flip-backs and presses leave the pair
                        // face up.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = true;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = true;
                    } else {//回復原狀
                        // Example: three misses in a row send the message once and reset the
                        // count, so a fourth miss counts as 1 again.
                        cardMatchFailureCount++;
                        if (cardMatchFailureCount == 3) {
                            cardMatchFailureCount = 0;
                            NotifyGameStatusApi.execute(activity, 101, "差一點，繼續加油喔");
                        }
                        JLog.d(true, TAG, "翻錯囉");
                        soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                        // Cleared at once so the cells can be picked again, while the views stay
                        // open for 1000 ms until CardFlipBackRunnable turns them down.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = false;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = false;
                        flipBackHandler.postDelayed(new CardFlipBackRunnable(
                                tempFlippedCards.get(0).getRow(),
                                tempFlippedCards.get(0).getCol(),
                                tempFlippedCards.get(1).getRow(),
                                tempFlippedCards.get(1).getCol()), 1000);
                    }
                    // Cleared after either outcome so the next press starts a new turn.
                    tempFlippedCards.clear();
                }
                // Four pairs cover all eight cards, ending the round.
                if (gameSuccessCount == 4) {
                    gameStage = GameStage.END;
                    changeGameStage(gameStage);
                }
            }
        }
    };

    /**
     * Turns the two cards of a missed turn face down after the delay, but only cells still false
     * in cardStates, so a card picked again within that second stays open.
     */
    private class CardFlipBackRunnable implements Runnable {

        int row_00, col_00, row_01, col_01;

        CardFlipBackRunnable(int row_00, int col_00, int row_01, int col_01) {
            this.row_00 = row_00;
            this.col_00 = col_00;
            this.row_01 = row_01;
            this.col_01 = col_01;
        }

        @Override
        public void run() {
            try {
                JLog.d(true, TAG, String.format(Locale.getDefault(), "把卡翻回去唷: %d, %d; %d, %d", row_00, col_00, row_01, col_01));
                if (!cardStates[row_00][col_00]) cardViews[row_00][col_00].flip(false);
                if (!cardStates[row_01][col_01]) cardViews[row_01][col_01].flip(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Feeds a card view's flip into the same onCarpetChanged path as a carpet press by mapping
     * each view id to its cell; no view maps to the centre, and the sensor state is cleared after
     * each flip.
     */
    private FlipView.OnFlippingListener flippingListener = new FlipView.OnFlippingListener() {

        @Override
        public void onFlipped(FlipView flipView, boolean flipped) {
            if (flipView.getId() == R.id.gameCarpetMatchImage_fv_00) {
                carpetStateChangedListener.onCarpetChanged(0, 0, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_01) {
                carpetStateChangedListener.onCarpetChanged(0, 1, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_02) {
                carpetStateChangedListener.onCarpetChanged(0, 2, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_10) {
                carpetStateChangedListener.onCarpetChanged(1, 0, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_12) {
                carpetStateChangedListener.onCarpetChanged(1, 2, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_20) {
                carpetStateChangedListener.onCarpetChanged(2, 0, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_21) {
                carpetStateChangedListener.onCarpetChanged(2, 1, flipped);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_22) {
                carpetStateChangedListener.onCarpetChanged(2, 2, flipped);
            }
            carpetSensorState.clear();
        }
    };

    private GameCarpetMatchResultDialog resultDialog;

    /**
     * Restart deals a fresh round through initGame; the menu choice finishes the activity.
     */
    private GameCarpetMatchResultDialog.SelectedListener resultSelectedListener = new GameCarpetMatchResultDialog.SelectedListener() {

        @Override
        public void restart() {
            initGame();
        }

        @Override
        public void toMenu() {
            activity.finish();
        }
    };

    /**
     * Bound to the main looper so delayed flip-backs touch views on the UI thread.
     */
    private Handler flipBackHandler = new Handler(Looper.getMainLooper());
    /**
     * Daemon timers cancelled and set to null in onDestroyView; a cancelled Timer cannot schedule
     * new tasks, so the clocks cannot be started after that.
     */
    private Timer clockTimer = new Timer(true);
    private TimerTask clockTimerTask;
    private Timer clockTimerMemorisation = new Timer(true);
    private TimerTask clockTimerTaskMemorisation;

    Unbinder unbinder;
    /**
     * Picks of the current turn, holding zero or one card between presses.
     */
    private List<ImageCard> tempFlippedCards = new ArrayList<>();
    /**
     * Pairs found this round; reaching 4 ends it.
     */
    private int gameSuccessCount = 0;
    /**
     * Created on each start click and filled in the END stage.
     */
    private GameCarpetMatchResult gameResult;

    /**
     * Seconds since start, skipping ticks while paused; the hint time is included.
     */
    private long clockCount = 0;
    /**
     * Read on each tick; when true the tick is dropped, so the count halts without cancelling the
     * task.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);
    /**
     * Seconds with all cards shown; hint clicks do not reset it, so it sums every hint period of
     * the round.
     */
    private long clockCountMemorisation = 0;
    private AtomicBoolean isClockPauseMemorisation = new AtomicBoolean(false);
    /**
     * Completed turns of two picks each.
     */
    private int stepCount = 0;

    private Handler hintHandler = new Handler(Looper.getMainLooper());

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
        return R.layout.view_game_carpet_match_image;
    }

    /**
     * The looping music is created once per fragment, started and paused by stage changes and
     * lifecycle, and released in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);
        mediaPlayer = MediaPlayer.create(activity, R.raw.twirly_tops);
        mediaPlayer.setLooping(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initViews and initGame use them, and initViews must run first
        // because initGame deals from standardCards and cardViews.
        unbinder = ButterKnife.bind(this, jView);
        carpetSensorState.setStateChangedListener(carpetStateChangedListener);

        initViews();
        initGame();

        // Shown on every view creation; the reality button reopens the same dialog.
        RealityOrientationDialog.newInstance().show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh callback is installed on each resume and cleared in onPause, so carpet events
        // reach the game only while the fragment is resumed.
        bleCarpet.setCallback(carpetCallback = new MyBleCarpetCallback());
        // The looping music paused on leaving plays on when a game is back.
        if (gameStage == GameStage.PLAYING || gameStage == GameStage.HINT) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        try {
            carpetSensorState.setStateChangedListener(null);
            // Timers are cancelled here rather than in onPause, so the clocks keep ticking while
            // the fragment is paused.
            clockTimer.cancel();
            clockTimer = null;
            clockTimerMemorisation.cancel();
            clockTimerMemorisation = null;
            if (soundPool != null)
                soundPool.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) mediaPlayer.release();
    }

    /**
     * Resets the play count and schedules a tick every second; each tick moves to the UI thread,
     * so counts and views change only there, and tv_clock shows this count only while memorisation
     * is paused. Example: at 75 counted seconds the text is 01:15.
     */
    private void startClock() {
        try {
            clockCount = 0;
            isClockPause.set(false);
            clockTimerTask = new TimerTask() {

                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (isClockPause.get()) return;
                            clockCount++;
                            if (isClockPauseMemorisation.get()) {
                                tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCount / 60, clockCount % 60));
                            }
                        }
                    });
                }
            };
            // With delay 0 the first tick runs at once, so the count reads 1 right after starting.
            clockTimer.schedule(clockTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks keep firing but are skipped until resumeClock clears the flag.
     */
    private void pauseClock() {
        isClockPause.set(true);
    }

    private void resumeClock() {
        isClockPause.set(false);
    }

    /**
     * Cancels only the task; clockTimer itself stays usable for the next round's startClock.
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
     * Same tick pattern as startClock for memorisation time; each counted tick also writes
     * tv_clock and shows its title.
     */
    private void startClockMemorisation() {
        try {
            clockCountMemorisation = 0;
            isClockPauseMemorisation.set(false);
            clockTimerTaskMemorisation = new TimerTask() {

                @Override
                public void run() {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (isClockPauseMemorisation.get()) return;
                            clockCountMemorisation++;
                            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, clockCountMemorisation % 60));
                            tv_clock_title.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };
            clockTimerMemorisation.schedule(clockTimerTaskMemorisation, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the title and halts counting, which lets the main tick write tv_clock again.
     */
    private void pauseClockMemorisation() {
        tv_clock_title.setVisibility(View.GONE);
        isClockPauseMemorisation.set(true);
    }

    private void resumeClockMemorisation() {
        isClockPauseMemorisation.set(false);
    }

    /**
     * Cancels the task for the end of a round and hides the title; the count is kept for the
     * result.
     */
    private void stopClockMemorisation() {
        try {
            if (clockTimerTaskMemorisation != null) clockTimerTaskMemorisation.cancel();
            clockTimerTaskMemorisation = null;
            tv_clock_title.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deals a new round: each of the eight card cells takes a card removed at random from a copy
     * of standardCards, so every card is used once, gets its row and col, and becomes the view's
     * rear layout; all cards start face down and the stage becomes READY_TO_PLAY.
     */
    private void initGame() {
        List<ImageCard> colorCards = new LinkedList<>();
        // A copy, so removing dealt cards leaves standardCards whole for the next round.
        Collections.addAll(colorCards, standardCards);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cardStates[i][j] = false;
                if (cardViews[i][j] != null) {
                    cardViews[i][j].flip(false);
                    // Example: with 5 cards left, Math.random() * 5 floored gives an index from 0
                    // to 4.
                    cards[i][j] = colorCards.remove((int) Math.floor(Math.random() * colorCards.size()));
                    cards[i][j].setRowCol(i, j);
                    cardViews[i][j].removeView(cardViews[i][j].getRearLayout());
                    cardViews[i][j].addRearLayout(cards[i][j].getView(cardViews[i][j]));
                }
            }
        }
        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
    }

    /**
     * Applies a stage's screen state and side effects; callers store the stage in gameStage first,
     * since presses and clicks read gameStage.
     */
    private void changeGameStage(GameStage stage) {
        if (stage == GameStage.READY_TO_PLAY) {
            ll_hint.setVisibility(View.INVISIBLE);

            // Resets all counters and puts the play button back to its start state, tag 0.
            gameSuccessCount = 0;
            stepCount = 0;
            clockCountMemorisation = 0;
            clockCount = 0;
            // Shows 00:00 because the memorisation count was just reset.
            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, clockCountMemorisation % 60));
            tempFlippedCards.clear();
            ll_play.setTag(0);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            iv_play.setImageResource(R.drawable.ic_play);

            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_01));
        } else if (stage == GameStage.PLAYING) {
            NotifyGameStatusApi.execute(activity, 1, "遊戲開始囉，請試著翻牌並配對動物喜歡吃的食物");
            ll_hint.setVisibility(View.VISIBLE);
            ll_play.setTag(1);
            iv_play.setImageResource(R.drawable.ic_pause);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_image_message_game_started));
        } else if (stage == GameStage.PAUSE) {
            NotifyGameStatusApi.execute(activity, 2, "遊戲已經暫停");
            ll_hint.setVisibility(View.INVISIBLE);
            ll_play.setTag(2);
            iv_play.setImageResource(R.drawable.ic_play);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_resume));
            // Only the main clock is paused in this stage.
            pauseClock();
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_image_message_game_paused));
        } else if (stage == GameStage.END) {
            ll_hint.setVisibility(View.INVISIBLE);
            // Math.random() * 10 % 2 lies in [0, 2), so the cast picks index 0 or 1.
            soundPool.play(soundGamePass[(int) (Math.random() * 10 % 2)], 1, 1, 0, 0, 1);
            // Tasks are cancelled before the counts are read, so the stored times are final.
            stopClock();
            stopClockMemorisation();
            gameResult.setTime(clockCount);
            gameResult.setMemoryTime(clockCountMemorisation);
            gameResult.setStep(stepCount);
            // shareData sends gameResult, so it must follow the setters above.
            shareData();
            mediaPlayer.pause();
            resultDialog = GameCarpetMatchResultDialog.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultSelectedListener);
            // Not cancelable, so the round leaves only through restart or the menu.
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(), GameCarpetMatchResultDialog.class.getSimpleName());
        } else if (stage == GameStage.HINT) {
            NotifyGameStatusApi.execute(activity, 4, "使用提示，卡牌翻開");
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_message_hint_used));
            // Opens every card not already face up through play; memorisation counting resumes
            // from its current value.
            flipAllCard(true);
            resumeClockMemorisation();
        }
    }

    /**
     * Skips the centre and cells already face up through play.
     */
    private void flipAllCard(boolean bOpen) {
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                if (cardViews[i][j] != null)
                    if (!cardStates[i][j])
                        cardViews[i][j].flip(bOpen);
    }

    /**
     * Same as flipAllCard, except the cell at (row, col) is opened whatever bOpen is, unless it is
     * already face up through play.
     */
    private void flipAllCard(boolean bOpen, int row, int col) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (cardViews[i][j] != null)
                    if (!cardStates[i][j]) {
                        if (i == row && j == col) {
                            cardViews[i][j].flip(true);
                        } else {
                            cardViews[i][j].flip(bOpen);
                        }
                    }

            }
        }
    }

    /**
     * Ends a hint: only the pressed card stays or becomes open, then play continues.
     */
    private void coverCards(int row, int col) {
        flipAllCard(false, row, col);
        gameStage = GameStage.PLAYING;
        changeGameStage(gameStage);
    }

    /**
     * A card face: spoken name, image and pair property, plus the cell it was dealt to so a turn
     * can find its views again.
     */
    private class ImageCard {

        private String name;
        private int row;
        private int col;
        private int imageRes;
        /**
         * Pair key: cards with equal property match.
         */
        private int property;

        ImageCard(String name, int imageRes, int property) {
            this.name = name;
            this.imageRes = imageRes;
            this.property = property;
        }

        public String getName() {
            return name;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getProperty() {
            return property;
        }

        public void setRowCol(int row, int col) {
            this.row = row;
            this.col = col;

        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getCol() {
            return col;
        }

        /**
         * Builds the card face without attaching it to the FlipView; a white rounded rectangle
         * with a 1 dp stroke behind the image.
         */
        View getView(FlipView flipView) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_game_carpet_match_card_image, flipView, false);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The radius is 8 px, while the stroke width is converted from dp.
            drawable.setCornerRadius(8);
            drawable.setStroke((int) JScreenUtils.dp2px(activity, 1), JResUtils.getColor(activity, R.color.utilsDividerLB));
            drawable.setColor(Color.WHITE);

            view.findViewById(R.id.gameCarpetMatchImageCard_view_bg).setBackground(drawable);
            ((ImageView) view.findViewById(R.id.gameCarpetMatchImageCard_iv_image)).setImageResource(imageRes);
            return view;
        }

        /**
         * Same class and equal property; name, image and position are not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ImageCard image = (ImageCard) obj;
            return image.property == property;
        }
    }

    /**
     * Always shows the text, and speaks it only when the game volume preference is on.
     */
    private void setMessage(String message) {
        if (Prefs.Game.getVolume(activity)) {
            activity.speak(message);
        }
        tv_message.setText(message);
    }

    private void initViews() {
        AudioAttributes attributes =
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

        // Up to 16 sounds can play at once.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(16)
                .build();

        soundCard = soundPool.load(activity.getApplicationContext(), R.raw.game_match_card, 1);
        soundSuccess = soundPool.load(activity.getApplicationContext(), R.raw.game_match_success, 1);
        soundFailure = soundPool.load(activity.getApplicationContext(), R.raw.game_match_failure, 1);
        soundGamePass[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_01, 1);
        soundGamePass[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_02, 1);

        // The centre is null, which every grid loop checks.
        cardViews = new FlipView[][]{{fv_00, fv_01, fv_02}, {fv_10, null, fv_12}, {fv_20, fv_21, fv_22}};

        // Two copies each of properties 0 to 3, with the same name and image per pair.
        standardCards = new ImageCard[]{
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_01), R.drawable.img_game_match_robot_bot_01, 0),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_01), R.drawable.img_game_match_robot_bot_01, 0),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_02), R.drawable.img_game_match_robot_bot_02, 1),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_02), R.drawable.img_game_match_robot_bot_02, 1),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_03), R.drawable.img_game_match_robot_bot_03, 2),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_03), R.drawable.img_game_match_robot_bot_03, 2),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_04), R.drawable.img_game_match_robot_bot_04, 3),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_04), R.drawable.img_game_match_robot_bot_04, 3)
        };

        // Shows 00:00 before any round, as the memorisation count starts at 0.
        tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, clockCountMemorisation % 60));

        iv_helper.setImageResource(R.drawable.img_game_cockroach_helper);
    }

    @OnClick({R.id.gameCarpetMatchImage_ll_gameMenu, R.id.gameCarpetMatchImage_ll_play, R.id.gameCarpetMatchImage_ll_hint, R.id.gameCarpetMatchImage_imBtn_reality})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetMatchImage_imBtn_reality: {
                RealityOrientationDialog.newInstance().show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
                break;
            }
            case R.id.gameCarpetMatchImage_ll_gameMenu: {
                activity.finish();
                break;
            }
            case R.id.gameCarpetMatchImage_ll_play: {
                // Tag is an Integer set by changeGameStage or by the resume branch below.
                int tag = (int) ll_play.getTag();
                // Start acts only in READY_TO_PLAY: it starts the main clock, runs the PLAYING
                // branch for the button and message, starts music and the memorisation clock, then
                // at once opens all cards as HINT.
                if (tag == 0) {
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        cardMatchFailureCount = 0;
                        gameResult = new GameCarpetMatchResult();
                        startClock();
                        gameStage = GameStage.PLAYING;
                        changeGameStage(gameStage);
                        mediaPlayer.start();
                        startClockMemorisation();
                        gameStage = GameStage.HINT;
                        changeGameStage(gameStage);
                    }
                } else if (tag == 1) {
                    // Saves PLAYING or HINT so resume can return to it.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    mediaPlayer.pause();
                    changeGameStage(gameStage);
                } else if (tag == 2) {
                    // The tag is set here because resuming into HINT runs a branch that leaves the
                    // button untouched.
                    ll_play.setTag(1);
                    iv_play.setImageResource(R.drawable.ic_pause);
                    tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
                    resumeClock();
                    // Resuming into HINT runs the HINT branch again, reopening unmatched cards.
                    gameStage = gameStageBeforePause;
                    mediaPlayer.start();
                    changeGameStage(gameStage);
                }
                break;
            }
            case R.id.gameCarpetMatchImage_ll_hint: {
                // ll_hint is shown by the PLAYING branch and hidden on READY_TO_PLAY, PAUSE and
                // END; each use reopens the cards and adds to memorisation time.
                gameStage = GameStage.HINT;
                changeGameStage(gameStage);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Forwards sensor arrays to carpetSensorState, shows a non-cancelable loading dialog on
     * reconnect and dismisses it once connected.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback {

        @Override
        public void onConnected() {
            if (bleLoadingDialog != null) {
                bleLoadingDialog.dismiss();
            }
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onReconnect() {
            // Each reconnect creates a new dialog and replaces the stored reference.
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
    }

    /**
     * Always sends the result tagged with the carpet's device address; the player-linked copy is
     * sent only when a sign-in method is set. Both run on a new thread and are not awaited.
     */
    private void shareData() {
        ShareITRIDataApi.INSTANCE.shareMatchResult(BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(), ShareDataApiConstants.MatchGameType.Image, gameResult)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe();

        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) {
            return;
        }

        ShareDataApi.INSTANCE.shareMatchResult(Games.getInstance(activity).getPlayer(), ShareDataApiConstants.MatchGameType.Image, gameResult)
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
