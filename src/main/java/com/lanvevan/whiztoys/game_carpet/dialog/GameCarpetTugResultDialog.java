/*
 * Shows the results of a timed walking test in a centered dialog and reads a summary aloud.
 * newInstance parcels a TugResult into the arguments, and onCreateDialog reads it back before
 * onCreateView runs. onCreateView binds the views, and initViews turns the result's analysis into
 * bar weights, percentages and formatted texts. Speech uses the hosting GameCarpetActivity's
 * text-to-speech engine, so the dialog must be shown from that activity. Either button notifies
 * the optional OnSelectedListener and then dismisses the dialog.
 */
package com.lanvevan.whiztoys.game_carpet.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.game_carpet.model.data.TugResult;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class GameCarpetTugResultDialog extends JDialog {
    private static final String TAG = GameCarpetTugResultDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    public interface OnSelectedListener {
        void toMenu();

        void replay();
    }

    /**
     * Set in onCreate, and used for the speech engine, its ready flag and string lookups.
     */
    private GameCarpetActivity activity;
    /**
     * May stay null, in which case a click only dismisses the dialog.
     */
    private OnSelectedListener listener;
    Unbinder unbinder;
    @BindView(R.id.gamCarpetTugResult_tv_title)
    TextView tv_title;
    @BindView(R.id.gamCarpetTugResult_tv_subTitle)
    TextView tv_subTitle;

    @BindView(R.id.gamCarpetTugResult_rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.gamCarpetTugResult_tv_timeTitle)
    TextView tv_timeTitle;
    @BindView(R.id.gamCarpetTugResult_ll_time)
    LinearLayout ll_time;
    @BindView(R.id.gameCarpetTugResult_tv_forwardTime)
    AppCompatTextView tv_forwardTime;
    @BindView(R.id.gameCarpetTugResult_tv_turnAroundTime)
    AppCompatTextView tv_turnAroundTime;
    @BindView(R.id.gameCarpetTugResult_tv_backwardTime)
    AppCompatTextView tv_backwardTime;
    @BindView(R.id.gameCarpetTugResult_tv_sitTime)
    AppCompatTextView tv_sitTime;

    @BindView(R.id.gamCarpetTugResult_tv_weightTitle)
    TextView tv_weightTitle;
    @BindView(R.id.gamCarpetTugResult_tv_weightLeft)
    TextView tv_weightLeft;
    @BindView(R.id.gamCarpetTugResult_tv_weightRight)
    TextView tv_weightRight;

    @BindView(R.id.gamCarpetTugResult_tv_stepFrequency)
    TextView tv_stepFrequency;
    @BindView(R.id.gamCarpetTugResult_tv_stepSpeed)
    TextView tv_stepSpeed;

    @BindView(R.id.gamCarpetTugResult_tv_totalStep)
    TextView tv_totalStep;

    @BindView(R.id.gamCarpetTugResult_ll_toMenu)
    LinearLayout ll_toMenu;
    @BindView(R.id.gamCarpetTugResult_ll_replay)
    LinearLayout ll_replay;

    private TugResult result;
    private String message;

    /**
     * The key is the class's simple name, the same key onCreateDialog reads, and fragment
     * arguments survive when the framework recreates the dialog.
     */
    public static GameCarpetTugResultDialog newInstance(TugResult result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(TugResult.class.getSimpleName(), result);
        GameCarpetTugResultDialog dialog = new GameCarpetTugResultDialog();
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
        return R.layout.dialog_game_carpet_tug_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the dialog is attached to any other activity.
        activity = (GameCarpetActivity) getActivity();
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // This has to happen here because onCreateDialog runs before onCreateView, and initViews
        // reads result as soon as the views are bound.
        result = getArguments().getParcelable(TugResult.class.getSimpleName());
        setDim(true);
        // The width is 70 percent of the screen, so a 720 px wide screen gives 504 px, and the
        // height wraps the content.
        setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.7f), WindowManager.LayoutParams.WRAP_CONTENT);
        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initViews, which writes to the bound fields, and the binder is
        // kept so onDestroyView can release it.
        unbinder = ButterKnife.bind(this, jView);
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind on the same binder throws.
        unbinder.unbind();
    }

    private void speak(String msg) {
        // Nothing is spoken or queued while the engine is not ready.
        if (activity.isTTSReady.get()) {
            // QUEUE_FLUSH drops any speech still playing, so only this summary is heard.
            activity.textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, new Bundle(), "game_carpet_test_tug");
        }
    }

    /**
     * Gives the bar a share of its row in proportion to time, so time 3 with total 12 gives weight
     * 0.25, and labels the bar with time through the seconds format.
     */
    private void setTimeWeight(AppCompatTextView tv, float total, float time) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        params.weight = time / total;
        tv.setLayoutParams(params);
        tv.setText(String.format(getString(R.string.game_carpet_test_tug_result_second_format), time));
    }

    private void initViews() {
        // The total time is divided by 1000 before formatting, so 12500 is shown as 12.5.
        final String timeTitle = String.format(getString(R.string.game_carpet_test_tug_result_time_title), result.getTotalTime() / 1000f);
        tv_timeTitle.setText(timeTitle);

        // This is the sum of the stand, walking and turn-around times, and each bar below gets its
        // time divided by this sum.
        final float total = result.tugAnalysis().getStandTime() + result.tugAnalysis().getWalkingTime() + result.tugAnalysis().getTurnAroundTime();
        setTimeWeight(tv_forwardTime, total, result.tugAnalysis().getStandTime());
        setTimeWeight(tv_turnAroundTime, total, result.tugAnalysis().getWalkingTime());
        setTimeWeight(tv_backwardTime, total, result.tugAnalysis().getTurnAroundTime());
        setTimeWeight(tv_sitTime, total, result.tugAnalysis().getSitTime());

        final String weightTitle = String.format(getString(R.string.game_carpet_test_tug_result_step_len_title), (result.tugAnalysis().getLeftStepLen() + result.tugAnalysis().getRightStepLen()) / 2);
        tv_weightTitle.setText(weightTitle);
        // The left share in percent is truncated by the int cast, so lengths 30 and 20 give
        // 30/50*100 = 60. The right share is the remainder, so the two always add up to 100.
        final int weightLeft = (int) ((result.tugAnalysis().getLeftStepLen() / (result.tugAnalysis().getLeftStepLen() + result.tugAnalysis().getRightStepLen()) * 100f));
        final int weightRight = 100 - weightLeft;
        ((LinearLayout.LayoutParams) tv_weightLeft.getLayoutParams()).weight = weightLeft;
        // The weight is changed on the existing params object, so requestLayout is needed for the
        // row to measure again.
        tv_weightLeft.requestLayout();
        ((LinearLayout.LayoutParams) tv_weightRight.getLayoutParams()).weight = weightRight;
        tv_weightRight.requestLayout();
        tv_weightLeft.setText(String.format(getString(R.string.game_carpet_test_tug_result_left_stand_time_format), weightLeft));
        tv_weightRight.setText(String.format(getString(R.string.game_carpet_test_tug_result_right_stand_time_format), weightRight));

        tv_stepFrequency.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_test_tug_result_step_freq_format), result.tugAnalysis().getStepFreq()));
        // The speed is 600 divided by the walking time, so a walking time of 8 gives 75.
        tv_stepSpeed.setText(String.format(getString(R.string.game_carpet_test_tug_result_step_speed_format), 60f * 10f / result.tugAnalysis().getWalkingTime()));
        final int totalSteps = result.tugAnalysis().getTotalStepsCount();
        tv_totalStep.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_test_tug_result_step_total), totalSteps));

        // Spoken summary of the result; not read out when the display language is English
        message = String.format(Locale.getDefault(), "%s，您總共花費%.1f秒，測驗中您走了%d步，平均步長%.1f公分，步頻%.1f步每分",
                BleCarpet.getInstance(getActivity()).getPlayer().getName(), result.getTotalTime() / 1000f, totalSteps,
                (result.tugAnalysis().getLeftStepLen() + result.tugAnalysis().getRightStepLen()) / 2, result.tugAnalysis().getStepFreq())
        ;
        // getDisplayLanguage is localized to the default locale, so it returns English only when
        // the device language is English. In every other case the sentence is spoken, naming the
        // player and giving total seconds, step count, mean step length and step frequency.
        if (!Locale.getDefault().getDisplayLanguage().equals("English"))
            speak(message);
    }

    @OnClick({R.id.gamCarpetTugResult_ll_replay, R.id.gamCarpetTugResult_ll_toMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gamCarpetTugResult_ll_toMenu:
                if (listener != null)
                    listener.toMenu();
                break;
            case R.id.gamCarpetTugResult_ll_replay:
                if (listener != null)
                    listener.replay();
                break;
        }
        // The dialog closes after either button, whether or not a listener is set.
        if (jDialog != null)
            jDialog.dismiss();
    }
}
