/*
 * Shows the result of a ladder run as a centered dialog and reads a spoken summary aloud through
 * the hosting activity. The dialog holds an accuracy gauge, total and per-leg times, a bar split
 * by leg time, a step count and a randomly picked win animation. The result travels in the
 * fragment arguments from newInstance, is unpacked in onCreateDialog, and initViews fills the
 * bound views from it during onCreateView. Either button reports to the SelectedListener, if one
 * is set, and then closes the dialog.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.view.TUGResultView;

import java.util.Locale;
import java.util.Random;

/**
 * GameCarpetLadderResultDialog
 * 爬梯測試結果
 */
public class GameCarpetLadderResultDialog extends JDialog
{
    private static final boolean DEBUG = false;
    private static final String TAG = GameCarpetLadderResultDialog.class.getSimpleName();

    @BindView(R.id.gameCarpetLadderResult_ll_forwardBackwardTime)
    LinearLayout ll_forwardBackwardTime;
    @BindView(R.id.gameCarpetLadderResult_ll_toMenu)
    LinearLayout ll_toMenu;
    @BindView(R.id.gameCarpetLadderResult_ll_replay)
    LinearLayout ll_replay;
    @BindView(R.id.gameCarpetLadderResult_tv_stepTitle)
    TextView tv_stepTitle;
    @BindView(R.id.gameCarpetLadderResult_tv_title)
    TextView tv_title;
    @BindView(R.id.gameCarpetLadderResult_tv_subTitle)
    TextView tv_subTitle;
    @BindView(R.id.gameCarpetLadderResult_tv_timeTitle)
    TextView tv_timeTitle;
    @BindView(R.id.gameCarpetLadderResult_tv_forwardBackwardTimeTitle)
    TextView tv_forwardBackwardTimeTitle;
    @BindView(R.id.gameCarpetTestTUGResult_tv_forwardTime)
    TextView tv_forwardTime;
    @BindView(R.id.gameCarpetTestTUGResult_tv_backwardTime)
    TextView tv_backwardTime;
    @BindView(R.id.gameCarpetLadderResult_tv_time)
    TextView tv_time;
    @BindView(R.id.gameCarpetLadderResult_tv_accuracyTitle)
    TextView tv_accuracy;
    @BindView(R.id.gameCarpetLadderResult_tv_replay)
    TextView tv_replay;
    @BindView(R.id.gameCarpetLadderResult_rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.gameCarpetLadderResult_rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.gameCarpetLadderResult_resultView_accuracy)
    TUGResultView view_accuracy;
    @BindView(R.id.gameCarpetLadderResult_lottieView_win)
    LottieAnimationView lottie_win;

    /**
     * Unpacked from the arguments in onCreateDialog; initViews depends on it, so it must be set
     * before onCreateView runs.
     */
    private GameCarpetLadderResult result;
    /**
     * Null when the host is not a GameCarpetActivity, in which case speakResult returns without
     * speaking.
     */
    private GameCarpetActivity activity;
    private SelectedListener listener;
    Unbinder unbinder;
    /**
     * Four win animations; initViews picks one with nextInt(4), which must stay equal to this
     * array's length.
     */
    private static final int[] WIN_ANIM_RESOURCE = {R.raw.anim_game_match_win_01,
                                                    R.raw.anim_game_match_win_02,
                                                    R.raw.anim_game_match_win_03,
                                                    R.raw.anim_game_match_win_04};

    /**
     * 建立 GameCarpetLadderResultDialog
     *
     * @param result GameCarpetLadderResult
     * @return GameCarpetLadderResultDialog
     */
    public static GameCarpetLadderResultDialog newInstance(GameCarpetLadderResult result)
    {
        Bundle args = new Bundle();
        // The class's simple name is the key, and onCreateDialog reads with the same key, so both
        // must change together.
        args.putParcelable(GameCarpetLadderResult.class.getSimpleName(), result);
        GameCarpetLadderResultDialog fragment = new GameCarpetLadderResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 設定 OnSelectedListener
     *
     * @param listener OnSelectedListener
     */
    public void setOnSelectedListener(SelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public String setTag()
    {
        return TAG;
    }

    @Override
    public boolean setDebug()
    {
        return DEBUG;
    }

    @Override
    public int setLayout()
    {
        return R.layout.dialog_game_carpet_ladder_result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(getActivity() instanceof GameCarpetActivity)
        {
            activity = (GameCarpetActivity) getActivity();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);

        result = getArguments().getParcelable(GameCarpetLadderResult.class.getSimpleName());

        setDim(true);
        // Width is 70% of the screen width, e.g. 756 px on a 1080 px screen, and the height wraps
        // the content.
        setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.70f), WindowManager.LayoutParams.WRAP_CONTENT);

        return jDialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Binds the annotated fields to jView before initViews touches them; the Unbinder is kept
        // so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the bound fields and click listeners; a second call would throw
        // IllegalStateException.
        unbinder.unbind();
    }

    // 説明測試結果
    private void speakResult()
    {
        try
        {
            if(activity == null)
            {
                return;
            }

            // Only a default locale whose language displays exactly as "English" skips speech; any
            // other language still gets the Chinese message built below.
            if(Locale.getDefault().getDisplayLanguage().equals("English"))
            {
                return;
            }

            String message;
            String accuracyStr;

            // Accuracy is truncated to a whole percent: 21 of 24 gives 87.5, spoken as 87%, and
            // only a full 100 switches to the fully-correct phrase; %% prints a literal percent
            // sign.
            if((int) (result.getAccuracy() * 100) == 100)
            {
                accuracyStr = "行走路程完全正確";
            }
            else
            {
                accuracyStr = String.format(Locale.getDefault(), "正確率為%d%%", (int) (result.getAccuracy() * 100));
            }

            // Joins the player name, total time, accuracy phrase and both leg times; any failure
            // here or in speak is caught and printed, so the dialog still shows.
            message = String.format(Locale.getDefault(), "%s，您總共花費%s，%s，去程花了%s，回程花了%s",
                                    BleCarpet.getInstance(activity).getPlayer().getName(),
                                    result.getFormattedTime(activity),
                                    accuracyStr,
                                    result.getForwardFormattedTime(activity),
                                    result.getBackwardFormattedTime(activity));
            activity.speak(message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 初始化 Views
    private void initViews()
    {
        // Same truncation as speakResult, so 0.875 becomes 87 on both the gauge and its label.
        int accuracy = (int) (result.getAccuracy() * 100);

        view_accuracy.setProgress(accuracy);
        view_accuracy.setText(String.format(Locale.getDefault(), "%d%%", accuracy));

        // 計算消耗的時間比例
        int tempForwardRatio = (int) (((float) result.getForwardTime() / (float) result.getTime()) * 100);
        // Backward takes the remainder so the two weights sum to 1, e.g. 30 of 80 seconds forward
        // gives 37 and 63, weights 0.37 and 0.63. With a total of 0 and a forward time of 0, the
        // float division is NaN and the cast gives 0, so the backward bar takes the whole width.
        int tempBackwardRatio = 100 - tempForwardRatio;

        ((LinearLayout.LayoutParams) tv_forwardTime.getLayoutParams()).weight = ((float) tempForwardRatio / (float) 100);
        // The weight is changed on the existing LayoutParams object, so requestLayout is needed
        // for the row to be measured again.
        tv_forwardTime.invalidate();
        tv_forwardTime.requestLayout();

        ((LinearLayout.LayoutParams) tv_backwardTime.getLayoutParams()).weight = ((float) tempBackwardRatio / (float) 100);
        tv_backwardTime.requestLayout();
        tv_backwardTime.invalidate();

        tv_forwardTime.setText(result.getForwardFormattedTime(activity));
        tv_backwardTime.setText(result.getBackwardFormattedTime(activity));

        tv_time.setText(result.getFormattedTime(activity));
        // allStep is halved with integer division before display, e.g. 25 becomes 12.
        tv_stepTitle.setText(String.format(getString(R.string.game_carpet_chasing_result_step_total_title) + ":%d步",
                                           result.getAllStep() / 2));

        lottie_win.setAnimation(WIN_ANIM_RESOURCE[new Random().nextInt(4)]);

        // In training progress mode only the label changes; pressing the button still calls
        // listener.restart.
        if(SignInDalriTo.get_instance().get_isTrainingProgress()){
            tv_replay.setText("下一個遊戲");
        }


        // Speech starts while the views are being filled, using the same result data.
        speakResult();
    }

    @OnClick({R.id.gameCarpetLadderResult_ll_toMenu,
              R.id.gameCarpetLadderResult_ll_replay})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.gameCarpetLadderResult_ll_replay:
                // The listener is optional; with none set, a click only closes the dialog.
                if(listener != null)
                {
                    listener.restart();
                }
                break;
            case R.id.gameCarpetLadderResult_ll_toMenu:
                if(listener != null)
                {
                    listener.toMenu();
                }
                break;
        }

        // Dismiss runs after either callback, so the listener acts before the dialog goes away.
        if(jDialog != null)
        {
            jDialog.dismiss();
        }
    }

    // Sets up a SelectedListener to be called back from the GameCarpetLadderResultDialog
    public interface SelectedListener
    {
        /**
         * Called for the menu button, before the dialog is dismissed.
         */
        void toMenu();
        /**
         * Called for the replay button, including when it is labelled as the next game.
         */
        void restart();
    }
}
