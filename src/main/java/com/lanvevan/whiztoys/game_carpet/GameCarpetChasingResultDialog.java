/*
 * Shows a finished cockroach game's totals in a centered dialog 70% of the screen wide.
 * newInstance stores the result in the arguments, and onCreateDialog reads it back before
 * onCreateView binds the views. initViews then fills the accuracy ring, the hit ring and the step
 * text, picks a win animation and may speak a summary through the host activity. A click on replay
 * or menu goes to the SelectedListener, and the dialog then dismisses itself.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.view.TUGResultView;

import java.util.Locale;
import java.util.Random;

public class GameCarpetChasingResultDialog extends JDialog {

  private static final String TAG = GameCarpetChasingResultDialog.class.getSimpleName();

  private static final boolean DEBUG = false;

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
    return R.layout.dialog_game_other_cockroach_result;
  }

  /**
   * Null when the host is not a GameCarpetActivity; speakResult then does nothing, and the string
   * lookups in initViews get a null context.
   */
  private GameCarpetActivity activity;

  private GameCarpetChasingResult result;

  @BindView(R.id.gameOtherCockroachResult_tv_title)
  TextView tv_title;
  @BindView(R.id.gameOtherCockroachResult_tv_subTitle)
  TextView tv_subTitle;
  @BindView(R.id.gameOtherCockroachResult_lottieView_win)
  LottieAnimationView lottie_win;
  @BindView(R.id.gameOtherCockroachResult_resultView_accuracy)
  TUGResultView resultView_accuracy;
  @BindView(R.id.gameOtherCockroachResult_resultView_amount)
  TUGResultView resultView_amount;
  @BindView(R.id.gameOtherCockroachResult_tv_stepTitle)
  TextView tv_stepTitle;
  @BindView(R.id.gameOtherCockroachResult_tv_accuracyTitle)
  TextView tv_accuracyTitle;
  @BindView(R.id.gameOtherCockroachResult_tv_amount)
  TextView tv_amountTitle;
  @BindView(R.id.gameOtherCockroachResult_tv_step)
  TextView tv_step;
  @BindView(R.id.gameOtherCockroachResult_cstLayout_toMenu)
  ConstraintLayout cstLayout_toMenu;
  @BindView(R.id.gameOtherCockroachResult_cstLayout_replay)
  ConstraintLayout cstLayout_replay;

  Unbinder unbinder;

  public static GameCarpetChasingResultDialog newInstance(
      GameCarpetChasingResult result) {

    Bundle args = new Bundle();
    // The key is the class's simple name and must match the lookup in onCreateDialog.
    args.putParcelable(GameCarpetChasingResult.class.getSimpleName(), result);

    GameCarpetChasingResultDialog dialog = new GameCarpetChasingResultDialog();
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * initViews picks one entry with nextInt(4), so that bound must track the array length.
   */
  private static final int[] WIN_ANIM_RESOURCE = {
      R.raw.anim_game_match_win_01,
      R.raw.anim_game_match_win_02,
      R.raw.anim_game_match_win_03,
      R.raw.anim_game_match_win_04
  };

  /**
   * May stay null; a click then only dismisses the dialog.
   */
  private SelectedListener listener;

  public void setOnSelectedListener(SelectedListener listener) {
    this.listener = listener;
  }

  public interface SelectedListener {

    void restart();

    void toMenu();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getActivity() instanceof GameCarpetActivity) {
      activity = (GameCarpetActivity) getActivity();
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);

    // Must run before onCreateView, because initViews reads result immediately.
    result = getArguments().getParcelable(GameCarpetChasingResult.class.getSimpleName());

    setDim(true);
    // Width is 70% of the screen, e.g. 1080 px gives 756 px; height wraps the content.
    setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.7f),
        ViewGroup.LayoutParams.WRAP_CONTENT);

    // Returns the base class's jDialog field, not the value returned by super.
    return jDialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    // Binding must happen before initViews touches the fields; the unbinder is released in
    // onDestroyView.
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
   * Speaks only when activity is set, the default language's display name is not "English" and the
   * game volume preference is on. Any exception is printed and swallowed so the dialog still
   * shows.
   */
  private void speakResult() {
    try {
      if (activity == null) {
        return;
      }
      // The comparison uses a display name, which is itself localized, so it matches only when
      // English is named "English" in the display locale.
      String lang = Locale.getDefault().getDisplayLanguage();
      if (lang.equals("English")) {
        return;//英文不讀取
      } else {
        String message = String.format(Locale.getDefault(),
            "%s，您總共走了%d步，踩蟑螂準確率為%d趴，總共踩死%d隻蟑螂",
            BleCarpet.getInstance(activity).getPlayer().getName(), result.getAllStep(),
            (int) (result.getAccuracy() * 100), result.getCorrectCockroach());

        if (Prefs.Game.getVolume(activity)) {
          activity.speak(message);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initViews() {

    // The cast truncates: 2 hits over 3 steps gives 0.666…, which becomes 66 and is shown as
    // "66%".
    int accuracy = (int) (result.getAccuracy() * 100);

    resultView_accuracy.setProgress(accuracy);
    resultView_accuracy.setText(String.format(Locale.getDefault(),
        "%d%%", accuracy));

    int times = result.getCorrectCockroach();

    // Raises the ring's maximum so the count never overflows it: a maximum of 20 with 25 hits
    // becomes 25, and the ring shows as full.
    if (times > resultView_amount.getProgressMax()) {
      resultView_amount.setProgressMax(times);
    }

    resultView_amount.setProgress(times);
    resultView_amount.setText(String.format(Locale.getDefault(),
        JResUtils.getString(activity, R.string.game_carpet_chasing_result_success_count_format), times));

    tv_step.setText(String.format(Locale.getDefault(),
        JResUtils.getString(activity, R.string.game_carpet_chasing_result_step_format),
        result.getAllStep()));

    lottie_win.setAnimation(WIN_ANIM_RESOURCE[new Random().nextInt(4)]);

    // Called after the views are filled, so a failure while speaking cannot leave them blank.
    speakResult();
  }

  /**
   * Both layouts share this handler, and the branch is chosen by the clicked view's id.
   */
  @OnClick({R.id.gameOtherCockroachResult_cstLayout_replay, R.id.gameOtherCockroachResult_cstLayout_toMenu})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.gameOtherCockroachResult_cstLayout_replay: {
        if (listener != null) {
          listener.restart();
        }
      }
      break;
      case R.id.gameOtherCockroachResult_cstLayout_toMenu: {
        if (listener != null) {
          listener.toMenu();
        }
      }
      break;
      default:
        break;
    }

    // Runs after either branch, so every click closes the dialog whether or not a listener is set.
    if (jDialog != null) {
      jDialog.dismiss();
    }
  }
}
