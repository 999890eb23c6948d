/*
 * Shows a TUG test result that arrives as a Parcelable argument. onCreateDialog reads it and sizes
 * the dimmed window. onCreateView binds the ButterKnife fields to JDialog's view and fills them,
 * and onDestroyView unbinds. initViews turns raw times, step counts and stand times into bar
 * weights, a step length, rates and a spoken line. A button tap informs the listener, if one is
 * set, and dismisses the dialog.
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleCarpet;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Result dialog of the TUG test (GameCarpetTestTUGResult): the forward / turn-around / backward time
 * split, step length, the left/right stand-time balance, step frequency, step speed and total steps.
 * It speaks a summary and reports the button choice through OnSelectedListener.
 */
public class GameCarpetTestTUGResultDialog extends JDialog {
    private static final String TAG = GameCarpetTestTUGResultDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    public interface OnSelectedListener {
        void toMenu();

        void replay();
    }

    private GameCarpetActivity activity;
    private OnSelectedListener listener;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.gameCarpetTestTUGResult_tv_timeTitle)
    TextView tv_timeTitle;
    @BindView(R.id.gameCarpetTestTUGResult_tv_forwardTime)
    AppCompatTextView tv_forwardTime;
    @BindView(R.id.gameCarpetTestTUGResult_tv_turnAroundTime)
    AppCompatTextView tv_turnAroundTime;
    @BindView(R.id.gameCarpetTestTUGResult_tv_backwardTime)
    AppCompatTextView tv_backwardTime;
    @BindView(R.id.gameCarpetTestTUGResult_tv_stepLenTitle)
    TextView tv_stepLenTitle;
    @BindView(R.id.gameCarpetTestTUGResult_tv_standLeft)
    TextView tv_standLeft;
    @BindView(R.id.gameCarpetTestTUGResult_tv_standRight)
    TextView tv_standRight;
    @BindView(R.id.gameCarpetTestTUGResult_tv_stepFrequency)
    TextView tv_stepFrequency;
    @BindView(R.id.gameCarpetTestTUGResult_tv_stepSpeed)
    TextView tv_stepSpeed;
    @BindView(R.id.gameCarpetTestTUGResult_tv_totalStep)
    TextView tv_totalStep;

    private GameCarpetTestTUGResult result;

    public static GameCarpetTestTUGResultDialog newInstance(GameCarpetTestTUGResult result) {
        Bundle bundle = new Bundle();
        // The key is the result class's simple name; onCreateDialog reads the result back with the
        // same key.
        bundle.putParcelable(GameCarpetTestTUGResult.class.getSimpleName(), result);
        GameCarpetTestTUGResultDialog dialog = new GameCarpetTestTUGResultDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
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
        return R.layout.dialog_game_carpet_test_tug_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity stays null when the dialog is hosted by another activity, which only turns off
        // the spoken summary.
        if (getActivity() instanceof GameCarpetActivity) {
            activity = (GameCarpetActivity) getActivity();
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // super builds jDialog and jView; the window calls below and the bind in onCreateView
        // depend on both.
        super.onCreateDialog(savedInstanceState);
        // Read here because onCreateDialog runs before onCreateView, where initViews uses result.
        result = getArguments().getParcelable(GameCarpetTestTUGResult.class.getSimpleName());
        setDim(true);
        // If getWidth returns 1080, the window is 756 wide; its height follows the content.
        setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.7f), WindowManager.LayoutParams.WRAP_CONTENT);
        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound to jView, the view the dialog already shows, and not to anything the inflater
        // would create. initViews needs these fields and result to be set first.
        unbinder = ButterKnife.bind(this, jView);
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is torn down.
        unbinder.unbind();
    }

    /**
     * The bar's layout weight is its share of the total; the label shows the seconds.
     */
    private void setTimeWeight(AppCompatTextView tv, float total, float time) {
        ((LinearLayout.LayoutParams) tv.getLayoutParams()).weight = time / total;
        // Changing weight on the existing params does not by itself trigger a new measure, so a
        // layout pass is requested.
        tv.requestLayout();
        tv.setText(String.format(getString(R.string.game_carpet_test_tug_result_second_format), time));
    }

    private void initViews() {
        // Times are whole seconds; stand times are milliseconds
        tv_timeTitle.setText(String.format(getString(R.string.game_carpet_test_tug_result_time_title), (float) result.getTime()));

        // Example: forward 4 s, turn 2 s and backward 4 s give a total of 10 and bar weights 0.4,
        // 0.2 and 0.4.
        final float total = result.getForwardTime() + result.getTurnAroundTime() + result.getBackwardTime();
        setTimeWeight(tv_forwardTime, total, result.getForwardTime());
        setTimeWeight(tv_turnAroundTime, total, result.getTurnAroundTime());
        setTimeWeight(tv_backwardTime, total, result.getBackwardTime());

        // Step length over the 3 m walk there and back, in cm
        final float stepLen = 600f / (result.getForwardTotalStep() + result.getBackwardTotalStep()) * 2;
        // Example: 5 forward and 5 backward steps give 600 / 10 * 2 = 120 cm. With no steps either
        // way the float division gives infinity rather than throwing.
        tv_stepLenTitle.setText(String.format(getString(R.string.game_carpet_test_tug_result_step_len_title), stepLen));

        // Left share of the stand time as a truncated percentage; right takes the rest
        final int standLeft = (int) ((float) result.getLeftStandTime() / (result.getLeftStandTime() + result.getRightStandTime()) * 100f);
        // Example: left 600 ms and right 400 ms give 60 and 40. Left 2 of 3 gives 66.67, truncated
        // to 66, so right is 34 and the two always sum to 100.
        final int standRight = 100 - standLeft;
        ((LinearLayout.LayoutParams) tv_standLeft.getLayoutParams()).weight = standLeft;
        // Weights are whole percentages here, not the 0 to 1 fractions used for the time bars; a
        // LinearLayout only compares weights with each other.
        tv_standLeft.requestLayout();
        ((LinearLayout.LayoutParams) tv_standRight.getLayoutParams()).weight = standRight;
        tv_standRight.requestLayout();
        tv_standLeft.setText(String.format(getString(R.string.game_carpet_test_tug_result_left_stand_time_format), standLeft));
        tv_standRight.setText(String.format(getString(R.string.game_carpet_test_tug_result_right_stand_time_format), standRight));

        // A step is two sensor presses, so totalStep is halved
        final float stepFreq = result.getTotalStep() / 2f / result.getTime() * 60;
        // Example: 40 presses in 20 s give 40 / 2 / 20 * 60 = 60 steps per minute.
        tv_stepFrequency.setText(String.format(Locale.getDefault(), getString(R.string.game_carpet_test_tug_result_step_freq_format), stepFreq));
        // Speed is the 600 cm walked over forward plus backward time, leaving out the turn; 5 s
        // each way gives 60.
        tv_stepSpeed.setText(String.format(getString(R.string.game_carpet_test_tug_result_step_speed_format), 600f / (result.getForwardTime() + result.getBackwardTime())));
        // Integer division, so an odd press count rounds down: 41 presses count as 20 steps.
        final int totalSteps = result.getTotalStep() / 2;
        tv_totalStep.setText(String.format(Locale.getDefault(), getString(R.string.game_carpet_test_tug_result_step_total), totalSteps));

        // Spoken summary; not read out when the display language is English
        if (activity != null && !Locale.getDefault().getDisplayLanguage().equals("English")) {
            // Uses the host activity's speech and the current player's name from BleCarpet. The
            // figures are the same totalSteps, stepLen and stepFreq shown on screen.
            activity.speak(String.format(Locale.getDefault(), "%s，您總共花費%d秒，測驗中您走了%d步，平均步長%.1f公分，步頻%.1f步每分",
                    BleCarpet.getInstance(activity).getPlayer().getName(), result.getTime(), totalSteps, stepLen, stepFreq));
        }
    }

    /**
     * Both buttons share this handler, and the view id picks the listener call.
     */
    @OnClick({R.id.gameCarpetTestTUGResult_ll_replay, R.id.gameCarpetTestTUGResult_ll_toMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameCarpetTestTUGResult_ll_toMenu:
                // With no listener the choice is dropped, but the dialog still closes below.
                if (listener != null)
                    listener.toMenu();
                break;
            case R.id.gameCarpetTestTUGResult_ll_replay:
                if (listener != null)
                    listener.replay();
                break;
        }
        // Dismisses whichever button was tapped, after the listener call.
        if (jDialog != null)
            jDialog.dismiss();
    }
}
