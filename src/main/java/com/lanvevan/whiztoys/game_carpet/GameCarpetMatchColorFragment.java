/*
 * Runs a colour-matching memory game on a 3 by 3 floor carpet whose centre cell holds no card,
 * with eight face-down cards in four colour pairs shuffled across the outer cells. Carpet presses
 * arrive through the BLE callback, pass into carpetSensorState and reach
 * carpetStateChangedListener, which flips cards, compares each pair by colour name and turns
 * mismatches back after a second. Pressing play starts both the game clock and the memorisation
 * clock and enters HINT with every card shown; the first carpet press covers the cards, switches
 * to PLAYING and pauses the memorisation clock. changeGameStage applies each stage to the views,
 * clocks and status notifications. The fourth matched pair leads to END, which records the result,
 * shares it and opens the result dialog.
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
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.ViewUtils;
import com.orhanobut.logger.Logger;

import eu.davidea.flipview.FlipView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class GameCarpetMatchColorFragment extends JFragment {

    private static final String TAG = GameCarpetMatchColorFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Each card view is named by its row and column; there is no view for the centre cell (1,1),
     * which initViews leaves as null in cardViews.
     */
    @BindView(R.id.gameCarpetMatchColor_fv_00)
    FlipView fv_00;
    @BindView(R.id.gameCarpetMatchColor_fv_01)
    FlipView fv_01;
    @BindView(R.id.gameCarpetMatchColor_fv_02)
    FlipView fv_02;
    @BindView(R.id.gameCarpetMatchColor_fv_10)
    FlipView fv_10;
    @BindView(R.id.gameCarpetMatchColor_fv_12)
    FlipView fv_12;
    @BindView(R.id.gameCarpetMatchColor_fv_20)
    FlipView fv_20;
    @BindView(R.id.gameCarpetMatchColor_fv_21)
    FlipView fv_21;
    @BindView(R.id.gameCarpetMatchColor_fv_22)
    FlipView fv_22;

    @BindView(R.id.gameCarpetMatchColor_tv_message)
    TextView tv_message;

    @BindView(R.id.gameCarpetMatchColor_tv_clock)
    TextView tv_clock;

    @BindView(R.id.gameCarpetMatchColor_tv_clock_title)
    TextView tv_clock_title;

    @BindView(R.id.gameCarpetMatchColor_tv_play)
    TextView tv_play;

    @BindView(R.id.gameCarpetMatchColor_imBtn_reality)
    ImageButton imBtn_reality;

    @BindView(R.id.gameCarpetMatchColor_rl_center)
    RelativeLayout rl_center;

    @BindView(R.id.gameCarpetMatchColor_rl_tabBar)
    RelativeLayout rl_tabBar;

    /**
     * READY_TO_PLAY waits for the play button; HINT shows every free card while the memorisation
     * clock runs; PLAYING takes card presses; PAUSE stops both clocks; END follows the fourth
     * matched pair. Only HINT and PLAYING react to carpet presses.
     */
    private enum GameStage {
        READY_TO_PLAY,
        PAUSE,
        PLAYING,
        END,
        HINT
    }

    private GameCarpetActivity activity;
    @BindView(R.id.gameCarpetMatchColor_ll_gameMenu)
    LinearLayout ll_gameMenu;
    @BindView(R.id.gameCarpetMatchColor_ll_hint)
    LinearLayout ll_hint;
    @BindView(R.id.gameCarpetMatchColor_ll_play)
    LinearLayout ll_play;
    @BindView(R.id.gameCarpetMatchColor_iv_play)
    ImageView iv_play;

    /**
     * Turns raw sensor arrays from the carpet into per-cell events; its listener reports the row
     * and column that index the 3 by 3 arrays below.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(3, 3);

    /**
     * Read by the carpet listener to decide what a press means; each assignment is followed by a
     * changeGameStage call with the same value, which applies it to the screen.
     */
    private GameStage gameStage;

    private BleCarpet bleCarpet;
    private MyBleCarpetCallback carpetCallback;
    private BleLoadingDialog bleLoadingDialog;

    private SoundPool soundPool;
    private int soundCard;
    private int soundSuccess;
    private int soundFailure;
    /**
     * Two sound ids for the end of a game; END plays one picked at random.
     */
    private int[] soundGamePass = new int[2];

    /**
     * Set in onCreateView and released in onDestroyView together with the bound views.
     */
    Unbinder unbinder;

    /**
     * Card views indexed [row][col]; the centre entry is null, so the loops over it in initGame
     * and flipAllCard check for null first.
     */
    private FlipView[][] cardViews;

    /*
    0 | red
    1 | red
    2 | green
    3 | green
    4 | blue
    5 | blue
    6 | yellow
    7 | yellow
    */
    private ColorCard[] standardCards;
    /**
     * Colour card dealt to each cell by initGame; the centre stays null, which the carpet listener
     * uses to drop presses there.
     */
    private ColorCard[][] cards = new ColorCard[3][3];
    /**
     * True for a cell whose card is face up in the current turn or already matched; flipAllCard
     * and the flip-back runnable leave such cells alone, and the listener ignores presses on them.
     */
    private boolean[][] cardStates = new boolean[3][3];
    /**
     * Cards flipped in the current turn; it is checked and cleared as soon as it holds two, so it
     * never holds more.
     */
    private List<ColorCard> tempFlippedCards = new ArrayList<>();

    /**
     * Counts mismatches since the last match; at three an encouragement status is sent and it
     * starts again from zero.
     */
    private int cardMatchFailureCount;
    /**
     * Matched pairs in this game; eight cards make four pairs, so reaching 4 ends the game.
     */
    private int gameSuccessCount = 0;
    /**
     * Turns taken, one per pair of cards compared, whether they matched or not; stored in the
     * result as the step count.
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

    /**
     * onCreateView binds views against jView after the base call, so this layout must contain
     * every id bound above.
     */
    @Override
    public int setLayout() {
        return R.layout.view_game_carpet_match_color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a GameCarpetActivity, whose speak, fragments and finish are used
        // throughout; the cast fails for any other host.
        activity = (GameCarpetActivity) getActivity();

        // Shared carpet connection; this fragment only installs and clears its callback on it.
        bleCarpet = BleCarpet.getInstance(activity);

        // Background music is created here and released in onDestroy; the play button starts it,
        // while pause, END and onPause pause it.
        mediaPlayer = MediaPlayer.create(activity, R.raw.twirly_tops);
        mediaPlayer.setLooping(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binds the @BindView fields and the @OnClick handler; all code below that touches views
        // depends on this running first.
        unbinder = ButterKnife.bind(this, jView);

        // From here on, carpet events reach carpetStateChangedListener; onDestroyView removes it
        // again.
        carpetSensorState.setStateChangedListener(carpetStateChangedListener);

        // initViews must run before initGame, because initGame reads cardViews and standardCards,
        // which initViews builds.
        initViews();
        initGame();

        // The orientation dialog opens each time the view is created; the reality button opens it
        // again later.
        RealityOrientationDialog.newInstance()
                .show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new callback is installed on every resume, so sensor data reaches carpetSensorState
        // only while the fragment is resumed.
        bleCarpet.setCallback(carpetCallback = new MyBleCarpetCallback());
        // The looping music paused on leaving plays on when a game is back.
        if (gameStage == GameStage.PLAYING || gameStage == GameStage.HINT) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the callback stops carpet presses and reconnect dialogs from reaching this
        // fragment while it is not in front.
        bleCarpet.setCallback(null);
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        // All cleanup steps share one try block, so an exception in one skips those after it.
        try {
            carpetSensorState.setStateChangedListener(null);

            // Cancelling the Timer itself, not just its task, ends its thread; unlike after
            // stopClock, it cannot schedule again.
            clockTimer.cancel();
            clockTimer = null;

            clockTimerMemorisation.cancel();
            clockTimerMemorisation = null;

            if (soundPool != null) soundPool.release();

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
     * A daemon timer, so its background thread does not keep the process alive; each game
     * schedules a fresh task on it.
     */
    private Timer clockTimer = new Timer(true);
    private TimerTask clockTimerTask;
    /**
     * Seconds since play was pressed, memorisation time included, minus any ticks skipped while
     * paused; END stores it as the game time.
     */
    private long clockCount = 0;
    /**
     * While set, ticks still fire but return early, so the count freezes without cancelling the
     * task.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);

    /**
     * Resets the count and schedules a one-second task; it is started once per game, and stopClock
     * at END cancels that task before the next start.
     */
    private void startClock() {
        try {
            clockCount = 0;
            isClockPause.set(false);
            // The timer thread only posts to the UI thread; the flag check, count and text update
            // all run there.
            clockTimerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isClockPause.get()) return;

                                    clockCount++;

                                    // the game clock is only shown once the memorisation clock has stopped
                                    if (isClockPauseMemorisation.get()) {
                                        tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCount / 60, clockCount % 60));
                                    }
                                }
                            }
                    );
                }
            };
            // Delay 0 makes the first tick come at once, so the count reads 1 right after play and
            // grows by one each second.
            clockTimer.schedule(clockTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the task scheduled; ticks are skipped until resumeClock clears the flag.
     */
    private void pauseClock() {
        isClockPause.set(true);
    }

    private void resumeClock() {
        isClockPause.set(false);
    }

    /**
     * Cancels only the task, so clockTimer stays usable for the next startClock, and clockCount
     * keeps its final value for the result.
     */
    private void stopClock() {
        try {
            if (clockTimerTask != null) clockTimerTask.cancel();
            clockTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Timer clockTimerMemorisation = new Timer(true);
    private TimerTask clockTimerTaskMemorisation;
    /**
     * Seconds spent looking at uncovered cards: it runs in HINT, is paused by the press that
     * covers them, and continues from the same value on a later hint.
     */
    private long clockCountMemorisation = 0;
    /**
     * While false, the memorisation clock writes tv_clock; once true, the game clock's ticks take
     * over the display.
     */
    private AtomicBoolean isClockPauseMemorisation = new AtomicBoolean(false);

    /**
     * Same scheme as startClock, but its ticks always write tv_clock and show the memorisation
     * title, so during HINT the display shows memorisation time.
     */
    private void startClockMemorisation() {
        try {
            clockCountMemorisation = 0;
            isClockPauseMemorisation.set(false);
            clockTimerTaskMemorisation = new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (isClockPauseMemorisation.get()) return;

                                    clockCountMemorisation++;
                                    tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, clockCountMemorisation % 60));
                                    // Set on every tick, so after pauseClockMemorisation hid it,
                                    // the title returns with the first tick after the clock
                                    // resumes.
                                    tv_clock_title.setVisibility(View.VISIBLE);
                                }
                            }
                    );
                }
            };
            clockTimerMemorisation.schedule(clockTimerTaskMemorisation, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the title at once, since skipped ticks would not touch it.
     */
    private void pauseClockMemorisation() {
        tv_clock_title.setVisibility(View.GONE);
        isClockPauseMemorisation.set(true);
    }

    private void resumeClockMemorisation() {
        isClockPauseMemorisation.set(false);
    }

    /**
     * Like stopClock, cancels only the task; clockCountMemorisation keeps its value for the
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
     * Deals a new game: each outer cell gets a random card face down and the stage returns to
     * READY_TO_PLAY. It runs at view creation and again on restart from the result dialog.
     */
    private void initGame() {

        List<ColorCard> colorCards = new LinkedList<>();
        // A working copy, so removing dealt cards never changes standardCards; the same ColorCard
        // objects are reused each game and get new positions.
        Collections.addAll(colorCards, standardCards);

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // The centre's state is reset before the null check skips it; it stays false,
                // since presses there return before it could be set.
                cardStates[r][c] = false;
                if (cardViews[r][c] == null) continue;
                // Turns any card from the last game face down before its rear face is replaced.
                cardViews[r][c].flip(false);

                // Picks an index in [0, size): with 8 cards left and Math.random() at 0.6,
                // floor(4.8) = 4. Removing it shrinks the list, so each of the eight cards lands
                // on exactly one of the eight outer cells.
                int randomIndex = (int) Math.floor(Math.random() * colorCards.size());
                cards[r][c] = colorCards.remove(randomIndex);
                cards[r][c].setRowCol(r, c);
                // Swaps the old rear view for a freshly inflated one in this card's colour, so the
                // flip side shows the newly dealt card.
                cardViews[r][c].removeView(cardViews[r][c].getRearLayout());
                cardViews[r][c].addRearLayout(cards[r][c].getView(cardViews[r][c]));
            }
        }

        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
    }

    /**
     * Applies a stage to the UI, clocks, sounds and status notifications; it does not set
     * gameStage itself, so callers assign gameStage first.
     */
    private void changeGameStage(GameStage stage) {
        if (stage == GameStage.READY_TO_PLAY) {
            ll_hint.setVisibility(View.INVISIBLE);

            // Counters reset on every return to READY_TO_PLAY, so a restart begins at 00:00 with
            // no matches or steps.
            clockCountMemorisation = 0;
            clockCount = 0;
            gameSuccessCount = 0;
            stepCount = 0;

            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, clockCountMemorisation % 60));
            tempFlippedCards.clear();
            // The play button's tag drives onViewClicked: 0 starts a game, 1 pauses, 2 resumes.
            ll_play.setTag(0);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            iv_play.setImageResource(R.drawable.ic_play);
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_01));
        } else if (stage == GameStage.PLAYING) {
            // Also runs when a hint is covered and after resuming into PLAYING, so the started
            // status and message repeat each time.
            NotifyGameStatusApi.execute(activity, 1, "請試著翻牌並找到相同顏色的卡牌");

            // The hint button appears from PLAYING on; READY_TO_PLAY, PAUSE and END hide it.
            ll_hint.setVisibility(View.VISIBLE);
            ll_play.setTag(1);
            iv_play.setImageResource(R.drawable.ic_pause);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_message_game_started));
        } else if (stage == GameStage.PAUSE) {
            NotifyGameStatusApi.execute(activity, 2, "遊戲已經暫停");
            ll_hint.setVisibility(View.INVISIBLE);
            ll_play.setTag(2);
            iv_play.setImageResource(R.drawable.ic_play);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_resume));
            // Both clocks are paused here. A restored HINT stage resumes the memorisation clock.
            pauseClock();
            pauseClockMemorisation();
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_message_game_paused));
        } else if (stage == GameStage.END) {
            ll_hint.setVisibility(View.INVISIBLE);
            // nextInt(2) picks index 0 or 1 of the two end sounds loaded in initViews.
            soundPool.play(soundGamePass[new Random().nextInt(2)], 1, 1, 0, 0, 1);
            // Clocks are stopped before their counts are copied into the result.
            stopClock();
            stopClockMemorisation();
            gameResult.setTime(clockCount);
            gameResult.setMemoryTime(clockCountMemorisation);
            gameResult.setStep(stepCount);
            // shareData reads gameResult, so the times and steps are filled in first.
            shareData();
            mediaPlayer.pause();
            // Not cancelable, so the player leaves END through the dialog's restart or menu
            // choice.
            resultDialog = GameCarpetMatchResultDialog.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultSelectedListener);
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(), GameCarpetMatchResultDialog.class.getSimpleName());
        } else if (stage == GameStage.HINT) {
            // Shows every card not yet matched or face up in this turn, and restarts the
            // memorisation clock from its current value; the next carpet press covers them again.
            NotifyGameStatusApi.execute(activity, 4, "使用提示，卡牌翻開");
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_message_hint_used));
            flipAllCard(true);
            resumeClockMemorisation();
        }
    }

    /**
     * Single handler for carpet presses. In HINT, coverCards sets PLAYING, so the same call falls
     * through to the PLAYING branch and the pressed card becomes the first card of the turn.
     */
    private CarpetSensorState.StateChangedListener carpetStateChangedListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onCarpetChanged(int row, int col, boolean isOn) {
            // Only presses count; releases are ignored.
            if (!isOn) return;

            if (gameStage == GameStage.HINT) {
                coverCards(row, col);
                // From here the display switches from memorisation time to game time.
                pauseClockMemorisation();
            }

            if (gameStage == GameStage.PLAYING) {
                // Presses on the empty centre, on matched cards or on a card already face up this
                // turn are dropped, so a pair always comes from two different cells.
                if (cardStates[row][col] || cards[row][col] == null) return;

                tempFlippedCards.add(cards[row][col]);
                JLog.d(true, TAG, "選到卡牌: " + cards[row][col].getRow() + ", " + cards[row][col].getCol());
                cardViews[row][col].flip(true);
                soundPool.play(soundCard, 1, 1, 0, 0, 1);
                activity.speak(cards[row][col].getColorName());
                // Marked at once so the same cell can't be added twice before the turn is checked.
                cardStates[row][col] = true;

                if (tempFlippedCards.size() == 2) {
                    stepCount++;
                    JLog.d(true, TAG, "檢查卡牌囉");
                    // Compares by colour name through ColorCard.equals, so two red cards match
                    // even though they are different objects.
                    boolean isCardsMatch = tempFlippedCards.get(0).equals(tempFlippedCards.get(1));
                    if (isCardsMatch) {
                        cardMatchFailureCount = 0;
                        NotifyGameStatusApi.execute(activity, 101, "太棒了，配對成功了");
                        JLog.d(true, TAG, "翻對囉");
                        gameSuccessCount++;
                        soundPool.play(soundSuccess, 1, 1, 0, 0, 1);

                        // Both cells were already marked when flipped; for a match they simply
                        // stay true, keeping those cards face up for the rest of the game.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = true;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = true;
                    } else {
                        // Example: miss, miss, miss sends the encouragement on the third miss and
                        // starts again from 0; a match in between also resets it.
                        cardMatchFailureCount++;
                        if (cardMatchFailureCount == 3) {
                            cardMatchFailureCount = 0;
                            NotifyGameStatusApi.execute(activity, 101, "差一點，繼續加油喔");
                        }
                        JLog.d(true, TAG, "翻錯囉");
                        soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                        // Cleared now, before the flip back, so these cells can be pressed again
                        // at once; a cell pressed during the delay is true again and the runnable
                        // leaves it face up.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = false;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = false;
                        // The mismatched cards stay visible for 1000 ms before turning back on the
                        // main thread.
                        flipBackHandler.postDelayed(
                                new CardFlipBackRunnable(
                                        tempFlippedCards.get(0).getRow(),
                                        tempFlippedCards.get(0).getCol(),
                                        tempFlippedCards.get(1).getRow(),
                                        tempFlippedCards.get(1).getCol()
                                ),
                                1000);
                    }
                    // Cleared after either outcome, so the next press starts a new turn.
                    tempFlippedCards.clear();
                }

                // Checked after each press; the fourth match ends the game.
                if (gameSuccessCount == 4) {
                    gameStage = GameStage.END;
                    changeGameStage(gameStage);
                }
            }
        }

        @Override
        public void onSensorChanged(int row, int col, boolean isOn) {

        }
    };

    /**
     * Maps each card view's id to its grid cell and forwards a flip to the same handler as a
     * carpet event, counted as a press when newState is true; carpetSensorState is cleared
     * afterwards.
     */
    private FlipView.OnFlippingListener flippingListener = new FlipView.OnFlippingListener() {
        @Override
        public void onFlipped(FlipView flipView, boolean newState) {
            if (flipView.getId() == R.id.gameCarpetMatchColor_fv_00) {
                carpetStateChangedListener.onCarpetChanged(0, 0, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_01) {
                carpetStateChangedListener.onCarpetChanged(0, 1, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_02) {
                carpetStateChangedListener.onCarpetChanged(0, 2, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_10) {
                carpetStateChangedListener.onCarpetChanged(1, 0, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_12) {
                carpetStateChangedListener.onCarpetChanged(1, 2, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_20) {
                carpetStateChangedListener.onCarpetChanged(2, 0, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_21) {
                carpetStateChangedListener.onCarpetChanged(2, 1, newState);
            } else if (flipView.getId() == R.id.gameCarpetMatchColor_fv_22) {
                carpetStateChangedListener.onCarpetChanged(2, 2, newState);
            }

            carpetSensorState.clear();
        }
    };

    /**
     * Flips every free card to isFront except the given cell, which is flipped face up; matched,
     * current-turn and missing cells are skipped. Example: (2,1) with false covers all other free
     * cards and shows (2,1).
     */
    private void flipAllCard(boolean isFront, int row, int col) {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                FlipView view = cardViews[r][c];
                if (view == null || cardStates[r][c])
                    continue;
                if (r == row && c == col) {
                    view.flip(true);
                } else {
                    view.flip(isFront);
                }
            }
        }
    }

    /**
     * Same walk without an exempt cell; HINT calls it with true to show every free card.
     */
    private void flipAllCard(boolean isFront) {
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                FlipView view = cardViews[r][c];
                if (view == null || cardStates[r][c])
                    continue;
                view.flip(isFront);
            }
        }
    }

    /**
     * Ends a hint: the pressed cell is shown, the rest are covered, and play goes on in PLAYING.
     */
    private void coverCards(int row, int col) {
        flipAllCard(false, row, col);
        gameStage = GameStage.PLAYING;
        changeGameStage(gameStage);
    }

    /**
     * Text always goes to tv_message; it is spoken only when the game volume preference is on.
     */
    private void setMessage(String text) {
        if (Prefs.Game.getVolume(activity)) {
            activity.speak(text);
        }
        tv_message.setText(text);
    }

    /**
     * Holds the two cells of a missed pair until the delayed flip back.
     */
    private class CardFlipBackRunnable implements Runnable {

        int fromRow, fromCol, toRow, toCol;

        CardFlipBackRunnable(int fromRow, int fromCol, int toRow, int toCol) {
            this.fromRow = fromRow;
            this.fromCol = fromCol;
            this.toRow = toRow;
            this.toCol = toCol;
        }

        @Override
        public void run() {
            try {
                JLog.d(true, TAG, String.format(Locale.getDefault(), "把卡翻回去囉: %d, %d; %d, %d", fromRow, fromCol, toRow, toCol));
                // Each cell is checked on its own, since either may have been pressed again during
                // the delay.
                if (!cardStates[fromRow][fromCol]) cardViews[fromRow][fromCol].flip(false);
                if (!cardStates[toRow][toCol]) cardViews[toRow][toCol].flip(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs flip-backs on the main looper, where the view flips must happen.
     */
    private Handler flipBackHandler = new Handler(Looper.getMainLooper());

    /**
     * Sets up sounds, the card grid and the eight colour cards; it reads the bound views, so it
     * runs after binding.
     */
    private void initViews() {

        Games games = Games.getInstance(activity);
        Logger.t(TAG).d("player: " + games.getPlayer().toString());

        /**
         * 音效設定
         */
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Up to 16 sounds can overlap, so card, result and end sounds can play together.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(16)
                .build();
        // Each load returns the id later passed to play; the third argument is the load priority.
        soundCard = soundPool.load(activity.getApplicationContext(), R.raw.game_match_card, 1);
        soundSuccess = soundPool.load(activity.getApplicationContext(), R.raw.game_match_success, 1);
        soundFailure = soundPool.load(activity.getApplicationContext(), R.raw.game_match_failure, 1);
        soundGamePass[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_01, 1);
        soundGamePass[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_02, 1);

        // Rows and columns follow the ids, so fv_12 is row 1, column 2; the middle of the middle
        // row has no view.
        cardViews = new FlipView[][]{
                {fv_00, fv_01, fv_02},
                {fv_10, null, fv_12},
                {fv_20, fv_21, fv_22}
        };

        // Two cards per colour; equals compares colour names, so each colour's name must differ
        // from the others for pairs to work.
        standardCards = new ColorCard[]{
                new ColorCard(
                        Color.parseColor("#D32F2F"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_red)
                ),
                new ColorCard(
                        Color.parseColor("#D32F2F"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_red)
                ),
                new ColorCard(
                        Color.parseColor("#388E3C"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_green)
                ),
                new ColorCard(
                        Color.parseColor("#388E3C"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_green)
                ),
                new ColorCard(
                        Color.parseColor("#1976D2"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_blue)
                ),
                new ColorCard(
                        Color.parseColor("#1976D2"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_blue)
                ),
                new ColorCard(
                        Color.parseColor("#FFA000"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_yellow)
                ),
                new ColorCard(
                        Color.parseColor("#FFA000"),
                        JResUtils.getString(activity, R.string.game_carpet_match_color_yellow)
                )
        };
        // Shows 00:00 before any game starts.
        tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, clockCountMemorisation % 60));
    }

    /**
     * One handler for the four buttons; the play button's meaning comes from its tag, not from
     * gameStage.
     */
    @OnClick({R.id.gameCarpetMatchColor_ll_play, R.id.gameCarpetMatchColor_ll_hint, R.id.gameCarpetMatchColor_ll_gameMenu, R.id.gameCarpetMatchColor_imBtn_reality})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetMatchColor_ll_play:
                // The tag is set by READY_TO_PLAY during onCreateView, so it is never null here.
                int tag = (int) ll_play.getTag();
                if (tag == 0) {
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        gameResult = new GameCarpetMatchResult();
                        startClock();
                        gameStage = GameStage.PLAYING;
                        // PLAYING is applied first to set the pause tag, icon and hint button;
                        // HINT then replaces the stage, shows all cards and leaves those settings
                        // in place.
                        changeGameStage(gameStage);
                        mediaPlayer.start();

                        // Both clocks start together, so the game time includes memorisation time.
                        startClockMemorisation();
                        gameStage = GameStage.HINT;
                        changeGameStage(gameStage);
                    }
                } else if (tag == 1) {
                    // Stores the stage at pause time so resume can restore it.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    mediaPlayer.pause();
                    changeGameStage(gameStage);
                } else if (tag == 2) {
                    // Resume sets the button state itself, since restoring HINT would not change
                    // it.
                    ll_play.setTag(1);
                    iv_play.setImageResource(R.drawable.ic_pause);
                    tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
                    resumeClock();
                    // Reapplies the saved stage: HINT shows the cards again and resumes the
                    // memorisation clock, PLAYING resets its message.
                    gameStage = gameStageBeforePause;
                    changeGameStage(gameStage);
                    // Set after changeGameStage, so the resumed message replaces the stage message
                    // on screen.
                    setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_message_game_resumed));
                    mediaPlayer.start();
                }
                break;
            // Switches to HINT from whatever stage is current.
            case R.id.gameCarpetMatchColor_ll_hint:
                gameStage = GameStage.HINT;
                changeGameStage(gameStage);
                break;
            case R.id.gameCarpetMatchColor_ll_gameMenu:
                // Closes the whole activity, not just this fragment.
                activity.finish();
                break;
            case R.id.gameCarpetMatchColor_imBtn_reality:
                RealityOrientationDialog
                        .newInstance()
                        .show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
                break;
        }
    }

    private MediaPlayer mediaPlayer;
    /**
     * Read back on resume to return to the stage that was paused.
     */
    private GameStage gameStageBeforePause;

    /**
     * Handles the result dialog: in a training programme both choices go to the fragment
     * SignInDalriTo supplies; otherwise restart deals a new game here and menu closes the
     * activity.
     */
    private GameCarpetMatchResultDialog.SelectedListener resultSelectedListener = new GameCarpetMatchResultDialog.SelectedListener() {
        @Override
        public void restart() {
            if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
            } else {
                initGame();
            }
        }

        @Override
        public void toMenu() {
            // Leaving to the menu also clears the training programme flag, which restart leaves
            // set.
            if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
                SignInDalriTo.get_instance().set_isTrainingProgress(false);
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());

            } else {
                activity.finish();
            }

        }
    };

    /**
     * Created fresh on each play press; END fills in time, memorisation time and steps.
     */
    private GameCarpetMatchResult gameResult;

    private GameCarpetMatchResultDialog resultDialog;

    /**
     * Always reports the result with the carpet's device address, then, when a sign-in method is
     * set, with the player as well; DalriTo sign-in adds one more report. Each request subscribes
     * on a new thread.
     */
    private void shareData() {
        ShareITRIDataApi.INSTANCE.shareMatchResult(
                BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(),
                ShareDataApiConstants.MatchGameType.Color,
                gameResult
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Without sign-in, only the device report above is sent.
        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) {
            return;
        }
        ShareDataApi.INSTANCE.shareMatchResult(
                Games.getInstance(activity).getPlayer(),
                ShareDataApiConstants.MatchGameType.Color,
                gameResult
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        //DalriTo
        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo) {
            JLog.d(true, TAG, "顏色配對遊戲結束");
            // In a training programme the game is marked done in the training list before the
            // result is shared.
            if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
                SignInDalriTo.get_instance().update_train_list("matching_color");
                SignInDalriTo.get_instance().shareMatchingResult("memory", "matching_color", gameResult);
            } else {
                SignInDalriTo.get_instance().shareMatchingResult("memory", "matching_color", gameResult, 2);
            }
        }

    }

    /**
     * Being inner, it inflates its face with the fragment's activity; row and col record where
     * initGame dealt the card.
     */
    private class ColorCard {
        private int row;
        private int col;
        private int color;
        private String colorName;

        public ColorCard(int color, String colorName) {
            this.color = color;
            this.colorName = colorName;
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

        public void setCol(int col) {
            this.col = col;
        }

        public int getColor() {
            return color;
        }

        public String getColorName() {
            return colorName;
        }

        /**
         * Builds the rear face: a rounded rectangle in the card colour with the colour name on it,
         * inflated without attaching because initGame adds it through addRearLayout.
         */
        public View getView(FlipView flipView) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_game_carpet_match_card_color, flipView, false);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);

            // TV screens get a larger corner radius, 40 against 8.
            if (ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV)
                drawable.setCornerRadius(40);
            else
                drawable.setCornerRadius(8);

            drawable.setColor(color);
            view.findViewById(R.id.gameCarpetMatchColorCard_view_bg).setBackground(drawable);
            ((TextView) view.findViewById(R.id.gameCarpetMatchColorCard_tv_name)).setText(colorName);

            return view;
        }

        /**
         * Equality by colour name only, so the two cards of a pair are equal whatever their
         * position.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ColorCard other = (ColorCard) obj;
            return other.colorName.equals(this.colorName);
        }
    }

    /**
     * Installed in onResume; it shows a blocking dialog while the carpet reconnects and feeds
     * sensor data to carpetSensorState.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback {

        @Override
        public void onConnected() {
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
        }

        @Override
        public void onReconnect() {
            // Not cancelable, so the game waits until onConnected dismisses it.
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] value) {
            // Every sensor update passes through here; carpetSensorState turns it into the
            // onCarpetChanged calls handled above.
            carpetSensorState.updateSensors(value);
        }

        @Override
        public void onConnectFail() {

        }
    }
}
