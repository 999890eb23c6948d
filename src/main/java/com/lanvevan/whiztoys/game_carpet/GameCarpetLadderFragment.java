/*
 * Runs a two-column ladder-stepping game on a pressure-sensing carpet. BLE sensor frames go from
 * MyBleCarpetCallback into carpetSensorState, whose listener turns each cell change into a step
 * number and drives a GameStage state machine. A round starts with both feet on the start rows and
 * then a countdown. Next comes a forward climb scored against the Step sequence, then a backward
 * climb with the mapping mirrored. It ends with an END stage that records the time, uploads the
 * result and shows a result dialog. Step keeps the level and direction as static state. Step reads
 * the level only in onCreate, and each stage entry resets nowNumber and footStates.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.animation.Animator;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.ShareDataApi;
import com.lanvevan.whiztoys.api.ShareITRIDataApi;
import com.lanvevan.whiztoys.api.impl.ShareDataApiConstants;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.view.JGameFragment;
import com.lanvevan.whiztoys.view.LadderView;
import com.lanvevan.whiztoys.view.LadderView.FootPrintStatus;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class GameCarpetLadderFragment extends JGameFragment {
    private static final String TAG = GameCarpetLadderFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    // views
    @BindView(R.id.gameCarpetLadderFoot_cstLayout_countDown)
    ConstraintLayout gameCarpetLadderFoot_cstLayout_countDown;
    @BindView(R.id.gameCarpetLadderFoot_lottie_countDown)
    LottieAnimationView gameCarpetLadderFoot_lottie_countDown;
    @BindView(R.id.gameCarpetLadderFoot_ll_play)
    LinearLayout ll_play;
    @BindView(R.id.gameCarpetLadderFoot_iv_play)
    ImageView iv_play;
    @BindView(R.id.gameCarpetLadderFoot_tv_play)
    TextView tv_play;
    @BindView(R.id.gameCarpetLadderFoot_rl_tabBar)
    RelativeLayout rl_tabBar;
    @BindView(R.id.gameCarpetLadderFoot_iv_clock)
    ImageView iv_clock;
    @BindView(R.id.gameCarpetLadderFoot_tv_clock)
    TextView tv_clock;
    @BindView(R.id.gameCarpetLadderFoot_iv_hintImage)
    ImageView iv_hint;
    @BindView(R.id.gameCarpetLadderFoot_tv_hint)
    TextView tv_hint;
    @BindView(R.id.gameCarpetLadderFoot_ll_gameMenu)
    LinearLayout ll_gameMenu;
    @BindView(R.id.gameCarpetLadderFoot_view_ladder)
    LadderView view_ladder;

    /**
     * Stages the sensor listener switches on. WAIT_FOR_START_POSITION and READY_TO_PLAY toggle on
     * the start rows, and FORWARD and BACKWARD score steps. The listener has no branch for PAUSE
     * or END, so presses in those stages are ignored.
     */
    private enum GameStage {
        WAIT_FOR_START_POSITION,
        READY_TO_PLAY,
        PAUSE,
        FORWARD,
        BACKWARD,
        END
    }

    /**
     * Maps a carpet cell to a ladder step number and gives the number expected next. Level and
     * direction are static, so every instance of the fragment shares them. They are set through
     * setGameLevel in onCreate and through setReversed on each stage entry.
     */
    private static class Step {
        private static int gameLevel;
        private static boolean isReversed;

        static void setGameLevel(int gameLevel) {
            Step.gameLevel = gameLevel;
        }

        static void setReversed(boolean reversed) {
            isReversed = reversed;
        }

        /**
         * x is the column (0 or 1) and y is the row counted from the start end (0 to 15). Each
         * pair of rows forms one rung, with column 1 giving the odd number and column 0 the even
         * one. So y=2 or 3 gives 3 at x=1 and 4 at x=0, and y=0 or 1 gives 1 and 2. When reversed,
         * rows and columns are mirrored: y=15, x=1 becomes y=0, x=0 and yields 2.
         */
        static int getNumber(int x, int y) {
            if (gameLevel == 0) {
                if (isReversed) {
                    y = Math.abs(y - 15);
                    x = (x == 0) ? 1 : 0;
                }
                return (x != 1) ? y / 2 * 2 + 1 + 1 : y / 2 * 2 + 1;
            } else {
                if (isReversed) {
                    y = Math.abs(y - 15);
                    x = (x == 0) ? 1 : 0;
                }
                int step = (x != 1) ? y / 2 * 2 + 1 + 1 : y / 2 * 2 + 1;
                // Above level 0 some numbers are gaps that must be stepped over. Going forward 3,
                // 7 and 11 return -1, and going backward 6, 10 and 14 do. The listener ignores any
                // number that is not positive.
                if (!isReversed) {
                    if (step == 3 || step == 7 || step == 11)
                        return -1;
                    else
                        return step;
                } else {
                    if (step == 6 || step == 10 || step == 14)
                        return -1;
                    else
                        return step;
                }
            }
        }

        /**
         * Gives the number that counts as a correct next step from nowNumber. At level 0 it is
         * always one more. Above level 0 it jumps over the gap, so forward 2 goes to 4, 6 to 8 and
         * 10 to 12, and backward 13 goes to 15.
         */
        static int nextNumber(int nowNumber) {
            if (gameLevel == 0) {
                return nowNumber + 1;
            } else {
                if (!isReversed) {
                    if (nowNumber == 2 || nowNumber == 6 || nowNumber == 10)
                        return nowNumber + 2;
                    else
                        return nowNumber + 1;
                } else {
                    if (nowNumber == 5 || nowNumber == 9 || nowNumber == 13)
                        return nowNumber + 2;
                    else
                        return nowNumber + 1;
                }
            }
        }
    }

    private GameCarpetActivity activity;
    Unbinder unbinder;
    private BleCarpet bleCarpet;
    private MyBleCarpetCallback carpetCallback;
    private BleLoadingDialog bleLoadingDialog;
    private GameCarpetLadderResultDialog ladderResultDialog;
    /**
     * Selects the messages, the gaps and the clip sound for levels 0, 1 and 2. init also uses it
     * as an index into LadderView.GameLevel, so it must stay within that enum's range.
     */
    private int gameLevel = 0;
    /**
     * Pressed state per cell, queried by (row, col) with rows 0 to 15 and columns 0 and 1 in the
     * listener below.
     */
    private CarpetSensorState carpetSensorState = new CarpetSensorState(8, 1);
    private long forwardStartTime;
    private long backwardStartTime;
    private GameCarpetLadderResult ladderResult;
    /**
     * Read by the sensor listener, clockTick and the play button. It is assigned right before each
     * changeGameStage call.
     */
    private GameStage gameStage;
    /**
     * Stage to restore when play resumes from PAUSE.
     */
    private GameStage gameStageBeforePause;
    /**
     * Highest step number reached in the current direction. 2 stands for the start rung, so the
     * first correct step at level 0 is 3 and above level 0 it is 4.
     */
    private int nowNumber = 2;
    /**
     * Holds the last y row that counted as a step, so pressing the same row again in a row is
     * counted only once.
     */
    private int lastCol = 0;

    // sound
    private SoundPool soundPool;
    private int soundSuccess;
    private int soundFailure;
    private int soundClip;
    /**
     * Two end-of-game sounds, one of which END picks at random.
     */
    private int[] soundGamePass = new int[2];
    MediaPlayer mediaPlayer;
    boolean musicPausedOnLeave;   // the looping music was playing when the screen was left

    /**
     * Per step number 1 to 16, whether that step is already resolved as success or wrong. The
     * listener unboxes get() directly, so every key must exist before a FORWARD or BACKWARD press.
     * clearFootStates fills the keys on each stage entry.
     */
    private Map<Integer, Boolean> footStates = new HashMap<>();
    /**
     * Main-thread handler for the delayed switch from FORWARD to BACKWARD. It is cleared in
     * onDestroyView so the switch cannot run after the views are unbound.
     */
    private Handler changeStageHandler = new Handler(Looper.getMainLooper());
    private CarpetSensorState.StateChangedListener carpetStateChangedListener = new CarpetSensorState.StateChangedListener() {
        @Override
        public void onCarpetChanged(int row, int col, boolean status) {

        }

        @Override
        public void onSensorChanged(int row, int col, boolean status) {
            // Converts the carpet row to y counted from the start end. Rows 15 and 14 become y 0
            // and 1, and rows 0 and 1 become y 15 and 14.
            final int x = col;
            final int y = 15 - row;

            Logger.t(TAG).d("onSensorChanged: " + x + ", " + y + ", " + status);

            // 計算走過步數, 包含正向走與倒退走
            if (gameStage == GameStage.FORWARD || gameStage == GameStage.BACKWARD) {
                // Counts a step on each press that lands on a different row from the last counted
                // one. Releases do not count, and nothing counts while paused because the stage
                // check fails.
                if (status && y != lastCol) {
                    ladderResult.setAllStep(ladderResult.getAllStep() + 1);
                    Logger.t(TAG).d("ladderResult.getAllStep: " + ladderResult.getAllStep());
                    lastCol = y;
                }
            }

            if (gameStage == GameStage.WAIT_FOR_START_POSITION) {
                // Lights the start footprints: column 0 maps to footprint 2 and column 1 to
                // footprint 1, matching what Step.getNumber gives for the first rung.
                if (y < 2) {
                    view_ladder.setFootPrintStatus((x != 0) ? 1 : 2, (status) ? FootPrintStatus.PRESSED : FootPrintStatus.NORMAL);
                }
                // Both columns must have one of the two start rows pressed before play is offered.
                if ((carpetSensorState.getSensorStates(15, 0) || carpetSensorState.getSensorStates(14, 0)) &&
                        (carpetSensorState.getSensorStates(15, 1) || carpetSensorState.getSensorStates(14, 1))) {
                    gameStage = GameStage.READY_TO_PLAY;
                    changeGameStage(gameStage);
                }
            } else if (gameStage == GameStage.READY_TO_PLAY) {
                if (y < 2) {
                    view_ladder.setFootPrintStatus((x != 0) ? 1 : 2, (status) ? FootPrintStatus.PRESSED : FootPrintStatus.NORMAL);
                }
                // Either foot leaving both of its start cells drops back to waiting. The play
                // button therefore starts the countdown only while the player stands in place.
                if ((!carpetSensorState.getSensorStates(15, 0) && !carpetSensorState.getSensorStates(14, 0)) ||
                        (!carpetSensorState.getSensorStates(15, 1) && !carpetSensorState.getSensorStates(14, 1))) {
                    gameStage = GameStage.WAIT_FOR_START_POSITION;
                    changeGameStage(gameStage);
                }
            } else if (gameStage == GameStage.FORWARD) {
                // The start rung is skipped going forward because nowNumber already stands for it.
                if (y < 2) {
                    return;
                }
                int number = Step.getNumber(x, y);
                if (number > 0) {
                    // Already resolved steps are ignored, so a repeat press on a scored rung
                    // cannot score twice.
                    if (footStates.get(number)) {
                        return;
                    }
                    // A press on the far-end rows finishes the climb. Every step above nowNumber
                    // up to 14 is marked wrong, 15 and 16 are closed, and after one second the
                    // stage turns to BACKWARD. With nowNumber at 14 the loop is empty and no
                    // failure sound plays.
                    if (carpetSensorState.getSensorStates(0, 0) || carpetSensorState.getSensorStates(1, 0) ||
                            carpetSensorState.getSensorStates(0, 1) || carpetSensorState.getSensorStates(1, 1)) {
                        // 踩空
                        if ((nowNumber + 1) <= 14) {
                            soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                        }
                        for (int i = nowNumber + 1; i <= 14; i++) {
                            footStates.put(i, true);
                            ladderResult.addForwardWrong();
                            view_ladder.setFootPrintStatus(i, FootPrintStatus.WRONG);
                        }

                        footStates.put(15, true);
                        footStates.put(16, true);
                        changeStageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gameStage = GameStage.BACKWARD;
                                changeGameStage(gameStage);
                            }
                        }, 1000);
                        return;
                    }
                    // Only presses at or beyond the current step count. Stepping down to a lower
                    // number is ignored.
                    if (number >= nowNumber) {
                        int nextNumber = Step.nextNumber(nowNumber);
                        // At level 2 going forward, the clip sound plays on 5, 9 and 13, on top of
                        // the result sound.
                        if (gameLevel == 2) {
                            if ((number == 5) || (number == 9) || (number == 13)) {
                                soundPool.play(soundClip, 1, 1, 0, 0, 1);
                            }
                        }
                        // Worked case at level 0 with nowNumber 4: a press on 5 is correct. A
                        // press on 7 skips ahead, so 5, 6 and 7 are marked wrong and three forward
                        // errors are added. Above level 0, a correct step over a gap, such as 2 to
                        // 4, also marks the gap 3 as success.
                        if (number == nextNumber) {
                            // 踩對
                            soundPool.play(soundSuccess, 1, 1, 0, 0, 1);
                            for (int i = nowNumber + 1; i <= number; i++) {
                                footStates.put(i, true);
                                view_ladder.setFootPrintStatus(i, FootPrintStatus.SUCCESS);
                            }
                        } else if (number > nextNumber) {
                            // 踩錯
                            soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                            for (int i = nowNumber + 1; i <= number; i++) {
                                footStates.put(i, true);
                                ladderResult.addForwardWrong();
                                view_ladder.setFootPrintStatus(i, FootPrintStatus.WRONG);
                            }
                        }
                        // nowNumber moves to the pressed step in both cases, so later presses are
                        // judged from there.
                        nowNumber = number;
                    }
                }
            } else if (gameStage == GameStage.BACKWARD) {
                // The far end where the backward climb starts is ignored here. In the reversed
                // mapping its rows give the first rung.
                if (y > 13) {
                    return;
                }
                int number = Step.getNumber(x, y);
                if (number > 0) {
                    if (footStates.get(number)) {
                        return;
                    }
                    // Reaching the start rows again ends the game. Above level 0 with nowNumber
                    // 13, only the gap 14 is left, so it is marked success with the success sound.
                    // Otherwise every remaining step up to 14 is marked wrong and counted as a
                    // backward error.
                    if (carpetSensorState.getSensorStates(15, 0) || carpetSensorState.getSensorStates(14, 0) ||
                            carpetSensorState.getSensorStates(15, 1) || carpetSensorState.getSensorStates(14, 1)) {
                        // 踩空
                        int soundResult = (gameLevel > 0 && nowNumber == 13) ? soundSuccess : soundFailure;
                        FootPrintStatus footPrintStatus = (gameLevel > 0 && nowNumber == 13) ? FootPrintStatus.SUCCESS : FootPrintStatus.WRONG;
                        if ((nowNumber + 1) <= 14) {
                            soundPool.play(soundResult, 1, 1, 0, 0, 1);
                        }
                        for (int i = nowNumber + 1; i <= 14; i++) {
                            footStates.put(i, true);
                            if (footPrintStatus == FootPrintStatus.WRONG) {
                                ladderResult.addBackwardWrong();
                            }
                            view_ladder.setFootPrintStatus(i, footPrintStatus);
                        }
                        gameStage = GameStage.END;
                        changeGameStage(gameStage);
                        return;
                    }
                    if (number >= nowNumber) {
                        int nextNumber = Step.nextNumber(nowNumber);
                        // At level 2 going backward, the clip sound plays on 4, 8 and 12.
                        if (gameLevel == 2) {
                            if ((number == 4) || (number == 8) || (number == 12)) {
                                soundPool.play(soundClip, 1, 1, 0, 0, 1);
                            }
                        }
                        // Scored the same way as in FORWARD, but errors are added to the backward
                        // count.
                        if (number == nextNumber) {
                            // 踩對
                            soundPool.play(soundSuccess, 1, 1, 0, 0, 1);
                            for (int i = nowNumber + 1; i <= number; i++) {
                                footStates.put(i, true);
                                view_ladder.setFootPrintStatus(i, FootPrintStatus.SUCCESS);
                            }
                        } else if (number > nextNumber) {
                            // 踩錯
                            soundPool.play(soundFailure, 1, 1, 0, 0, 1);
                            for (int i = nowNumber + 1; i <= number; i++) {
                                footStates.put(i, true);
                                ladderResult.addBackwardWrong();
                                view_ladder.setFootPrintStatus(i, FootPrintStatus.WRONG);
                            }
                        }
                        nowNumber = number;
                    }
                }
            }
        }
    };

    /**
     * Handles the result dialog buttons. During a training sequence both buttons go to the menu
     * fragment SignInDalriTo supplies, and toMenu also ends the training. Outside training,
     * restart re-runs init on this fragment and toMenu closes the activity.
     */
    private GameCarpetLadderResultDialog.SelectedListener gameResultSelectedListener = new GameCarpetLadderResultDialog.SelectedListener() {
        @Override
        public void restart() {
            if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
            } else {
                init();
            }
        }

        @Override
        public void toMenu() {
            if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
                SignInDalriTo.get_instance().set_isTrainingProgress(false);
                activity.fragments.replaceFragment(SignInDalriTo.get_instance().backToMenuFragment());
            } else {
                activity.finish();
            }
        }
    };
    /**
     * Main-thread handler for the delayed move into READY_TO_PLAY after init. It is cleared in
     * onDestroyView.
     */
    private Handler initHandler = new Handler(Looper.getMainLooper());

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
        return R.layout.view_game_carpet_ladder_foot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be GameCarpetActivity and throws otherwise.
        activity = (GameCarpetActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);

        // Step reads the level only here, so setGameLevel must be called before creation for the
        // scoring to match the level the ladder view shows.
        Step.setGameLevel(gameLevel);

        // Background music starts looping as soon as the fragment is created and lives until
        // onDestroy releases it.
        mediaPlayer = MediaPlayer.create(activity, R.raw.rainbow_forest);
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initViews and init touch them. initViews builds the sound
        // pool and countdown listener that the later stages use.
        unbinder = ButterKnife.bind(this, jView);
        carpetSensorState.setStateChangedListener(carpetStateChangedListener);
        initViews();
        init();
        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh callback is registered on each resume and removed in onPause, so carpet data
        // reaches the game only while the fragment is resumed.
        bleCarpet.setCallback(carpetCallback = new MyBleCarpetCallback());
        if (musicPausedOnLeave) mediaPlayer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        bleCarpet.setCallback(null);
        // Music is recorded as paused only if it was playing. After END has paused it, it
        // therefore stays silent when the user returns.
        musicPausedOnLeave = mediaPlayer.isPlaying();
        if (musicPausedOnLeave) mediaPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the listener and dropping pending stage changes stops late sensor data or
        // delayed runnables from reaching views that are about to be unbound. The sound pool is
        // released here because initViews builds a new one with each view.
        carpetSensorState.setStateChangedListener(null);
        initHandler.removeCallbacksAndMessages(null);
        changeStageHandler.removeCallbacksAndMessages(null);
        soundPool.release();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Only stores the level. Step picks it up in onCreate and the ladder view picks it up in init.
     */
    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    /**
     * Applies a stage's entry actions: each one sets the hint image and text and speaks the
     * message. FORWARD and BACKWARD also reset footStates, nowNumber and Step's direction, so
     * entering either again restarts that pass from the first rung.
     */
    private void changeGameStage(GameStage gameStage) {
        if (gameStage == GameStage.WAIT_FOR_START_POSITION) {
            String message = JResUtils.getString(activity, R.string.game_carpet_ladder_level_01_message_01);
            iv_hint.setImageResource(R.drawable.ic_stand);
            tv_hint.setText(message);
            activity.speak(message);
        } else if (gameStage == GameStage.READY_TO_PLAY) {
            String message = (gameLevel == 0) ? JResUtils.getString(activity, R.string.game_carpet_ladder_level_01_message_02) :
                    (gameLevel == 1) ? JResUtils.getString(activity, R.string.game_carpet_ladder_level_02_message_02) :
                            JResUtils.getString(activity, R.string.game_carpet_ladder_level_03_message_02);
            iv_hint.setImageResource(R.drawable.ic_stand);
            tv_hint.setText(message);
            activity.speak(message);
        } else if (gameStage == GameStage.FORWARD) {
            clearFootStates();
            Step.setReversed(false);
            forwardStartTime = getClockTime();
            nowNumber = 2;
            String message = JResUtils.getString(activity, R.string.game_carpet_ladder_level_01_message_03);
            iv_hint.setImageResource(R.drawable.ic_foot);
            tv_hint.setText(message);
            activity.speak(message);
        } else if (gameStage == GameStage.BACKWARD) {
            clearFootStates();
            // BACKWARD mirrors the mapping both in Step and in the ladder view.
            Step.setReversed(true);
            backwardStartTime = getClockTime();
            view_ladder.setReverse(true);
            nowNumber = 2;
            String message = (gameLevel == 0) ? JResUtils.getString(activity, R.string.game_carpet_ladder_level_01_message_04) :
                    (gameLevel == 1) ? JResUtils.getString(activity, R.string.game_carpet_ladder_level_02_message_04) :
                            JResUtils.getString(activity, R.string.game_carpet_ladder_level_03_message_04);
            iv_hint.setImageResource(R.drawable.ic_foot);
            tv_hint.setText(message);
            activity.speak(message);
        } else if (gameStage == GameStage.PAUSE) {
            String message = JResUtils.getString(activity, R.string.game_carpet_ladder_message_pause);
            iv_hint.setImageResource(R.drawable.ic_pause_pink);
            tv_hint.setText(message);
            activity.speak(message);
        } else if (gameStage == GameStage.END) {
            // END plays one of the two pass sounds at random and freezes the clock, storing its
            // time in the result. It then uploads the result and pauses the music before showing a
            // result dialog that cannot be cancelled.
            soundPool.play(soundGamePass[new Random().nextInt(2)], 1, 1, 0, 0, 1);
            nowNumber = 2;
            stopClock();
            ladderResult.setTime(getClockTime());
            String message = JResUtils.getString(activity, R.string.game_carpet_ladder_level_01_message_05);
            iv_hint.setImageResource(R.drawable.ic_firework);
            tv_hint.setText(message);
            activity.speak(message);
            shareData();
            mediaPlayer.pause();
            ladderResultDialog = GameCarpetLadderResultDialog.newInstance(ladderResult);
            ladderResultDialog.setOnSelectedListener(gameResultSelectedListener);
            ladderResultDialog.setCancelable(false);
            ladderResultDialog.show(getChildFragmentManager(), GameCarpetLadderResultDialog.class.getSimpleName());
        }
    }

    /**
     * Marks steps 1 to 16 unresolved, giving the listener a key for every number it can look up.
     */
    private void clearFootStates() {
        for (int i = 1; i <= 16; i++) {
            footStates.put(i, false);
        }
    }

    /**
     * Resets for a new round: clears sensor state, restarts the music, puts the play button back
     * to tag 0 and sets the ladder view to forward at the current level. After one second it
     * enters READY_TO_PLAY directly. If the player is not on the start rows, the next sensor event
     * sends it back to WAIT_FOR_START_POSITION.
     */
    private void init() {
        carpetSensorState.clear();
        mediaPlayer.start();
        ll_play.setTag(0);
        iv_play.setImageResource(R.drawable.ic_play);
        tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));

        view_ladder.setReverse(false);
        view_ladder.setGameLevel(LadderView.GameLevel.values()[gameLevel]);
        nowNumber = 2;
        initHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameStage = GameStage.READY_TO_PLAY;
                changeGameStage(gameStage);
            }
        }, 1000);
    }

    @Override
    public void clockTick(long seconds) {
        // Each tick adds one second to the time of the current pass, and ticks in other stages
        // only update the label. The label shows minutes and seconds, so 125 seconds reads 02:05.
        if (gameStage == GameStage.FORWARD) {
            ladderResult.addForwardTime(1);
        } else if (gameStage == GameStage.BACKWARD) {
            ladderResult.addBackwardTime(1);
        }
        String clock = String.format(Locale.getDefault(), "%02d:%02d", (seconds / 60), (seconds % 60));
        tv_clock.setText(clock);
    }

    private void initViews() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // The pool allows 16 overlapping streams. The five sound ids loaded below are played by
        // the listener and by changeGameStage.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(16)
                .build();
        soundSuccess = soundPool.load(activity.getApplicationContext(), R.raw.game_match_success, 1);
        soundFailure = soundPool.load(activity.getApplicationContext(), R.raw.game_match_failure, 1);
        soundClip = soundPool.load(activity.getApplicationContext(), R.raw.game_ladder_clip, 1);
        soundGamePass[0] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_01, 1);
        soundGamePass[1] = soundPool.load(activity.getApplicationContext(), R.raw.game_pass_02, 1);
        jView.findViewById(R.id.gameCarpetLadderFoot_btn_simulator).setVisibility(View.GONE);
        jView.findViewById(R.id.gameCarpetLadderFoot_btn_simulator02).setVisibility(View.GONE);

        gameCarpetLadderFoot_cstLayout_countDown.setVisibility(View.GONE);
        gameCarpetLadderFoot_lottie_countDown.setAnimation("lottie/anim_count_down.json");
        gameCarpetLadderFoot_lottie_countDown.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_play.setTag(1);
                iv_play.setImageResource(R.drawable.ic_pause);
                tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
                ladderResult = new GameCarpetLadderResult();
                startClock();
                gameStage = GameStage.FORWARD;
                changeGameStage(gameStage);
                gameCarpetLadderFoot_cstLayout_countDown.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void simulate(int number) {
        if (gameStage == GameStage.FORWARD) {
            WhizCarpet.Sensor sensor;
            carpetSensorState.clear();
            int row = 7 - ((number - 1) / 2);
            int col = 0;
            if (number % 2 == 0) {
                sensor = new WhizCarpet.Sensor(row, col, new WhizCarpet.PressureStatus[]{
                        WhizCarpet.PressureStatus.P1, WhizCarpet.PressureStatus.NORMAL,
                        WhizCarpet.PressureStatus.NORMAL, WhizCarpet.PressureStatus.NORMAL
                });
            } else {
                sensor = new WhizCarpet.Sensor(row, col, new WhizCarpet.PressureStatus[]{
                        WhizCarpet.PressureStatus.NORMAL, WhizCarpet.PressureStatus.NORMAL,
                        WhizCarpet.PressureStatus.P1, WhizCarpet.PressureStatus.NORMAL
                });
            }
            carpetCallback.onSensorChanged(new WhizCarpet.Sensor[]{sensor});
        } else if (gameStage == GameStage.BACKWARD) {
            WhizCarpet.Sensor sensor;
            carpetSensorState.clear();
            int row = (number - 1) / 2;
            int col = 0;
            if (number % 2 == 1) {
                sensor = new WhizCarpet.Sensor(row, col, new WhizCarpet.PressureStatus[]{
                        WhizCarpet.PressureStatus.P1, WhizCarpet.PressureStatus.NORMAL,
                        WhizCarpet.PressureStatus.NORMAL, WhizCarpet.PressureStatus.NORMAL
                });
            } else {
                sensor = new WhizCarpet.Sensor(row, col, new WhizCarpet.PressureStatus[]{
                        WhizCarpet.PressureStatus.NORMAL, WhizCarpet.PressureStatus.NORMAL,
                        WhizCarpet.PressureStatus.P1, WhizCarpet.PressureStatus.NORMAL
                });
            }
            carpetCallback.onSensorChanged(new WhizCarpet.Sensor[]{sensor});
        }
    }

    /**
     * The play button's tag holds its state: 0 not started, 1 running, 2 paused. From 0 a press
     * starts the countdown, but only in READY_TO_PLAY. From 1 it pauses the clock and saves the
     * stage. From 2 it resumes the clock and re-enters the saved stage through changeGameStage,
     * which resets that pass's progress.
     */
    @OnClick({R.id.gameCarpetLadderFoot_ll_gameMenu,
            R.id.gameCarpetLadderFoot_ll_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetLadderFoot_ll_gameMenu:
                activity.finish();
                break;
            case R.id.gameCarpetLadderFoot_ll_play:
                int stage = (int) ll_play.getTag();
                if (stage == 0) {
                    if (gameStage == GameStage.READY_TO_PLAY) {
                        gameCarpetLadderFoot_cstLayout_countDown.setVisibility(View.VISIBLE);
                        gameCarpetLadderFoot_lottie_countDown.playAnimation();
                    }
                } else if (stage == 1) {
                    ll_play.setTag(2);
                    iv_play.setImageResource(R.drawable.ic_play);
                    tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_play));
                    pauseClock();
                    gameStageBeforePause = gameStage;
                    gameStage = GameStage.PAUSE;
                    changeGameStage(gameStage);
                } else if (stage == 2) {
                    ll_play.setTag(1);
                    iv_play.setImageResource(R.drawable.ic_pause);
                    tv_play.setText(JResUtils.getString(activity, R.string.game_carpet_pause));
                    resumeClock();
                    gameStage = gameStageBeforePause;
                    changeGameStage(gameStage);
                }
                break;
        }
    }

    /**
     * Sends the result to up to three services. The ShareITRIDataApi upload always runs and uses
     * the carpet's BLE address. The ShareDataApi upload runs only when some sign-in method is set,
     * and the SignInDalriTo report only for DalriTo sign-in. Levels outside 0 to 2 fall back to
     * the Level01 type.
     */
    private void shareData() {
        ShareDataApiConstants.LadderGameType ladderGameType;
        String gameType;
        switch (gameLevel) {
            case 0:
                ladderGameType = ShareDataApiConstants.LadderGameType.Level01;
                gameType = "colorladder_mode01";
                break;
            case 1:
                ladderGameType = ShareDataApiConstants.LadderGameType.Level02;
                gameType = "colorladder_mode02";
                break;
            case 2:
                ladderGameType = ShareDataApiConstants.LadderGameType.Level03;
                gameType = "colorladder_mode03";
                break;
            default:
                ladderGameType = ShareDataApiConstants.LadderGameType.Level01;
                gameType = "colorladder_mode01";
                break;
        }

        // Each upload runs on a new thread with an empty subscribe, so its outcome is not observed
        // here.
        ShareITRIDataApi.INSTANCE.shareLadderResult(
                BleCarpet.getInstance(activity).getBleDeviceInfo().getAddress(),
                ladderGameType,
                ladderResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.None) {
            return;
        }

        ShareDataApi.INSTANCE.shareLadderResult(
                Games.getInstance(activity).getPlayer(),
                ladderGameType,
                ladderResult)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo){
            JLog.d(true, TAG, "四色足梯遊戲結束");
            // In training the game type is also recorded in the training list before reporting.
            if(SignInDalriTo.get_instance().get_isTrainingProgress()){
                SignInDalriTo.get_instance().update_train_list(gameType);
                SignInDalriTo.get_instance().shareLadderResult("coordination", gameType,ladderResult);
            }else{
                // Outside training the extra argument is 2 * gameLevel + 1, so levels 0, 1 and 2
                // pass 1, 3 and 5.
                SignInDalriTo.get_instance().shareLadderResult("coordination", gameType, ladderResult,(2*gameLevel)+1);
            }
        }
    }

    /**
     * Bridges BLE events to the game. A reconnect shows a loading dialog that cannot be cancelled,
     * and onConnected dismisses it. Sensor frames are merged into carpetSensorState, whose
     * listener the fragment sets in onCreateView.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback {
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
        public void onConnected() {
            if (bleLoadingDialog != null) {
                bleLoadingDialog.dismiss();
            }
        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            carpetSensorState.updateSensors(sensors);
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {

        }
    }
}
