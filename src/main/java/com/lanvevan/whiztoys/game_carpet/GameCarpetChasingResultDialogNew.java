/*
 * Shows a cockroach game's totals in a centered dialog 70% of the screen wide. The step, hit and
 * time text is built from string resources, and the accuracy ring shows the hit ratio. newInstance
 * stores the result in the arguments, and onCreateDialog reads it back before onCreateView binds
 * the views and runs initViews. During a daily training session the replay label changes, but a
 * replay click still calls restart. The listener receives replay or menu clicks, and the dialog
 * then dismisses itself.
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

import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.view.TUGResultView;

import java.util.Locale;

public class GameCarpetChasingResultDialogNew extends JDialog {

  private static final String TAG = GameCarpetChasingResultDialogNew.class.getSimpleName();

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
    return R.layout.dialog_game_other_cockroach_result_new;
  }

  /**
   * Null when the host is not a GameCarpetActivity; speakResult then returns without speaking.
   */
  private GameCarpetActivity activity;

  private GameCarpetChasingResult result;

  @BindView(R.id.gameOtherCockroachResult_tv_title)
  TextView tv_title;
  @BindView(R.id.gameOtherCockroachResult_resultView_accuracy)
  TUGResultView resultView_accuracy;
  @BindView(R.id.gameOtherCockroachResult_tv_stepTitle)
  TextView tv_stepTitle;
  @BindView(R.id.gameOtherCockroachResult_tv_accuracyTitle)
  TextView tv_accuracyTitle;
  @BindView(R.id.gameOtherCockroachResult_tv_amount)
  TextView tv_amountTitle;
  @BindView(R.id.gameOtherCockroach_tv_replay)
  TextView tv_replay;
  @BindView(R.id.gameOtherCockroachResult_tv_total_time)
  TextView tv_total_time;
  @BindView(R.id.gameOtherCockroachResult_tv_percent)
  TextView tv_percent;

  @BindView(R.id.gameOtherCockroachResult_cstLayout_toMenu)
  ConstraintLayout cstLayout_toMenu;
  @BindView(R.id.gameOtherCockroachResult_cstLayout_replay)
  ConstraintLayout cstLayout_replay;

  Unbinder unbinder;

  public static GameCarpetChasingResultDialogNew newInstance(
      GameCarpetChasingResult result) {

    Bundle args = new Bundle();
    // Same key as the read in onCreateDialog; the two must stay equal.
    args.putParcelable(GameCarpetChasingResult.class.getSimpleName(), result);

    GameCarpetChasingResultDialogNew dialog = new GameCarpetChasingResultDialogNew();
    dialog.setArguments(args);
    return dialog;
  }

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

    // Must run before onCreateView, since initViews reads result right after binding.
    result = getArguments().getParcelable(GameCarpetChasingResult.class.getSimpleName());

    setDim(true);
    setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.7f),
        ViewGroup.LayoutParams.WRAP_CONTENT);

    return jDialog;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           Bundle savedInstanceState) {
    // Fields are usable only after this bind; onDestroyView releases it.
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
   * Same gates as the other dialog: an activity, a non-"English" display language and the volume
   * preference. Only the spoken wording differs, and exceptions are printed, not thrown.
   */
  private void speakResult() {
    try {
      if (activity == null) {
        return;
      }
      String lang = Locale.getDefault().getDisplayLanguage();
      if (lang.equals("English")) {
        return;//英文不讀取
      } else {
        String message = String.format(Locale.getDefault(),
            "%s，您總共走了%d步，準確率為%d趴，總共踩到%d隻",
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
    // Truncated percentage: a ratio of 0.875 gives 87, shown as "87%".
    int accuracy = (int) (result.getAccuracy() * 100);

    resultView_accuracy.setProgress(accuracy);
    resultView_accuracy.setText(String.format(Locale.getDefault(),
        "%d%%", accuracy));

    // The title is the resource text with a count placeholder and a unit appended, so 12 hits put
    // 12 in place of %d.
    tv_amountTitle.setText(String.format(getString(R.string.game_carpet_chasing_result_success_total_title) + "%d隻", result.getCorrectCockroach()));
    int times = result.getCorrectCockroach();
    tv_stepTitle.setText(String.format(getString(R.string.game_carpet_chasing_result_step_total_title) + "%d步", result.getAllStep()));
    // Nothing is appended here, so the time appears only if the resource text itself holds a
    // specifier matching a long.
    tv_total_time.setText(String.format(getString(R.string.game_carpet_chasing_result_time) +"", result.getTime()));

    // Wrapped in try so a failed training-state lookup leaves the replay label unchanged.
    try {
      JLog.d(true, TAG, "遊戲initview");
      if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
        JLog.d(true, TAG, "遊戲正在每日課程: " + SignInDalriTo.get_instance().get_isTrainingProgress());
        // Only the label changes; a click on this layout still calls listener.restart.
        tv_replay.setText("下一個遊戲");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    speakResult();
  }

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

    // Runs after either branch, so every click closes the dialog even without a listener.
    if (jDialog != null) {
      jDialog.dismiss();
    }
  }
}
