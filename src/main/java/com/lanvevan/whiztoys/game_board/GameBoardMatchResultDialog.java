/*
 * Shows the end-of-match summary for a card-flipping board game as a centered dialog. It fills an
 * accuracy bar, a step-count bar measured against the number of cards, and the elapsed time, then
 * reads a summary aloud through the hosting GameBoardActivity. Callers build it with newInstance,
 * which packs the grid size and the result into arguments. onCreateDialog unpacks them and sizes
 * the window, and onCreateView then binds and fills the views, so it needs those fields to be set
 * already. Either button reports to the SelectedListener and then closes the dialog.
 */
package com.lanvevan.whiztoys.game_board;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameBoardActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleBoard;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult;
import com.lanvevan.whiztoys.view.TUGResultView;

import java.util.Locale;
import java.util.Random;

public class GameBoardMatchResultDialog extends JDialog {
    private static final String TAG = GameBoardMatchResultDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    @BindView(R.id.gameMatchResult_tv_title)
    TextView tv_title;
    @BindView(R.id.gameMatchResult_tv_subTitle)
    TextView tv_subTitle;
    @BindView(R.id.gameMatchResult_tv_accuracyTitle)
    TextView tv_accuracyTitle;
    @BindView(R.id.gameMatchResult_resultView_accuracy)
    TUGResultView view_accuracy;
    @BindView(R.id.gameMatchResult_tv_answerTimesTitle)
    TextView tv_answerTimesTitle;
    @BindView(R.id.gameMatchResult_resultView_answerTimes)
    TUGResultView view_answerTimes;
    @BindView(R.id.gameMatchResult_tv_timeTitle)
    TextView tv_timeTitle;
    @BindView(R.id.gameMatchResult_tv_time)
    TextView tv_time;
    @BindView(R.id.gameMatchResult_rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.gameMatchResult_lottieView_win)
    LottieAnimationView lottie_win;
    @BindView(R.id.gameMatchResult_rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.gameMatchResult_ll_toMenu)
    LinearLayout ll_toMenu;
    @BindView(R.id.gameMatchResult_ll_replay)
    LinearLayout ll_replay;

    Unbinder unbinder;

    /**
     * Grid size, read back from the arguments in onCreateDialog; their product is the card count
     * passed to getAccuracy.
     */
    private int cardRow;
    private int cardCol;

    /**
     * Expected number of flips, taken as rows times columns; a 4 by 4 grid gives 16, which appears
     * in the step title and sets the bar's marker.
     */
    private int averageTimes;

    private GameBoardMatchResult result;
    private SelectedListener listener;

    /**
     * Four win animations; initViews picks one with nextInt(4), so that bound has to match this
     * array's length.
     */
    private static final int[] WIN_ANIM_RESOURCE = new int[]{
            R.raw.anim_game_match_win_01, R.raw.anim_game_match_win_02,
            R.raw.anim_game_match_win_03, R.raw.anim_game_match_win_04};

    /**
     * Stays null when the host is not a GameBoardActivity, and then speakResult says nothing.
     */
    private GameBoardActivity activity;

    public static GameBoardMatchResultDialog newInstance(int cardRow,
                                                         int cardCol,
                                                         GameBoardMatchResult result) {
        Bundle args = new Bundle();
        args.putInt("card_row", cardRow);
        args.putInt("card_col", cardCol);
        // The result is stored under the simple name of GameCarpetMatchResult, and onCreateDialog
        // reads it back with that same key, so both sides must keep the key in step.
        args.putParcelable(GameCarpetMatchResult.class.getSimpleName(), result);
        GameBoardMatchResultDialog fragment = new GameBoardMatchResultDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSelectedListener(SelectedListener listener) {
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
        return R.layout.dialog_game_match_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof GameBoardActivity)
            this.activity = (GameBoardActivity) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The arguments are unpacked here, and initViews later depends on result, cardRow and
        // cardCol holding these values.
        result = getArguments().getParcelable(GameCarpetMatchResult.class.getSimpleName());
        cardRow = getArguments().getInt("card_row");
        cardCol = getArguments().getInt("card_col");

        averageTimes = cardRow * cardCol;

        setDim(true);
        // The dialog takes 70% of the screen width, for example 756 px on a 1080 px wide screen,
        // and its height wraps the content.
        int w = (int) (JScreenUtils.getWidth(getActivity()) * 0.7f);
        setWindows(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
                w, ViewGroup.LayoutParams.WRAP_CONTENT);
        return jDialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Binding has to come before initViews because it fills the view fields that initViews
        // writes to; the Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, jView);
        initViews();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Speaks the player's name, the formatted time, the accuracy as a whole percent and the step
     * count; any exception is caught and printed, so a speech problem does not stop the dialog.
     */
    private void speakResult() {
        try {
            if (activity == null)
                return;
            String message = String.format(Locale.getDefault(),
                    "%s，您總共花費%s，翻牌正確率為%d%%，總共翻了%d次卡牌",
                    BleBoard.getInstance(activity).getPlayer().getName(),
                    result.getFormattedTime(),
                    (int) (result.getAccuracy(cardRow * cardCol) * 100),
                    result.getStep());
            activity.speak(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Accuracy is scaled to a whole percent by truncation, so 0.876 becomes 87, and that one
        // integer feeds both the bar and its label.
        int accuracy = (int) (result.getAccuracy(cardRow * cardCol) * 100);
        view_accuracy.setProgress(accuracy);
        view_accuracy.setText(String.format(Locale.getDefault(), "%d%%", accuracy));

        int times = result.getStep();
        tv_answerTimesTitle.setText(String.format(Locale.getDefault(),
                "答題次數 (平均約為%d次)", averageTimes));
        // The bar leaves room above the expected count: for 16 cards the maximum is (int)(16 *
        // 1.5) = 24, with the marker at 16.
        view_answerTimes.setProgressMax((int) (averageTimes * 1.5));

        view_answerTimes.setIndexEnable(true);
        view_answerTimes.setProgressIndex(averageTimes);

        // Runs after the marker is placed so that a long game stretches the bar rather than
        // overflowing it; 30 steps raise the maximum from 24 to 30.
        if (times > view_answerTimes.getProgressMax()) {
            view_answerTimes.setProgressMax(times);
        }
        view_answerTimes.setProgress(times);
        view_answerTimes.setText(String.format(Locale.getDefault(), "%d次", times));

        tv_time.setText(result.getFormattedTime());

        lottie_win.setAnimation(WIN_ANIM_RESOURCE[new Random().nextInt(4)]);

        speakResult();
    }

    @OnClick({R.id.gameMatchResult_ll_toMenu, R.id.gameMatchResult_ll_replay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameMatchResult_ll_toMenu:
                if (listener != null)
                    listener.toMenu();
                break;
            case R.id.gameMatchResult_ll_replay:
                if (listener != null)
                    listener.restart();
                break;
            default:
                break;
        }
        // Both buttons dismiss the dialog after the listener call; with no listener set, a tap
        // only closes it.
        if (jDialog != null)
            jDialog.dismiss();
    }

    /**
     * toMenu answers the menu button and restart answers the replay button, each called just
     * before the dialog dismisses itself.
     */
    public interface SelectedListener {
        void toMenu();

        void restart();
    }
}
