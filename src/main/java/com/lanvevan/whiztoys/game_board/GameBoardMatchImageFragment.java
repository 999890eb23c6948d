/*
 * Runs a memory matching game on a grid of flip cards, driven by taps on the cards or by high
 * signals from a 4x4 Bluetooth sensor board. The level sets 2, 3 or 4 rows of 4 cards; createCards
 * builds the grid once, and initGame deals random pairs of shapes into it. Each board or tap event
 * goes through boardStateChangedListener, which maps it to a cell, keeps the first pick, and on
 * the second either leaves the pair open or posts a delayed flip back. changeGameStage drives the
 * buttons, spoken messages, the one-second clock and the result dialog. setGameLevel must run
 * before the view is created, or cardRow stays 0 and no cards are built.
 */
package com.lanvevan.whiztoys.game_board;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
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
import com.lanvevan.whiztoys.GameBoardActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleBoard;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.dialog.RealityOrientationDialog;
import com.lanvevan.whiztoys.items.BoardSensor;
import com.lanvevan.whiztoys.utils.ViewUtils;

import eu.davidea.flipview.FlipView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameBoardMatchImageFragment extends JFragment {
    private static final String TAG = GameBoardMatchImageFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Host activity, cast in onCreate; used for speech, finishing and inflating views.
     */
    private GameBoardActivity activity;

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
        return R.layout.view_game_board_match_image;
    }

    @BindView(R.id.gameBoardMatchImage_imBtn_reality)
    ImageButton imBtn_reality;
    @BindView(R.id.gameBoardMatchImage_ll_flipViews)
    LinearLayout ll_flipViews;
    @BindView(R.id.gameBoardMatchImage_tv_message)
    TextView tv_message;
    @BindView(R.id.gameBoardMatchImage_rl_tabBar)
    RelativeLayout rl_tabBar;
    @BindView(R.id.gameBoardMatchImage_ll_gameMenu)
    LinearLayout ll_gameMenu;
    @BindView(R.id.gameBoardMatchImage_tv_play)
    TextView tv_play;
    @BindView(R.id.gameBoardMatchImage_iv_play)
    ImageView iv_play;
    @BindView(R.id.gameBoardMatchImage_ll_play)
    LinearLayout ll_play;
    @BindView(R.id.gameBoardMatchImage_ll_hint)
    LinearLayout ll_hint;
    Unbinder unbinder;

    private BleBoard bleBoard;
    private MyBleBoardCallback boardCallback;

    /**
     * Only connection and sensor events do work; the other callbacks are left empty.
     */
    private class MyBleBoardCallback implements BleBoard.DeviceCallback {
        @Override
        public void onConnected() {
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onReconnect() {
            // Kept in bleLoadingDialog so that onConnected can dismiss it once pairing succeeds
            // again.
            bleLoadingDialog = BleLoadingDialog.newInstance("藍牙重新配對中");
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onSizeChanged(int row, int col) {
        }

        @Override
        public void onSensorChanged(BoardSensor[] sensors) {
            // boardSensorState compares the new readings and reports changed points to
            // boardStateChangedListener.
            boardSensorState.updateSensors(sensors);
        }
    }

    private BleLoadingDialog bleLoadingDialog;
    /**
     * The sensor grid is always 4x4 whatever the level; the card grid sits in its bottom rows,
     * using the offset applied in the listener.
     */
    private BoardSensorState boardSensorState = new BoardSensorState(4, 4);

    private int cardRow;
    private int cardCol;
    private FlipView[][] cardViews;
    private ImageCard[][] cards;
    /**
     * True while a card shows its face: a pick in progress, a matched card, or a mismatched pair
     * waiting to flip back.
     */
    private boolean[][] cardStates;
    private ImageCard[] standardCards;
    private int soundCard;
    private int soundSuccess;
    private int soundFailure;
    /**
     * Two victory sounds; one is chosen at random when the game ends.
     */
    private int[] soundGamePass = new int[2];
    private GameBoardMatchResult gameResult;
    private GameBoardMatchResultDialog resultDialog;

    /**
     * Level 0 gives 2 rows, level 1 gives 3, any other value 4; there are always 4 columns.
     * Example: level 1 gives 3x4 = 12 cards, so 6 pairs.
     */
    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
        // 遊戲卡牌尺寸
        cardCol = 4;
        if (gameLevel == 0) cardRow = 2;
        else if (gameLevel == 1) cardRow = 3;
        else cardRow = 4;
    }

    private int gameLevel;

    private BoardSensorState.StateChangedListener boardStateChangedListener = new BoardSensorState.StateChangedListener() {
        @Override
        public void onSensorChanged(int startRow, int startCol, boolean isHigh) {
            // Only a rising signal counts as a pick. Card flips back to the closed side also
            // arrive here with false and are dropped.
            if (!isHigh) return;
            // Aligns the card grid to the board's bottom rows. Example: on level 0, sensor row 3
            // becomes card row 1, and sensor row 1 becomes -1, which the range check rejects.
            int row = startRow;
            if (gameLevel == 0) row -= 2;
            else if (gameLevel == 1) row -= 1;
            // 感測點不在卡牌範圍內
            if (row < 0 || row >= cardRow || startCol < 0 || startCol >= cardCol) return;
            // Picks are ignored in every other stage, including HINT, so the hint's own flips
            // never count as picks.
            if (gameStage == GameStage.PLAYING) {
                // A card that is already open cannot be picked again, so a player cannot pair a
                // card with itself.
                if (cardStates[row][startCol]) return;    // 已經反開就不執行
                // Holds the first pick until a second arrives; the list never holds more than two
                // cards.
                tempFlippedCards.add(cards[row][startCol]);  // 記錄選中卡牌
                JLog.d(true, TAG, "選到卡牌: " + cards[row][startCol].getRow() + ", " + cards[row][startCol].getCol());

                cardViews[row][startCol].flip(true);    // 卡牌正面
                soundPool.play(soundCard, 1, 1, 0, 0, 1);   // 卡牌音效
                activity.speak(cards[row][startCol].getName());
                cardStates[row][startCol] = true;   // 已反開
                // 檢查兩張卡牌是否相同
                if (tempFlippedCards.size() == 2) {
                    stepCount++;
                    JLog.d(true, TAG, "檢查卡牌圖");
                    // ImageCard.equals compares only property, so a card matches the copy made for
                    // it in initGame.
                    if (tempFlippedCards.get(0).equals(tempFlippedCards.get(1))) {  // 兩張圖卡是同一張
                        JLog.d(true, TAG, "翻對圖");
                        gameSuccessCount++; // 配對成功一次
                        // 配對成功音效
                        soundPool.play(soundSuccess, 1, 1, 0, 0, 1);
                        // 設定兩張卡狀態，以便後續檢查
                        cardStates[tempFlippedCards.get(0).row][tempFlippedCards.get(0).col] = true;
                        cardStates[tempFlippedCards.get(1).row][tempFlippedCards.get(1).col] = true;
                    } else {
                        JLog.d(true, TAG, "翻錯圖");
                        // 配對失敗音效
                        soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                        // 記錄翻錯卡路
                        cardStates[tempFlippedCards.get(0).row][tempFlippedCards.get(0).col] = true;
                        cardStates[tempFlippedCards.get(1).row][tempFlippedCards.get(1).col] = true;
                        // Coordinates come from setRowCol in initGame, not from the event, because
                        // the first card may come from an earlier event.
                        flipBackHandler.postDelayed(new CardFlipBackRunnable(
                                tempFlippedCards.get(0).row, tempFlippedCards.get(0).col,
                                tempFlippedCards.get(1).row, tempFlippedCards.get(1).col), 1000);
                    }
                    tempFlippedCards.clear();   // 清空配對卡
                }
                // 檢查遊戲是否結束
                if (gameSuccessCount == (cardRow * cardCol) / 2) {
                    gameStage = GameStage.END;   // 設定遊戲結束
                    changeGameStage(gameStage);
                }
            }
        }
    };

    /**
     * Turns a finished FlipView flip (for example a tap on screen) into a board event. It finds
     * the view's cell and adds back the row offset that the listener removes, so a tap acts like a
     * press on the board.
     */
    private FlipView.OnFlippingListener flippingListener = new FlipView.OnFlippingListener() {
        @Override
        public void onFlipped(FlipView flipView, boolean isShowFront) {
            for (int r = 0; r < cardRow; r++) {
                for (int c = 0; c < cardCol; c++) {
                    if (flipView.equals(cardViews[r][c])) {
                        if (gameLevel == 0) boardStateChangedListener.onSensorChanged(r + 2, c, isShowFront);
                        else if (gameLevel == 1) boardStateChangedListener.onSensorChanged(r + 1, c, isShowFront);
                        else boardStateChangedListener.onSensorChanged(r, c, isShowFront);
                    }
                }
            }
            // Resets the stored sensor readings after every flip.
            boardSensorState.clear();
        }
    };

    /**
     * Closes a mismatched pair. It clears both states before flipping, so the cards can be picked
     * again.
     */
    private class CardFlipBackRunnable implements Runnable {
        int startRow, startCol, endRow, endCol;

        CardFlipBackRunnable(int startRow, int startCol, int endRow, int endCol) {
            this.startRow = startRow;
            this.startCol = startCol;
            this.endRow = endRow;
            this.endCol = endCol;
        }

        @Override
        public void run() {
            try {
                JLog.d(true, TAG, String.format(Locale.getDefault(), "把卡翻回去啦: %d, %d; %d, %d", startRow, startCol, endRow, endCol));
                cardStates[startRow][startCol] = false;
                cardStates[endRow][endCol] = false;
                cardViews[startRow][startCol].flip(false);
                cardViews[endRow][endCol].flip(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed flips run on the UI thread.
     */
    private Handler flipBackHandler = new Handler(Looper.getMainLooper());

    /**
     * HINT is a short stage entered only from PLAYING; changeGameStage returns it to PLAYING after
     * three seconds.
     */
    private enum GameStage {
        READY_TO_PLAY, PAUSE, PLAYING, END, HINT
    }

    private GameStage gameStage;
    /**
     * The stage to restore on resume: PLAYING, or HINT if the player paused during a hint. The
     * hint runnable rewrites it to PLAYING in that case.
     */
    private GameStage gameStageBeforePause;
    /**
     * Seconds counted by clockTimer's daemon thread; it is read on the UI thread when the game
     * ends.
     */
    private long clockCount = 0L;
    private Timer clockTimer = new Timer(true);
    /**
     * Atomic because the UI thread sets it and the timer thread reads it.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);
    private TimerTask clockTimerTask;

    /**
     * Recreates the Timer if onDestroyView cancelled it. It resets the count and ticks every 1000
     * ms starting at once, so a 2.5-second game ticks at 0, 1 and 2 and records 3.
     */
    private void startClock() {
        try {
            if (clockTimer == null) clockTimer = new Timer(true);
            clockCount = 0L;
            isClockPause.set(false);
            clockTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isClockPause.get()) return;
                    clockCount++;
                }
            };
            clockTimer.schedule(clockTimerTask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseClock() {
        // The task keeps firing but skips the increment while this flag is set.
        isClockPause.set(true);
    }

    private void resumeClock() {
        isClockPause.set(false);
    }

    private void stopClock() {
        // Cancels only the task; the Timer thread stays for the next game. clockCount keeps its
        // final value for the result.
        try {
            if (clockTimerTask != null) clockTimerTask.cancel();
            clockTimerTask = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<ImageCard> tempFlippedCards = new ArrayList<>();
    private int gameSuccessCount = 0;
    private int stepCount = 0;
    /**
     * Its pending callbacks are removed in onDestroyView.
     */
    private Handler hintHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a GameBoardActivity, or this cast throws ClassCastException.
        activity = (GameBoardActivity) getActivity();
        // 取得單例
        bleBoard = BleBoard.getInstance(activity.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initViews and initGame, which use the bound views.
        unbinder = ButterKnife.bind(this, jView);
        boardSensorState.setStateChangedListener(boardStateChangedListener);

        // initViews builds the sound pool, the card views and standardCards, which initGame reads,
        // so this order is required.
        initViews();    // 初始化檢視
        initGame(); // 初始遊戲

        RealityOrientationDialog.newInstance().show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is registered only while resumed; onPause clears it, so board events stop
        // reaching a hidden game.
        bleBoard.setCallback(boardCallback = new MyBleBoardCallback());
    }

    @Override
    public void onPause() {
        super.onPause();
        bleBoard.setCallback(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending hint restore so it cannot touch views after they are unbound.
        hintHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        try {
            boardSensorState.setStateChangedListener(null);
            soundPool.release();
            // The Timer is nulled here and recreated by startClock if a game starts again.
            clockTimer.cancel();
            clockTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Chooses sameCardCount distinct shapes at random, adds each twice, then deals all of them
     * into random cells and returns to READY_TO_PLAY. Example: level 0 uses 4 of the 8 shapes for
     * 8 cells; level 2 uses all 8 for 16 cells.
     */
    private void initGame() {
        List<ImageCard> tmpStandardCardList = new LinkedList<>();
        List<ImageCard> tmpCardList = new LinkedList<>();
        Collections.addAll(tmpStandardCardList, standardCards);
        int sameCardCount = (cardRow * cardCol) / 2;
        // 重新排列卡牌
        for (int i = 0; i < sameCardCount; i++) {
            // 隨機取出卡牌
            ImageCard card = tmpStandardCardList.remove((int) Math.floor(Math.random() * tmpStandardCardList.size()));
            tmpCardList.add(card);  // 新增第一張
            // A separate object is needed because each card stores its own row and column through
            // setRowCol.
            tmpCardList.add(new ImageCard(card.name, card.imageRes, card.property));  // 複製新卡加入
        }
        for (int r = 0; r < cardRow; r++) {
            for (int c = 0; c < cardCol; c++) {
                cardStates[r][c] = false;
                if (cardViews[r][c] != null) {
                    cardViews[r][c].flip(false);
                    // Each draw removes the card, so every card is dealt exactly once.
                    cards[r][c] = tmpCardList.remove((int) Math.floor(Math.random() * tmpCardList.size()));
                    cards[r][c].setRowCol(r, c);
                    // Replaces the face shown on a pick with the new card's image; the card-back
                    // layout set in createCards stays.
                    cardViews[r][c].removeView(cardViews[r][c].getRearLayout());
                    cardViews[r][c].addRearLayout(cards[r][c].getView(cardViews[r][c]));
                }
            }
        }
        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
    }

    /**
     * Updates the UI for the given stage; callers set the gameStage field first. The ll_play tag
     * records what the play button does next: 0 start, 1 pause, 2 resume.
     */
    private void changeGameStage(GameStage gameStage) {
        if (gameStage == GameStage.READY_TO_PLAY) {
            ll_hint.setVisibility(View.INVISIBLE);
            // Counters are reset here rather than in initGame, so a restart from the result dialog
            // also starts from zero.
            gameSuccessCount = 0;
            stepCount = 0;
            tempFlippedCards.clear();
            ll_play.setTag(0);
            tv_play.setText("開始遊戲");
            iv_play.setImageResource(R.drawable.ic_play);
        } else if (gameStage == GameStage.PLAYING) {
            ll_hint.setVisibility(View.VISIBLE);
            ll_play.setTag(1);
            iv_play.setImageResource(R.drawable.ic_pause);
            tv_play.setText("暫停遊戲");
            setMessage("遊戲開始囉，請試著翻牌並配對相同圖案的卡牌");
        } else if (gameStage == GameStage.PAUSE) {
            ll_hint.setVisibility(View.INVISIBLE);
            ll_play.setTag(2);
            iv_play.setImageResource(R.drawable.ic_play);
            tv_play.setText("繼續遊戲");
            pauseClock();
            setMessage("遊戲已經暫停");
        } else if (gameStage == GameStage.END) {
            ll_hint.setVisibility(View.INVISIBLE);
            // Gives index 0 or 1. Example: random 0.73 gives 7.3 % 2 = 1.3, which becomes 1.
            soundPool.play(soundGamePass[(int) (Math.random() * 10 % 2)], 1, 1, 0, 0, 1);
            stopClock();
            gameResult.setTime(clockCount);
            gameResult.setStep(stepCount);
            resultDialog = GameBoardMatchResultDialog.newInstance(cardRow, cardCol, gameResult);
            resultDialog.setOnSelectedListener(resultSelectedListener);
            resultDialog.setCancelable(false);
            resultDialog.show(getFragmentManager(), GameBoardMatchResultDialog.class.getSimpleName());
        } else if (gameStage == GameStage.HINT) {
            setMessage("使用提示，卡牌翻開三秒");
            // 全部卡牌翻開
            flipAllCard(true);
            // 三秒後恢復遊戲狀態
            hintHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flipAllCard(false);
                    // If the player paused during the hint, the stage is now PAUSE. Setting
                    // gameStageBeforePause to PLAYING stops resume from starting another hint.
                    if (GameBoardMatchImageFragment.this.gameStage == GameStage.HINT) {
                        GameBoardMatchImageFragment.this.gameStage = GameStage.PLAYING;
                        changeGameStage(GameBoardMatchImageFragment.this.gameStage);
                    } else gameStageBeforePause = GameStage.PLAYING;
                }
            }, 3000);
        }
    }

    /**
     * Skips cells whose state is true, so matched cards and picks in progress stay face up.
     */
    private void flipAllCard(boolean isOpen) {
        for (int r = 0; r < cardRow; r++) {
            for (int c = 0; c < cardCol; c++) {
                if (!cardStates[r][c]) {
                    cardViews[r][c].flip(isOpen);
                }
            }
        }
    }

    /**
     * Every message is both spoken and shown.
     */
    private void setMessage(String text) {
        activity.speak(text);
        tv_message.setText(text);
    }

    @OnClick({R.id.gameBoardMatchImage_imBtn_reality, R.id.gameBoardMatchImage_ll_play,
            R.id.gameBoardMatchImage_ll_gameMenu, R.id.gameBoardMatchImage_ll_hint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameBoardMatchImage_imBtn_reality:
                RealityOrientationDialog.newInstance().show(getChildFragmentManager(), RealityOrientationDialog.class.getSimpleName());
                break;
            case R.id.gameBoardMatchImage_ll_play:
                // The tag is first set to 0 in the READY_TO_PLAY branch of changeGameStage, which
                // runs in onCreateView before any click.
                int tag = (int) ll_play.getTag();
                if (tag == 0) { // 開始遊戲
                    // Starting works only from READY_TO_PLAY. A new result object and a fresh
                    // clock are created for each game.
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        gameResult = new GameBoardMatchResult();
                        startClock();
                        gameStage = GameStage.PLAYING;   // 遊戲進行中
                        changeGameStage(gameStage);
                    }
                } else if (tag == 1) {  // 暫停遊戲
                    // The stage is PLAYING or HINT here, since only those leave tag 1 on the
                    // button.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    changeGameStage(gameStage);
                } else if (tag == 2) {  // 繼續遊戲
                    // The button is updated directly because the restored stage may be HINT, and
                    // that branch of changeGameStage leaves the play button as it is.
                    ll_play.setTag(1);
                    iv_play.setImageResource(R.drawable.ic_pause);
                    tv_play.setText("暫停遊戲");
                    resumeClock();
                    gameStage = gameStageBeforePause;
                    changeGameStage(gameStage);
                    // Set after changeGameStage, so it replaces the start message that the PLAYING
                    // branch shows.
                    setMessage("已經繼續遊戲囉");
                }
                break;
            case R.id.gameBoardMatchImage_ll_gameMenu:
                activity.finish();
                break;
            case R.id.gameBoardMatchImage_ll_hint:
                // Hints are only allowed while playing. The number of hints is not limited.
                if (gameStage == GameStage.PLAYING) {
                    gameStage = GameStage.HINT;
                    changeGameStage(gameStage);
                }
                break;
        }
    }

    /**
     * Builds row rows that share the height equally, each with col FlipViews that share the width
     * equally and have a 5 dp margin. It creates fresh state arrays of the same size. Card faces
     * are filled in later by initGame.
     */
    private void createCards(int row, int col) {
        cardViews = new FlipView[row][col];
        cards = new ImageCard[row][col];
        cardStates = new boolean[row][col];
        // Clears any earlier grid so rebuilding does not stack rows.
        ll_flipViews.removeAllViews();
        for (int r = 0; r < row; r++) {
            LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            paramsLinearLayout.weight = 1;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(paramsLinearLayout);
            for (int c = 0; c < col; c++) {
                FlipView flipView = new FlipView(activity);
                flipView.setClickable(true);
                flipView.setOnFlippingListener(flippingListener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                int m = (int) JScreenUtils.dp2px(activity, 5);
                params.setMargins(m, m, m, m);
                flipView.setLayoutParams(params);
                flipView.setRearImageAnimationDelay(0);
                flipView.setFrontLayout(R.layout.view_game_board_match_card_back);
                // Sets the closed side without animation, the same side that flip(false) returns
                // to elsewhere.
                flipView.flipSilently(false);
                linearLayout.addView(flipView);
                cardViews[r][c] = flipView;
            }
            ll_flipViews.addView(linearLayout);
        }
    }

    /**
     * Created in initViews and released in onDestroyView.
     */
    private SoundPool soundPool;

    /**
     * Each load returns the sound id that play() uses later. Up to 16 sounds can play at once.
     */
    private void initViews() {
        // 初始音效
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(16)
                .build();
        soundCard = soundPool.load(activity.getApplicationContext(), R.raw.game_match_card, 1);
        soundSuccess = soundPool.load(activity.getApplicationContext(), R.raw.game_match_success, 1);
        soundFailure = soundPool.load(activity.getApplicationContext(), R.raw.game_match_failure, 1);
        soundGamePass[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_01, 1);
        soundGamePass[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_02, 1);
        // 建置卡牌檢視
        createCards(cardRow, cardCol);
        // 取出標準配對表
        standardCards = new ImageCard[]{
                new ImageCard("藍色鑽石", R.drawable.img_game_board_match_blue_diamond, 0),
                new ImageCard("藍色方形", R.drawable.img_game_board_match_blue_rectengle, 1),
                new ImageCard("綠色三角形", R.drawable.img_game_board_match_green_triangle, 2),
                new ImageCard("橘色六角形", R.drawable.img_game_board_match_orange_hexagon, 3),
                new ImageCard("粉紅色愛心", R.drawable.img_game_board_match_pink_heart, 4),
                new ImageCard("紫色菱形", R.drawable.img_game_board_match_purple_lozenge, 5),
                new ImageCard("紅色圓形", R.drawable.img_game_board_match_red_circle, 6),
                new ImageCard("黃色星星", R.drawable.img_game_board_match_yellow_star, 7),
        };
    }

    /**
     * restart re-deals on the same grid and returns to READY_TO_PLAY; toMenu closes the activity.
     */
    private GameBoardMatchResultDialog.SelectedListener resultSelectedListener = new GameBoardMatchResultDialog.SelectedListener() {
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
     * One shape plus the grid cell it was dealt into.
     */
    private class ImageCard {

        private String name;
        private int imageRes;
        private int property;
        private int row, col;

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
         * Records the dealt cell; the listener reads row and col to address cardStates and to
         * schedule flip backs.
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
         * Inflates without attaching because addRearLayout adds the view. It draws a white
         * rectangle with a 1 dp divider-colored border and a corner radius of 20 px on TV,
         * otherwise 8 px.
         */
        View getView(FlipView flipView) {
            View view = LayoutInflater.from(activity).inflate(R.layout.view_game_board_match_card_image, flipView, false);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (ViewUtils.getInstance().getScreenType() == ViewUtils.ScreenType.TV) drawable.setCornerRadius(20);
            else drawable.setCornerRadius(8);
            drawable.setStroke((int) JScreenUtils.dp2px(activity, 1), JResUtils.getColor(activity, R.color.utilsDividerLB));
            drawable.setColor(Color.WHITE);
            view.findViewById(R.id.gameBoardMatchImageCard_view_bg).setBackground(drawable);
            ImageView iv_iamge = view.findViewById(R.id.gameBoardMatchImageCard_iv_image);
            iv_iamge.setImageResource(imageRes);
            return view;
        }

        /**
         * Name, image and position are ignored, so a card equals its pair copy even though the two
         * sit in different cells.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ImageCard imageCard = (ImageCard) obj;
            return imageCard.property == this.property;
        }
    }

}
