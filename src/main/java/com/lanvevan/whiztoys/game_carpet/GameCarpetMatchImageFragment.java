/*
 * Runs a 3x3 memory matching game for a BLE carpet: each of the eight outer cells holds one of
 * eight picture cards in four matching pairs, and the centre cell has no card. Pressing Play
 * starts the total clock, enters PLAYING and then HINT, which turns all cards up while a second
 * clock times memorisation; the first lit carpet cell covers them again and moves the game to
 * PLAYING. Sensor arrays from the BLE callback go into carpetSensorState, whose listener turns one
 * card per lit cell, checks every second card against the first, keeps matched pairs up and turns
 * mismatched pairs back after one second. After four matches, END stops both clocks, stores times
 * and steps in gameResult, shares it and shows a result dialog whose choices restart or leave.
 * gameStage, cardStates, tempFlippedCards and the tag on ll_play are the shared state that each
 * step reads and writes.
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
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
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
 * The fragment owns the game state, both clocks and all sounds, and takes part in the activity's
 * lifecycle: music and the carpet callback follow resume and pause, and views, timers and sounds
 * are torn down with the view.
 */
public class GameCarpetMatchImageFragment extends JFragment
{
    private final static String TAG = GameCarpetMatchImageFragment.class.getSimpleName();
    private final static boolean DEBUG = false;

    private GameCarpetActivity activity;
    private BleCarpet bleCarpet;
    private BleLoadingDialog bleLoadingDialog;
    private MyBleCarpetCallback carpetCallback;

    private MediaPlayer mediaPlayer;

    /**
     * Holds the 3x3 carpet state. It is fed by MyBleCarpetCallback.onSensorChanged, and its
     * changes reach carpetStateChangedListener, which is attached in onCreateView and detached in
     * onDestroyView.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(3, 3);

    Unbinder unbinder;

    @BindView(R.id.gameCarpetMatchImage_tv_message) TextView tv_message;
    @BindView(R.id.gameCarpetMatchImage_tv_clock) TextView tv_clock;
    @BindView(R.id.gameCarpetMatchImage_tv_clock_title) TextView tv_clock_title;
    @BindView(R.id.gameCarpetMatchImage_tv_play) TextView tv_play;

    /**
     * There is one card view for each outer cell, named by row then column. Cell 1,1 has no view,
     * so the grid built in initViews holds null there.
     */
    @BindView(R.id.gameCarpetMatchImage_fv_00) FlipView fv_00;
    @BindView(R.id.gameCarpetMatchImage_fv_01) FlipView fv_01;
    @BindView(R.id.gameCarpetMatchImage_fv_02) FlipView fv_02;
    @BindView(R.id.gameCarpetMatchImage_fv_10) FlipView fv_10;
    @BindView(R.id.gameCarpetMatchImage_fv_12) FlipView fv_12;
    @BindView(R.id.gameCarpetMatchImage_fv_20) FlipView fv_20;
    @BindView(R.id.gameCarpetMatchImage_fv_21) FlipView fv_21;
    @BindView(R.id.gameCarpetMatchImage_fv_22) FlipView fv_22;

    @BindView(R.id.gameCarpetMatchImage_ll_gameMenu) LinearLayout ll_gameMenu;
    @BindView(R.id.gameCarpetMatchImage_ll_play) LinearLayout ll_play;
    @BindView(R.id.gameCarpetMatchImage_ll_hint) LinearLayout ll_hint;
    @BindView(R.id.gameCarpetMatchImage_iv_play) ImageView iv_play;

    @BindView(R.id.gameCarpetMatchImage_rl_tabBar) RelativeLayout rl_tabBar;
    @BindView(R.id.gameCarpetMatchImage_rl_center) RelativeLayout rl_center;

    @BindView(R.id.gameCarpetMatchImage_imBtn_reality) ImageButton imBtn_reality;

    /**
     * Built in initViews and released in onDestroyView. The int fields below hold the sound ids
     * returned by load, not resource ids.
     */
    private SoundPool soundPool;
    private int soundCard;
    private int soundSuccess;
    private int soundFailure;
    /**
     * Holds two finishing sounds, and END plays one of them at random.
     */
    private int[] soundGamePass = new int[2];

    /**
     * gameStageBeforePause keeps the stage that Resume goes back to, so a game paused during HINT
     * returns to HINT with its memorisation clock running again.
     */
    private GameStage gameStage, gameStageBeforePause;
    private GameCarpetMatchResultDialog resultDialog;

    /**
     * Filled in initViews with null at the centre, so every loop over this grid checks for null
     * before it touches a view.
     */
    private FlipView[][] cardViews;
    /**
     * Holds eight cards in which each property value from 0 to 3 appears exactly twice. initGame
     * deals these same objects into the grid for every game.
     */
    private ImageCard[] standardCards;

    /**
     * The stages change as follows: READY_TO_PLAY goes through PLAYING to HINT on Play, HINT goes
     * to PLAYING on the first lit cell, PLAYING or HINT goes to PAUSE and back, PLAYING goes to
     * END after four matches, and the hint button goes to HINT.
     */
    private enum GameStage
    {
        READY_TO_PLAY,
        PAUSE,
        PLAYING,
        END,
        HINT
    }

    @Override public String setTag() { return TAG; }
    @Override public boolean setDebug() { return false; }
    @Override public int setLayout() { return R.layout.view_game_carpet_match_image; }

    /**
     * The music player is created here and released in onDestroy, so it lives across view
     * recreation, while the sounds and views follow the view's lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);
        mediaPlayer = MediaPlayer.create(activity, R.raw.twirly_tops);
        mediaPlayer.setLooping(true);
    }

    /**
     * The order of calls matters. Binding must come before initViews, which reads the bound views,
     * and initViews must come before initGame, which uses cardViews and standardCards.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, jView);
        carpetSensorState.setStateChangedListener(carpetStateChangedListener);
        initViews();
        initGame();

        // The orientation dialog is shown every time the view is created, and it is shown again
        // from the reality button.
        RealityOrientationDialog.newInstance().show(getChildFragmentManager(),RealityOrientationDialog.class.getSimpleName());

        return jView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new callback is installed on each resume and removed in onPause, so carpet events only
        // drive the game while the fragment is in the foreground.
        bleCarpet.setCallback(carpetCallback = new MyBleCarpetCallback());
        // The looping music paused on leaving plays on when a game is back.
        if (gameStage == GameStage.PLAYING || gameStage == GameStage.HINT) mediaPlayer.start();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Dropping the callback here means presses on the carpet during a pause are never seen by
        // the game.
        bleCarpet.setCallback(null);
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    /**
     * Both Timers are cancelled and set to null here. Timer.cancel discards every scheduled task
     * and ends the timer thread. If any step throws, the catch skips the steps after it.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        unbinder.unbind();

        try
        {
            carpetSensorState.setStateChangedListener(null);
            clockTimer.cancel();
            clockTimer = null;
            clockTimerMemorisation.cancel();
            clockTimerMemorisation = null;

            if(soundPool != null) soundPool.release();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mediaPlayer != null) mediaPlayer.release();
    }

    //記分系統
    private TimerTask clockTimerTask, clockTimerTaskMemorisation;
    /**
     * Both timers are daemon timers, created once with the fragment. Each tick runs on a timer
     * thread but posts its work to the UI thread, so the counters and text views are only touched
     * on the UI thread.
     */
    private Timer clockTimer = new Timer(true),
            clockTimerMemorisation = new Timer(true);

    //紀錄時間
    private long clockCount = 0;
    /**
     * This flag is read on every tick. While it is true, the timer keeps firing but the tick is
     * ignored, which is how pause works without rescheduling.
     */
    private AtomicBoolean isClockPause = new AtomicBoolean(false);
    /**
     * Resets the count and schedules a task at a fixed delay of 1000 ms, starting at once. The
     * first tick therefore counts to 1 right away, and the count is the number of whole seconds
     * played, including memorisation time.
     */
    private void startClock()
    {
        try
        {
            clockCount = 0;
            isClockPause.set(false);

            clockTimerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(isClockPause.get()) return;

                            clockCount++;
                            // The total clock writes the label only while the memorisation clock
                            // is paused, so during HINT the label shows memorisation time and
                            // otherwise total time. For example, clockCount 75 shows "01:15".
                            if(isClockPauseMemorisation.get())
                                tv_clock.setText(String.format(Locale.getDefault(),"%02d:%02d", clockCount/60,clockCount%60));
                        }
                    });
                }
            };

            clockTimer.schedule(clockTimerTask, 0, 1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Pause and resume only flip the flag. The task stays scheduled, so counting picks up again at
     * the next tick after resume.
     */
    private void pauseClock() { this.isClockPause.set(true); }
    private void resumeClock() { this.isClockPause.set(false); }
    /**
     * Only the task is cancelled, not the Timer. This keeps clockTimer usable for the task that
     * startClock schedules in the next game.
     */
    private void stopClock()
    {
        try
        {
            if(clockTimerTask != null) clockTimerTask.cancel();
            clockTimerTask = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //記憶遊戲 計時
    private long clockCountMemorisation = 0;
    /**
     * Counts the seconds the cards are shown face up. It runs from startClockMemorisation until
     * the first lit cell in HINT pauses it.
     */
    private AtomicBoolean isClockPauseMemorisation = new AtomicBoolean(false);
    /**
     * The structure matches startClock, but this clock always writes the label and shows the clock
     * title on each counted tick.
     */
    private void startClockMemorisation()
    {
        try
        {
            clockCountMemorisation = 0;
            isClockPauseMemorisation.set(false);

            clockTimerTaskMemorisation = new TimerTask()
            {
                @Override
                public void run()
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if(isClockPauseMemorisation.get()) return;

                            clockCountMemorisation++;
                            tv_clock.setText(String.format(Locale.getDefault(),"%02d:%02d", clockCountMemorisation/60,clockCountMemorisation%60));
                            tv_clock_title.setVisibility(View.VISIBLE);
                        }
                    });
                }
            };


            clockTimerMemorisation.schedule(clockTimerTaskMemorisation, 0, 1000);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Hiding the title here makes it visible only while memorisation time is being counted.
     */
    private void pauseClockMemorisation() { tv_clock_title.setVisibility(View.GONE); this.isClockPauseMemorisation.set(true); }
    /**
     * The HINT stage calls this instead of restarting, so each later use of the hint adds to the
     * same memorisation total.
     */
    private void resumeClockMemorisation() { this.isClockPauseMemorisation.set(false); }
    private void stopClockMemorisation()
    {
        try
        {
            // As with stopClock, the Timer itself stays alive so the next game can schedule a new
            // task on it.
            if(clockTimerTaskMemorisation != null) clockTimerTaskMemorisation.cancel();
            clockTimerTaskMemorisation = null;
            tv_clock_title.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //卡片
    private ImageCard[][] cards = new ImageCard[3][3];
    /**
     * cardStates is true while a cell's card is taken, meaning it is either the first card of the
     * current step or part of a matched pair. Taken cells ignore presses and are skipped by
     * flipAllCard.
     */
    private boolean[][] cardStates = new boolean[3][3];
    /**
     * Holds the cards turned in the current step. It is checked and cleared once it reaches two,
     * so it never holds more than two.
     */
    private List<ImageCard> tempFlippedCards = new ArrayList<>();
    /**
     * Counts matched pairs, and reaching 4 (all eight cards) ends the game. stepCount counts
     * completed two-card turns, whether they matched or not.
     */
    private int gameSuccessCount = 0;
    private int stepCount = 0;
    private Handler hintHandler = new Handler(Looper.getMainLooper());

    /**
     * Deals the cards at random, covers every card view and resets the stage. It runs on first
     * view creation and again on restart from the result dialog.
     */
    private void initGame()
    {
        List<ImageCard> colorCards = new LinkedList<>();
        // Copies the cards into a working list, so each draw can remove a card and no card is
        // dealt twice.
        Collections.addAll(colorCards, standardCards);
        for(int row = 0; row < 3; row++)
            for(int col = 0; col < 3; col++)
        {
            cardStates[row][col] = false;
            if(cardViews[row][col] != null)
            {
                cardViews[row][col].flip(false);
                // Math.random is in [0,1), so the index is in 0..size-1. For example, with 8 cards
                // left and a draw of 0.9, the index is floor(7.2) = 7. The list empties exactly
                // after the eight outer cells.
                cards[row][col] = colorCards.remove((int) Math.floor(Math.random()*colorCards.size()));
                cards[row][col].setRowCol(row,col);
                // Removes the previous card face before adding the new one, so a restart leaves
                // only the new card on the rear side.
                cardViews[row][col].removeView(cardViews[row][col].getRearLayout());
                cardViews[row][col].addRearLayout(cards[row][col].getView(cardViews[row][col]));
            }
        }

        // Callers set gameStage before they call changeGameStage, because that method only applies
        // the effects of the stage it is given and never stores it.
        gameStage = GameStage.READY_TO_PLAY;
        changeGameStage(gameStage);
    }

    private GameCarpetMatchResult gameResult;

    /**
     * Updates the views, clocks, messages and status reports for the given stage.
     */
    private void changeGameStage(GameStage stage)
    {
        if(stage == GameStage.READY_TO_PLAY)
        {
            ll_hint.setVisibility(View.INVISIBLE);
            gameSuccessCount = 0;
            stepCount = 0;
            clockCountMemorisation = 0;
            clockCount = 0;
            tv_clock.setText(String.format(Locale.getDefault(),"%02d:%02d", clockCountMemorisation/60,clockCountMemorisation%60));
            tempFlippedCards.clear();
            // The tag tells onViewClicked what the Play button does next: 0 starts a game, 1
            // pauses and 2 resumes.
            ll_play.setTag(0);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
            iv_play.setImageResource(R.drawable.ic_play);
            setMessage(JResUtils.getString(activity,R.string.game_carpet_match_color_01));
        }
        else if(stage == GameStage.PLAYING)
        {
            // Passes a numeric status code and a message to NotifyGameStatusApi. Each stage and
            // each match outcome uses its own code.
            NotifyGameStatusApi.execute(activity,1, "遊戲開始囉，請試著翻牌並配對動物喜歡吃的食物");
            ll_hint.setVisibility(View.VISIBLE);
            ll_play.setTag(1);
            iv_play.setImageResource(R.drawable.ic_pause);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
            setMessage(JResUtils.getString(activity,R.string.game_carpet_match_image_message_game_started));
        }
        else if(stage == GameStage.PAUSE)
        {
            NotifyGameStatusApi.execute(activity,2, "遊戲已經暫停");
            ll_hint.setVisibility(View.INVISIBLE);
            ll_play.setTag(2);
            iv_play.setImageResource(R.drawable.ic_play);
            tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_resume));
            pauseClock();
            pauseClockMemorisation();
            setMessage(JResUtils.getString(activity,R.string.game_carpet_match_image_message_game_paused));
        }
        else if(stage == GameStage.END)
        {
            ll_hint.setVisibility(View.INVISIBLE);

            // Math.random()*10 is in [0,10), so the value modulo 2 is in [0,2) and the cast gives
            // 0 or 1. For example, 0.37 becomes 3.7, then 1.7, then 1.
            int which = (int)(Math.random()*10%2);
            soundPool.play(soundGamePass[which],1,1,0,0,1);

            // Both clocks are stopped before their counts are read, so the stored times cannot
            // move on.
            stopClock();
            stopClockMemorisation();

            // gameResult must be filled before shareData, because every share sends this object.
            gameResult.setTime(clockCount);
            gameResult.setMemoryTime(clockCountMemorisation);
            gameResult.setStep(stepCount);

            shareData();

            mediaPlayer.pause();

            resultDialog = GameCarpetMatchResultDialog.newInstance(gameResult);
            resultDialog.setOnSelectedListener(resultSelectedListener);
            // Because the dialog cannot be cancelled, only its restart or menu choices lead out of
            // END.
            resultDialog.setCancelable(false);
            resultDialog.show(getChildFragmentManager(),GameCarpetMatchResultDialog.class.getSimpleName());
        }
        else if(stage == GameStage.HINT)
        {
            NotifyGameStatusApi.execute(activity,4,"使用提示，卡牌翻開");
            setMessage(JResUtils.getString(activity,R.string.game_carpet_match_color_message_hint_used));
            // Turns up every card not yet taken. The memorisation clock goes on from its earlier
            // total rather than starting over.
            flipAllCard(true);
            resumeClockMemorisation();
        }
    }

    /**
     * Cells that are taken are skipped, so matched cards stay face up whatever the value of open.
     */
    private void flipAllCard(boolean open)
    {
        for(int row = 0; row < 3; row++)
            for(int col = 0; col < 3; col++)
                if(cardViews[row][col] != null && !cardStates[row][col]) cardViews[row][col].flip(open);
    }
    /**
     * Like flipAllCard, but the card at row and col is turned up whatever the value of open.
     */
    private void flipAllCard(boolean open,int row, int col)
    {
        for(int i = 0; i < 3; i++)
            for(int j = 0; j < 3; j++)
                if(cardViews[i][j] != null && !cardStates[i][j])
                {
                    if((i == row) && (j == col)) cardViews[i][j].flip(true);
                    else cardViews[i][j].flip(open);
                }
    }

    /**
     * Called on the first lit cell during HINT. It covers every other untaken card while leaving
     * the pressed cell shown, then switches to PLAYING.
     */
    private void coverCards(int row, int col)
    {
        flipAllCard(false, row, col);
        gameStage = GameStage.PLAYING;
        changeGameStage(gameStage);
    }

    private Handler flipBackHandler = new Handler(Looper.getMainLooper());
    /**
     * Only onCarpetChanged drives the game, and raw sensor changes are ignored.
     */
    private CarpetSensorState.StateChangedListener carpetStateChangedListener = new CarpetSensorState.StateChangedListener()
    {
        @Override
        public void onSensorChanged(int row, int col, boolean isStepped) {  }

        @Override
        public void onCarpetChanged(int row, int col, boolean isLighting)
        {
            // Only a cell turning lit counts as a press. The change back to unlit is ignored.
            if(!isLighting) return;

            // After coverCards the stage is PLAYING, so the same press falls through to the next
            // block and turns that cell as the first card of a step.
            if(gameStage == GameStage.HINT)
            {
                coverCards(row,col);
                pauseClockMemorisation();
            }

            // Cards are only turned while the stage is PLAYING. Presses during READY_TO_PLAY,
            // PAUSE or END do nothing.
            if(gameStage == GameStage.PLAYING)
            {
                // Ignores a cell already taken or with no card (the centre), so a second press can
                // never pair a card with itself.
                if(cardStates[row][col] || cards[row][col] == null) return;

                tempFlippedCards.add(cards[row][col]);
                JLog.d(true,TAG,"選到卡牌: "+cards[row][col].getRow()+", "+ cards[row][col].getCol());

                cardViews[row][col].flip(true);
                soundPool.play(soundCard,1,1,0,0,1);
                activity.speak(cards[row][col].getName());
                // The cell is marked taken at once, which blocks a repeated press before the step
                // is checked.
                cardStates[row][col] = true;

                // Every second card completes a step, and stepCount counts it whether the pair
                // matched or not.
                if(tempFlippedCards.size() == 2)
                {
                    stepCount++;
                    JLog.d(true,TAG,"檢查卡牌囉");
                    // Uses ImageCard.equals, so the monkey and banana cards (both property 0)
                    // match, while panda (1) and bone (2) do not.
                    if(tempFlippedCards.get(0).equals(tempFlippedCards.get(1)))
                    {
                        cardMatchFailureCount = 0;
                        NotifyGameStatusApi.execute(activity, 101,"太棒了，配對成功了");
                        JLog.d(true,TAG,"翻對囉");
                        gameSuccessCount++;
                        soundPool.play(soundSuccess,1,1,0,0,1);
                        // Both cells stay taken, so the pair remains face up through later hints
                        // and the cells ignore further presses.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = true;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = true;
                    }
                    else
                    {
                        // Counts mismatches in a row. Every third one sends an encouragement
                        // message and resets the count, and any match also resets it.
                        cardMatchFailureCount++;
                        if(cardMatchFailureCount == 3)
                        {
                            cardMatchFailureCount = 0;
                            NotifyGameStatusApi.execute(activity,101,"差一點，繼續加油喔");
                        }
                        JLog.d(true,TAG,"翻錯囉");
                        soundPool.play(soundFailure,1,1,0,0,1);
                        // The cells are freed at once, but they are turned back only after 1000
                        // ms. If a cell is picked again within that second, the runnable sees it
                        // as taken and leaves it up.
                        cardStates[tempFlippedCards.get(0).getRow()][tempFlippedCards.get(0).getCol()] = false;
                        cardStates[tempFlippedCards.get(1).getRow()][tempFlippedCards.get(1).getCol()] = false;
                        flipBackHandler.postDelayed(
                                new CardFlipBackRunnable(
                                        tempFlippedCards.get(0).getRow(),
                                        tempFlippedCards.get(0).getCol(),
                                        tempFlippedCards.get(1).getRow(),
                                        tempFlippedCards.get(1).getCol()),
                                1000);
                    }

                    // Clearing after each check makes the next press start a fresh step.
                    tempFlippedCards.clear();
                }

                // Four pairs cover all eight cards, so the game ends on the fourth match.
                if(gameSuccessCount == 4)
                {
                    gameStage = GameStage.END;
                    changeGameStage(gameStage);
                }
            }
        }
    };

    private FlipView.OnFlippingListener flippingListener = new FlipView.OnFlippingListener()
    {
        @Override
        public void onFlipped(FlipView flipView, boolean isLighting)
        {
            if(flipView.getId() == R.id.gameCarpetMatchImage_fv_00) carpetStateChangedListener.onCarpetChanged(0,0, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_01) carpetStateChangedListener.onCarpetChanged(0,1, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_02) carpetStateChangedListener.onCarpetChanged(0,2, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_10) carpetStateChangedListener.onCarpetChanged(1,0, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_12) carpetStateChangedListener.onCarpetChanged(1,2, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_20) carpetStateChangedListener.onCarpetChanged(2,0, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_21) carpetStateChangedListener.onCarpetChanged(2,1, isLighting);
            else if(flipView.getId() == R.id.gameCarpetMatchImage_fv_22) carpetStateChangedListener.onCarpetChanged(2,2, isLighting);
            carpetSensorState.clear();
        }
    };

    /**
     * Remembers the two cells of a mismatched step and runs 1000 ms later on the main looper.
     */
    private class CardFlipBackRunnable implements Runnable
    {
        int row_00, col_00, row_01, col_01;
        CardFlipBackRunnable(int row_00, int col_00, int row_01, int col_01)
        {
            this.row_00 = row_00;
            this.col_00 = col_00;
            this.row_01 = row_01;
            this.col_01 = col_01;
        }

        @Override
        public void run()
        {
            try
            {
                JLog.d(true,TAG,String.format(Locale.getDefault(),"把卡翻回去咯: %d, %d; %d, %d",this.row_00,this.col_00,this.row_01,this.col_01));
                // cardStates is checked again at run time, so only cards still untaken are turned
                // back. Any exception is printed and dropped.
                if(!cardStates[row_00][col_00]) cardViews[row_00][col_00].flip(false);
                if(!cardStates[row_01][col_01]) cardViews[row_01][col_01].flip(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The message is spoken only when the game volume preference is on. It is always shown in
     * tv_message.
     */
    private void setMessage(String message)
    {
        if(Prefs.Game.getVolume(activity))
            activity.speak(message);

        tv_message.setText(message);
    }

    /**
     * Sets up sounds, the view grid and the card set. It must run after binding and before
     * initGame.
     */
    private void initViews()
    {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(16)
                .build();
        // SoundPool loads in the background, and each load returns an id right away for later play
        // calls.
        soundCard = soundPool.load(activity.getApplicationContext(), R.raw.game_match_card,1);
        soundSuccess = soundPool.load(activity.getApplicationContext(), R.raw.game_match_success,1);
        soundFailure = soundPool.load(activity.getApplicationContext(), R.raw.game_match_failure,1);

        soundGamePass[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_01,1);
        soundGamePass[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_02,1);

        // The row and column of this array match the cell indices used by cards, cardStates and
        // the carpet listener.
        cardViews = new FlipView[][]
        {
            {fv_00,fv_01,fv_02},
            {fv_10,null ,fv_12},
            {fv_20,fv_21,fv_22}
        };
        // Each pair shares a property value, and that value is what equals compares. The name is
        // spoken when the card is turned.
        standardCards = new ImageCard[]
        {
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_monkey), R.mipmap.img_game_carpet_match_monkey,0),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_banana), R.mipmap.img_game_carpet_match_banana,0),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_panda), R.mipmap.img_game_carpet_match_panda,1),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_bamboo), R.mipmap.img_game_carpet_match_bamboo,1),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_dog), R.mipmap.img_game_carpet_match_dog,2),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_bone), R.mipmap.img_game_carpet_match_bone,2),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_bird), R.mipmap.img_game_carpet_match_bird,3),
            new ImageCard(JResUtils.getString(activity, R.string.game_carpet_match_image_earthworm), R.mipmap.img_game_carpet_match_earthwarm,3)
        };
        // Shows 00:00 before any game starts.
        tv_clock.setText(String.format(Locale.getDefault(),"%02d:%02d", clockCountMemorisation/60,clockCountMemorisation%60));
    }

    /**
     * The Play button's tag picks its action. Hint switches to HINT, and the game menu button
     * finishes the activity.
     */
    @OnClick({
            R.id.gameCarpetMatchImage_imBtn_reality,
            R.id.gameCarpetMatchImage_ll_play,
            R.id.gameCarpetMatchImage_ll_gameMenu,
            R.id.gameCarpetMatchImage_ll_hint
    })
    public void onViewClicked(View view)
    {
        int id = view.getId();
        switch (id)
        {
            default:
                break;
            case R.id.gameCarpetMatchImage_imBtn_reality:
                RealityOrientationDialog.newInstance().show(getChildFragmentManager(),RealityOrientationDialog.class.getSimpleName());
                break;
            case R.id.gameCarpetMatchImage_ll_gameMenu:
                activity.finish();
                break;
            case R.id.gameCarpetMatchImage_ll_hint:
                gameStage = GameStage.HINT;
                changeGameStage(gameStage);
                break;
            case R.id.gameCarpetMatchImage_ll_play:
            {
                // Reads back the Integer tag set by changeGameStage or by resume, which is 0, 1 or
                // 2.
                int tag = (int)ll_play.getTag();
                if(tag == 0)
                {
                    // Start only acts from READY_TO_PLAY. It passes through PLAYING, which sets
                    // the pause button and tag 1, then HINT, so a game opens with all cards shown
                    // and the memorisation clock running.
                    if(gameStage == GameStage.READY_TO_PLAY)
                    {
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
                }
                else if(tag == 1)
                {
                    // The current stage is saved before PAUSE overwrites it, so resume can return
                    // to HINT or PLAYING.
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    mediaPlayer.pause();
                    changeGameStage(gameStage);
                }
                else if(tag == 2)
                {
                    // Resume sets the button itself, since the HINT stage does not touch it. Only
                    // the total clock is resumed here; the memorisation clock resumes only when
                    // the saved stage is HINT.
                    ll_play.setTag(1);
                    iv_play.setImageResource(R.drawable.ic_pause);
                    tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
                    resumeClock();
                    gameStage = gameStageBeforePause;
                    mediaPlayer.start();
                    changeGameStage(gameStage);
                }
                break;
            }
        }
    }

    /**
     * Routes BLE carpet events into the game and manages the reconnect dialog.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback
    {
        @Override public void onConnected()
        {
            if(bleLoadingDialog != null) bleLoadingDialog.dismiss();
        }

        @Override
        public void onReconnect()
        {
            // Shows a dialog that cannot be cancelled while the connection is being restored, and
            // onConnected dismisses it.
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override public void onConnectFail() { }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout newLayout) { }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors)
        {
            // Every sensor update goes through carpetSensorState, whose listener then drives the
            // game.
            carpetSensorState.updateSensors(sensors);
        }
    }

    /**
     * Reset to 0 on Play and on each match.
     */
    private int cardMatchFailureCount;

    /**
     * Sends gameResult to each share service on a new thread, observed on the main thread. The
     * subscribe calls pass no handlers.
     */
    private void shareData()
    {
        ShareITRIDataApi.INSTANCE.shareMatchResult(BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(), ShareDataApiConstants.MatchGameType.Image, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // The share to ShareITRIDataApi, keyed by the carpet's device address, is made even
        // without sign-in. The player share and the DalriTo shares need a sign-in method.
        if(Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) return;

        ShareDataApi.INSTANCE.shareMatchResult(Games.getInstance(activity).getPlayer(), ShareDataApiConstants.MatchGameType.Image, gameResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        // With DalriTo sign-in, a training run also updates the training list, and a non-training
        // run passes an extra argument to shareMatchingResult.
        if(Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo) {
            JLog.d(true,TAG,"圖像配對遊戲結束");
            if(SignInDalriTo.get_instance().get_isTrainingProgress()){
                SignInDalriTo.get_instance().update_train_list("matching_figure");
                SignInDalriTo.get_instance().shareMatchingResult("memory","matching_figure",gameResult);
            }
            else{
                SignInDalriTo.get_instance().shareMatchingResult("memory","matching_figure",gameResult,3);
            }
        }
    }


    //結果選擇
    private GameCarpetMatchResultDialog.SelectedListener resultSelectedListener = new GameCarpetMatchResultDialog.SelectedListener()
    {
        @Override
        public void restart() {
            // During training, restart returns to the menu fragment that SignInDalriTo supplies
            // instead of dealing a new game.
            if(SignInDalriTo.get_instance().get_isTrainingProgress()) {
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
            }
            else initGame();
        }

        @Override
        public void toMenu() {
            // During training, the training flag is cleared before returning to that menu.
            // Otherwise the activity finishes.
            if(SignInDalriTo.get_instance().get_isTrainingProgress()) {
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
     * A card's image and name, plus the property that pairs it. Its row and column are set each
     * time initGame deals it into a cell.
     */
    private class ImageCard
    {
        private String name;
        private int imageRes;
        /**
         * Cards sharing a property value form a pair, and the values run from 0 to 3.
         */
        private int property;
        private int row, col;

        ImageCard(String name, int imageRes, int property)
        {
            this.name = name;
            this.imageRes = imageRes;
            this.property = property;
        }

        public String getName() { return name; }
        public int getImageRes() { return imageRes; }
        public int getProperty() { return property; }

        /**
         * Called by initGame, so the listener can turn pending cells back and mark matched cells
         * by their position.
         */
        public void setRowCol(int row, int col) { this.row = row; this.col = col; }
        public int getRow() { return row; }
        public void setRow(int row) { this.row = row; }
        public int getCol() { return col; }

        /**
         * Builds the card face used as the FlipView's rear layout. The view is inflated without
         * attaching, because initGame adds it through addRearLayout.
         */
        View getView(FlipView flipView)
        {
            View jView = LayoutInflater.from(activity)
                    .inflate(R.layout.view_game_carpet_match_card_image,flipView,false);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            // The corner radius is given in pixels, while the border width is converted from 1 dp.
            // The fill is white.
            drawable.setCornerRadius(8);
            drawable.setStroke((int)JScreenUtils.dp2px(activity,1), JResUtils.getColor(activity,R.color.utilsDividerLB));
            drawable.setColor(Color.WHITE);
            jView.findViewById(R.id.gameCarpetMatchImageCard_view_bg).setBackground(drawable);

            ((ImageView)jView.findViewById(R.id.gameCarpetMatchImageCard_iv_image)).setImageResource(imageRes);
            return jView;
        }

        // Cards match when they share the same pair property
        @Override
        public boolean equals(Object obj)
        {
            if(this == obj) return true;
            if(null == obj || getClass() != obj.getClass()) return false;
            ImageCard card = (ImageCard) obj;
            // Position, name and image are not compared. For example, panda (1) equals bamboo (1)
            // but not bone (2).
            return card.property == this.property;
        }
    }

}
