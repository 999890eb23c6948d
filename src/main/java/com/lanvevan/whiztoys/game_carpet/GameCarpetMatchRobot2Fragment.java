/*
 * Runs a memory-match game on a 3x3 floor carpet whose eight outer cells each hide one card, with
 * the cards forming four picture pairs. Presses on the carpet arrive through the Bluetooth carpet
 * callback, pass into a CarpetSensorState, and reach one listener that drives the whole game. A
 * round goes from READY_TO_PLAY to HINT, where every card is face up and a memorisation clock
 * runs, then to PLAYING from the first step, and to END once four pairs match, which shares the
 * result and shows a result dialog. Callers set the gameStage field and pass the same value to
 * changeGameStage, which sets views, messages and clocks for that stage. The listener reads the
 * field to decide what a step means. Two Timer tasks post one-second ticks to the UI thread, where
 * all counters and card state are changed.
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

public class GameCarpetMatchRobot2Fragment extends JFragment {
    private static final String TAG = GameCarpetMatchRobot2Fragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    Unbinder unbinder;

    private GameCarpetActivity activity;

    private MyBleCarpetCallback carpetCallback;
    private BleCarpet bleCarpet;
    private BleLoadingDialog bleLoadingDialog;

    /**
     * Tracks the 3x3 sensor grid of the carpet. The listener registered in onCreateView receives
     * the per-cell changes it reports.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(3, 3);

    @BindView(R.id.gameCarpetMatchImage_rl_tabBar)
    RelativeLayout rl_tabBar;
    @BindView(R.id.gameCarpetMatchImage_ll_gameMenu)
    LinearLayout ll_gameMenu;
    @BindView(R.id.gameCarpetMatchImage_tv_clock)
    TextView tv_clock;
    @BindView(R.id.gameCarpetMatchImage_tv_clock_title)
    TextView tv_clock_title;
    @BindView(R.id.gameCarpetMatchImage_imBtn_reality)
    ImageButton imBtn_reality;
    @BindView(R.id.gameCarpetMatchImage_rl_center)
    RelativeLayout rl_center;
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
    @BindView(R.id.gameCarpetMatchImage_ll_hint)
    LinearLayout ll_hint;
    @BindView(R.id.gameCarpetMatchImage_iv_helper)
    ImageView iv_helper;
    @BindView(R.id.gameCarpetMatchImage_tv_message)
    TextView tv_message;
    @BindView(R.id.gameCarpetMatchImage_ll_play)
    LinearLayout ll_play;
    @BindView(R.id.gameCarpetMatchImage_iv_play)
    ImageView iv_play;
    @BindView(R.id.gameCarpetMatchImage_tv_play)
    TextView tv_play;

    private SoundPool soundPool;
    /**
     * SoundPool sample ids returned by load in initViews; they are only valid for the soundPool
     * that loaded them, which is released in onDestroyView.
     */
    private int soundCard;
    private int soundSuccess;
    private int soundFailure;
    private int[] soundGamePass = new int[2];

    /**
     * Maps the id of a flipped view to its grid cell and feeds it to the same carpet listener a
     * real step uses, so a flip is handled like a press on that cell.
     */
    private FlipView.OnFlippingListener flippingListener = new FlipView.OnFlippingListener() {
        @Override
        public void onFlipped(FlipView flipView, boolean opened) {
            if (flipView.getId() == R.id.gameCarpetMatchImage_fv_00) {
                carpetStateChangedListener.onCarpetChanged(0, 0, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_01) {
                carpetStateChangedListener.onCarpetChanged(0, 1, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_02) {
                carpetStateChangedListener.onCarpetChanged(0, 2, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_10) {
                carpetStateChangedListener.onCarpetChanged(1, 0, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_12) {
                carpetStateChangedListener.onCarpetChanged(1, 2, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_20) {
                carpetStateChangedListener.onCarpetChanged(2, 0, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_21) {
                carpetStateChangedListener.onCarpetChanged(2, 1, opened);
            } else if (flipView.getId() == R.id.gameCarpetMatchImage_fv_22) {
                carpetStateChangedListener.onCarpetChanged(2, 2, opened);
            }
            // Resets the tracked sensor state after the forwarded flip has been handled.
            carpetSensorState.clear();
        }
    };
    /**
     * Buttons of the end-of-game dialog: restart reshuffles and returns to READY_TO_PLAY, while
     * the menu button closes the activity.
     */
    private GameCarpetMatchResultDialog.SelectedListener resultSelectedListener = new GameCarpetMatchResultDialog
            .SelectedListener() {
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
     * Runs the delayed flip-back of a mismatched pair on the main thread, where card state is
     * changed.
     */
    private Handler flipBackHandler = new Handler(Looper.getMainLooper());

    /**
     * Daemon timer for the total game clock. It counts from the start of a round, including
     * memorisation time, and only stops at END.
     */
    private Timer clockTimer = new Timer(true);
    private TimerTask clockTimerTask;
    private long clockCount = 0;
    private AtomicBoolean isClockPause = new AtomicBoolean(false);

    /**
     * Second clock that only counts while cards are shown for memorising, in HINT, and accumulates
     * across hint uses within a round.
     */
    private Timer clockTimerMemorisation = new Timer(true);
    private TimerTask clockTimerTaskMemorisation;
    private long clockCountMemorisation = 0;
    private AtomicBoolean isClockPauseMemorisation = new AtomicBoolean(false);

    /**
     * Card placed at each cell. The centre cell [1][1] has no view, so it stays null.
     */
    private ImageCard[][] cards = new ImageCard[3][3];
    private ImageCard[] standardCards;
    /**
     * Built in initViews with null at the centre. Every loop over it skips null entries.
     */
    private FlipView[][] cardViews;
    /**
     * True while a card is face up by the player's choice: the first card of a pending pair, or
     * any matched card. Cells marked true are skipped by hint and cover flips and ignore further
     * steps.
     */
    private boolean[][] cardStates = new boolean[3][3];
    /**
     * Cards chosen in the current turn. It is checked and cleared as soon as it holds two.
     */
    private List<ImageCard> tempFlippedCards = new ArrayList<>();
    /**
     * Matched pairs this round. Reaching 4 matches all eight cards and ends the game.
     */
    private int gameSuccessCount = 0;
    private int stepCount = 0;

    private GameCarpetMatchResult gameResult;
    private GameCarpetMatchResultDialog resultDialog;

    private Handler hintHandler = new Handler(Looper.getMainLooper());
    /**
     * Consecutive mismatches. It resets on a match and after every third mismatch.
     */
    private int cardMatchFailureCount;

    private CarpetSensorState.StateChangedListener carpetStateChangedListener = new CarpetSensorState
            .StateChangedListener() {
        @Override
        public void onSensorChanged(int row, int col, boolean status) {

        }

        @Override
        public void onCarpetChanged(int row, int col, boolean status) {
            // Only a press (status true) counts; releasing a cell is ignored.
            if (!status) {
                return;
            }

            // In HINT the first press covers every other unmatched card and switches to PLAYING.
            // The same press then falls into the PLAYING branch below and opens the pressed card
            // as the first pick.
            if (gameStage == GameStage.HINT) {
                coverCards(row, col);
                pauseClockMemorisation();
            }

            if (gameStage == GameStage.PLAYING) {
                // Ignores the centre cell, whose card is null, and cells already face up, so
                // standing on a chosen card does not count it twice.
                if (cardStates[row][col] || cards[row][col] == null) {
                    return;
                }

                tempFlippedCards.add(cards[row][col]);

                JLog.d(true, TAG, "選到卡牌: " + cards[row][col].getRow() + ", " + cards[row][col].getCol());
                cardViews[row][col].flip(true);
                soundPool.play(soundCard, 1, 1, 0, 0, 1);
                activity.speak(cards[row][col].getName());
                cardStates[row][col] = true;

                // A turn ends once two cards are chosen; each finished turn adds one to the step
                // count shown in the result.
                if (tempFlippedCards.size() == 2) {
                    stepCount++;

                    JLog.d(true, TAG, "檢查卡牌囉");
                    // ImageCard.equals compares only the pair property, so two different pictures
                    // with the same property count as a match.
                    if (tempFlippedCards.get(0).equals(tempFlippedCards.get(1))) {
                        cardMatchFailureCount = 0;
                        NotifyGameStatusApi.execute(activity, 101, "太棒了，配對成功了");
                        JLog.d(true, TAG, "翻對囉");
                        gameSuccessCount++;
                        soundPool.play(soundSuccess, 1, 1, 0, 0, 1);
                        // Both cells stay true, so matched cards remain face up and are skipped by
                        // later hints and covers.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = true;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = true;

                    } else {
                        // Example: three mismatches in a row send the encouragement notice and
                        // reset the count to 0, so the next notice needs three more.
                        if (++cardMatchFailureCount == 3) {
                            cardMatchFailureCount = 0;
                            NotifyGameStatusApi.execute(activity, 101, "差一點，繼續加油喔");
                        }
                        JLog.d(true, TAG, "翻錯囉");
                        soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                        // Cleared at once so both cells can be chosen again even before they turn
                        // back.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = false;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = false;
                        // Example: a mismatch at (0,0) and (2,1) turns both face down 1000 ms
                        // later. A cell chosen again in that second is true by then and stays
                        // open.
                        flipBackHandler.postDelayed(new CardFlipBackRunnable(tempFlippedCards.get(0).getRow
                                (), tempFlippedCards.get(0).getCol(), tempFlippedCards.get(1).getRow(),
                                tempFlippedCards.get(1).getCol()), 1000);
                    }
                    // Clears the turn so the next press starts a new pair.
                    tempFlippedCards.clear();
                }

                // Four pairs cover all eight cards, so the round ends right after the last match.
                if (gameSuccessCount == 4) {
                    gameStage = GameStage.END;
                    changeGameStage(gameStage);
                }
            }
        }
    };

    private MediaPlayer mediaPlayer;
    private GameStage gameStage;
    /**
     * Stage to return to on resume, either PLAYING or HINT.
     */
    private GameStage gameStageBeforePause;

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

    //region - prepare
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);
        // The music loops. It is started on play and paused on pause, on leaving the screen and
        // at the end, but only released in onDestroy.
        mediaPlayer = MediaPlayer.create(activity, R.raw.twirly_tops);
        mediaPlayer.setLooping(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, jView);

        carpetSensorState.setStateChangedListener(carpetStateChangedListener);

        initViews();
        initGame();

        RealityOrientationDialog.newInstance().show(getChildFragmentManager(),
                RealityOrientationDialog.class.getSimpleName());
        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh callback is registered on each resume and removed in onPause, so carpet input is
        // only handled while the fragment is resumed.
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
        // Releases the bound views before the timers and sounds are torn down; the try block keeps
        // one failing step from stopping the rest.
        unbinder.unbind();
        try {
            carpetSensorState.setStateChangedListener(null);
            clockTimer.cancel();
            clockTimer = null;

            clockTimerMemorisation.cancel();
            clockTimerMemorisation = null;

            // Releasing the pool frees every loaded sound id, so no sound may be played after
            // this.
            if (soundPool != null) soundPool.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Starts the total clock from zero with the first tick at once, then one tick every second.
     * The Timer thread only posts to the UI thread, so clockCount is changed and shown on one
     * thread.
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
                            ++clockCount;

                            // The total time is only shown while the memorisation clock is paused,
                            // so during HINT the display belongs to the memorisation clock.
                            // Example: clockCount 125 shows "02:05".
                            if (isClockPauseMemorisation.get()) {
                                tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d",
                                        clockCount / 60, (clockCount % 60)));
                            }
                        }
                    });
                }
            };
            // Each round schedules a new task on the same Timer. stopClock cancels only the task,
            // so the timer can be reused.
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
     * Cancels the tick task but keeps clockCount, which END reads right after stopping.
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
     * Starts the memorisation count from zero. It must run after the PLAYING stage is set, since
     * the HINT stage that follows resumes it and owns the display.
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
                            ++clockCountMemorisation;

                            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d",
                                    clockCountMemorisation / 60, (clockCountMemorisation % 60)));
                            // Shows the memorisation title while this clock is counting; pausing
                            // or stopping hides it again.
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
     * Freezes the memorisation count and hides its title, which hands the clock display back to
     * the total clock on its next tick.
     */
    private void pauseClockMemorisation() {
        tv_clock_title.setVisibility(View.GONE);
        isClockPauseMemorisation.set(true);
    }

    private void resumeClockMemorisation() {
        isClockPauseMemorisation.set(false);
    }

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
     * Deals a new round. It copies the eight standard cards into a list and removes a random one
     * for each cell that has a view, so each card lands on exactly one of the eight cells.
     */
    private void initGame() {
        List<ImageCard> colorCards = new LinkedList<>();
        Collections.addAll(colorCards, standardCards);

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cardStates[i][j] = false;

                // Skips the null centre cell, so cards[1][1] is never assigned.
                if (cardViews[i][j] != null) {
                    cardViews[i][j].flip(false);
                    // Example: with 8 cards left, random 0.6 gives floor(4.8) = index 4. The list
                    // then shrinks to 7 for the next cell.
                    cards[i][j] = colorCards.remove((int) Math.floor(Math.random() * colorCards.size()));
                    cards[i][j].setRowCol(i, j);
                    // Replaces the card face on the back of the flip view with a view of the newly
                    // dealt card. The view is inflated anew each deal, since the same ImageCard
                    // objects are reused every round.
                    cardViews[i][j].removeView(cardViews[i][j].getRearLayout());
                    cardViews[i][j].addRearLayout(cards[i][j].getView(cardViews[i][j]));
                }
            }
        }
        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
    }
    //endregion

    private void changeGameStage(GameStage gameStage) {
        // Sets the views, messages and clocks for the given stage. It is called with the value
        // just stored in the gameStage field, which the carpet listener reads.
        if (gameStage == GameStage.READY_TO_PLAY) {
            ll_hint.setVisibility(View.INVISIBLE);
            gameSuccessCount = 0;
            stepCount = 0;

            clockCountMemorisation = 0;
            clockCount = 0;
            // Shows "00:00", since both counters were just reset.
            tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60,
                    (clockCountMemorisation % 60)));

            tempFlippedCards.clear();

            // The play button's tag is 0 for start, 1 for pause and 2 for resume; onViewClicked
            // branches on it.
            ll_play.setTag(0);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            iv_play.setImageResource(R.drawable.ic_play);

            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_01));

        } else if (gameStage == GameStage.PLAYING) {
            NotifyGameStatusApi.execute(activity, 1, "遊戲開始囉，請試著翻牌並配對動物喜歡吃的食物");
            ll_hint.setVisibility(View.VISIBLE);
            ll_play.setTag(1);
            iv_play.setImageResource(R.drawable.ic_pause);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_robot_message_game_started));

        } else if (gameStage == GameStage.PAUSE) {
            NotifyGameStatusApi.execute(activity, 2, "遊戲已經暫停");
            ll_hint.setVisibility(View.INVISIBLE);
            ll_play.setTag(2);
            iv_play.setImageResource(R.drawable.ic_play);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_resume));
            pauseClock();
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_image_message_game_paused));

        } else if (gameStage == GameStage.END) {
            ll_hint.setVisibility(View.INVISIBLE);
            // Picks one of the two pass sounds. Example: random 0.37 gives 3.7 % 2 = 1.7, cast to
            // index 1. The result is always 0 or 1.
            soundPool.play(soundGamePass[(int) ((Math.random() * 10) % 2)], 1, 1, 0, 0, 1);

            stopClock();
            stopClockMemorisation();

            // Both clocks were stopped just before, so these values are final for the result and
            // the shared data.
            gameResult.setTime(clockCount);
            gameResult.setMemoryTime(clockCountMemorisation);
            gameResult.setStep(stepCount);

            shareData();

            mediaPlayer.pause();

            resultDialog = GameCarpetMatchResultDialog.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultSelectedListener);
            // The dialog cannot be dismissed, so the player must choose restart or menu.
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(), GameCarpetMatchResultDialog.class.getSimpleName());

        } else if (gameStage == GameStage.HINT) {
            // Reached from the play button at start, from the hint button, or on resume after a
            // pause taken during a hint.
            NotifyGameStatusApi.execute(activity, 4, "使用提示，卡牌翻開");
            setMessage(JResUtils.getString(activity, R.string.game_carpet_match_color_message_hint_used));
            flipAllCard(true);
            // Memorisation time keeps adding to the earlier total rather than starting again from
            // zero.
            resumeClockMemorisation();
        }
    }

    /**
     * Flips every unmatched, unchosen card to the given side, leaving matched cards and a pending
     * first pick alone.
     */
    private void flipAllCard(boolean open) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                FlipView flipView = cardViews[i][j];
                if (flipView == null || cardStates[i][j]) continue;
                flipView.flip(open);
            }
        }
    }

    /**
     * Like the two-argument version, but the pressed cell is always opened, so covering the board
     * never hides the card just stepped on.
     */
    private void flipAllCard(boolean open, int row, int col) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                FlipView flipView = cardViews[i][j];

                if (flipView == null || cardStates[i][j]) continue;

                if (i == row && j == col) {
                    flipView.flip(true);
                } else {
                    flipView.flip(open);
                }
            }
        }
    }

    /**
     * Ends a hint. It covers the board except the pressed cell and switches to PLAYING, whose
     * change also sends the game-start notice again.
     */
    private void coverCards(int row, int col) {
        flipAllCard(false, row, col);
        gameStage = GameStage.PLAYING;
        changeGameStage(gameStage);
    }

    /**
     * Shows the message and speaks it only when the game volume preference is on.
     */
    private void setMessage(String message) {
        if (Prefs.Game.getVolume(activity)) {
            activity.speak(message);
        }
        tv_message.setText(message);
    }

    private void initViews() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
        // Up to 16 streams, so card, result and pass sounds can overlap.
        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(16).build();
        soundCard = soundPool.load(activity.getApplicationContext(), R.raw.game_match_card, 1);
        soundSuccess = soundPool.load(activity.getApplicationContext(), R.raw.game_match_success, 1);
        soundFailure = soundPool.load(activity.getApplicationContext(), R.raw.game_match_failure, 1);

        soundGamePass[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_01, 1);
        soundGamePass[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_02, 1);

        // Rows and columns match carpet cells; the centre is null because the layout has no card
        // there.
        cardViews = new FlipView[][]{
                {fv_00, fv_01, fv_02},
                {fv_10, null, fv_12},
                {fv_20, fv_21, fv_22}
        };
        // Each property value from 0 to 3 appears on exactly two cards, giving the four pairs that
        // equals matches on.
        standardCards = new ImageCard[]{
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_01), R.drawable
                        .img_game_match_robot_bot_01, 0),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_tank), R.drawable
                        .img_game_match_robot_tank, 0),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_02), R.drawable
                        .img_game_match_robot_bot_02, 1),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_swim), R.drawable
                        .img_game_match_robot_swim, 1),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_03), R.drawable
                        .img_game_match_robot_bot_03, 2),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_rocket), R.drawable
                        .img_game_match_robot_rocket, 2),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_bot_04), R.drawable
                        .img_game_match_robot_bot_04, 3),
                new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_robot_pad), R.drawable
                        .img_game_match_robot_pad, 3),
        };

        tv_clock.setText(String.format(Locale.getDefault(), "%02d:%02d", clockCountMemorisation / 60, (clockCountMemorisation % 60)));

        iv_helper.setImageResource(R.drawable.img_game_cockroach_helper);
    }

    @OnClick({R.id.gameCarpetMatchImage_ll_gameMenu, R.id.gameCarpetMatchImage_imBtn_reality, R.id
            .gameCarpetMatchImage_ll_hint, R.id.gameCarpetMatchImage_ll_play})
    public void onViewClicked(View view) {
        // The reality button re-shows the orientation dialog first opened in onCreateView.
        switch (view.getId()) {
            case R.id.gameCarpetMatchImage_ll_gameMenu:
                activity.finish();
                break;
            case R.id.gameCarpetMatchImage_imBtn_reality:
                RealityOrientationDialog.newInstance().show(getChildFragmentManager(),
                        RealityOrientationDialog.class.getSimpleName());
                break;
            case R.id.gameCarpetMatchImage_ll_play:
                // The tag is always set, since initGame runs in onCreateView and its READY_TO_PLAY
                // stage sets it to 0.
                int tag = (int) ll_play.getTag();
                if (tag == 0) {
                    // Starting only works from READY_TO_PLAY, not after END, until restart deals a
                    // new round.
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        cardMatchFailureCount = 0;
                        gameResult = new GameCarpetMatchResult();
                        // The order matters: PLAYING sets the pause tag and the start notice, then
                        // HINT opens all cards. The memorisation clock starts between them, so
                        // HINT's resume finds it running.
                        startClock();
                        gameStage = GameStage.PLAYING;
                        changeGameStage(gameStage);
                        mediaPlayer.start();
                        startClockMemorisation();
                        gameStage = GameStage.HINT;
                        changeGameStage(gameStage);
                    }
                } else if (tag == 1) {
                    // Saves the stage so resume returns to the same one. Carpet presses are
                    // ignored while in PAUSE.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    mediaPlayer.pause();
                    changeGameStage(gameStage);
                } else if (tag == 2) {
                    // Restores the pause-button look directly, because the restored stage may be
                    // HINT, which does not set the button.
                    ll_play.setTag(1);
                    iv_play.setImageResource(R.drawable.ic_pause);
                    tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
                    resumeClock();
                    // Re-entering the saved stage repeats its setup: PLAYING resends its message,
                    // and HINT reopens the cards.
                    gameStage = gameStageBeforePause;
                    mediaPlayer.start();
                    changeGameStage(gameStage);
                }
                break;
            case R.id.gameCarpetMatchImage_ll_hint:
                // Opens every unmatched card until the next step on the carpet covers them again.
                gameStage = GameStage.HINT;
                changeGameStage(gameStage);
                break;
        }
    }

    private void shareData() {
        // Always shares the result keyed by the connected carpet's Bluetooth address, on a new
        // thread.
        ShareITRIDataApi.INSTANCE.shareMatchResult(BleCarpet.getInstance(activity).getBleDeviceInfo()
                .getAddress(), ShareDataApiConstants.MatchGameType.Image, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // Sharing under the player's account happens only when the player has signed in by some
        // method.
        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) return;
        ShareDataApi.INSTANCE.shareMatchResult(Games.getInstance(activity).getPlayer(), ShareDataApiConstants
                .MatchGameType.Image, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Stage of the current round; the gameStage field holds it and the carpet listener checks it.
     */
    private enum GameStage {READY_TO_PLAY, PAUSE, PLAYING, END, HINT}

    /**
     * Card with a spoken name, a picture and a pair property, plus the cell it was last dealt to.
     */
    private class ImageCard {

        private int row;
        private int col;

        private String name;
        private int imageRes;
        /**
         * Pair key: two cards with the same value match.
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

        /**
         * Records the cell, so the pair check and the flip-back can find the views of each chosen
         * card.
         */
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
         * Builds a fresh card face: a white rounded box with a 1 dp border in the divider colour
         * behind the card picture.
         */
        View getView(FlipView flipView) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_game_carpet_match_card_image, flipView,
                    false);

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(8);
            shape.setStroke((int) JScreenUtils.dp2px(activity, 1), JResUtils.getColor(activity, R.color
                    .utilsDividerLB));
            shape.setColor(Color.WHITE);
            view.findViewById(R.id.gameCarpetMatchImageCard_view_bg).setBackground(shape);

            ((ImageView) view.findViewById(R.id.gameCarpetMatchImageCard_iv_image)).setImageResource(imageRes);
            return view;
        }

        /**
         * Equal only when the pair property matches. Name, picture and cell are ignored, so a card
         * never matches itself only because it shares a picture.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageCard imageCard = (ImageCard) o;
            return imageCard.property == property;
        }
    }

    /**
     * Flips a mismatched pair face down later. The cells are captured when it is posted, since the
     * turn list is cleared right after.
     */
    private class CardFlipBackRunnable implements Runnable {
        int row_00;
        int col_00;
        int row_01;
        int col_01;

        CardFlipBackRunnable(int row_00, int col_00, int row_01, int col_01) {
            this.row_00 = row_00;
            this.col_00 = col_00;
            this.row_01 = row_01;
            this.col_01 = col_01;
        }

        @Override
        public void run() {
            try {
                JLog.d(true, TAG, String.format(Locale.getDefault(), "把卡翻回去呦: %d, %d; %d, %d", row_00, col_00,
                        row_01, col_01));
                // Checks state at run time, so a card chosen again or matched during the delay is
                // not turned back.
                if (!cardStates[row_00][col_00]) cardViews[row_00][col_00].flip(false);
                if (!cardStates[row_01][col_01]) cardViews[row_01][col_01].flip(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bridges carpet device events: reconnects show a blocking dialog, a connection closes it, and
     * sensor updates feed the game.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback {

        @Override
        public void onConnected() {
            // Only dismisses a dialog that a reconnect created.
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
        }

        @Override
        public void onConnectFail() {

        }

        @Override
        public void onReconnect() {
            // Cannot be cancelled, so the game stays blocked until onConnected dismisses it.
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string
                    .message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            // Hands the raw sensor array to carpetSensorState, which turns it into the per-cell
            // changes the game listener handles.
            carpetSensorState.updateSensors(sensors);
        }
    }
}
