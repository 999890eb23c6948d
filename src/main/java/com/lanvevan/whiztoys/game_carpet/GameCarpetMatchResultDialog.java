/*
 * A dialog that shows the result of a finished match game and lets the player replay or go back to
 * the menu. newInstance puts the result into the arguments; onCreate keeps the host activity if it
 * is a GameCarpetActivity; onCreateDialog reads the result and sizes the window. onCreateView
 * binds the views and fills in accuracy, the split between memory and play time, the step count
 * and a randomly picked win animation, then speaks and reports a summary. The replay and menu
 * buttons call the listener, if one is set, and dismiss the dialog.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.api.NotifyGameStatusApi;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.view.TUGResultView;

import java.util.Locale;
import java.util.Random;

public class GameCarpetMatchResultDialog extends JDialog {

  // 動畫的名字檔名和動畫的數量
  private static final int[] WIN_ANIM_RESOURCE = {
      R.raw.anim_game_match_win_01,
      R.raw.anim_game_match_win_02,
      R.raw.anim_game_match_win_03,
      R.raw.anim_game_match_win_04,
  };

  // 標籤
  private static final String TAG = GameCarpetMatchResultDialog.class.getSimpleName();

  // 除錯模式
  private static final boolean DEBUG = false;


  // view
  Unbinder unbinder;
  /**
   * These fields are filled by ButterKnife.bind in onCreateView and cleared by unbinder.unbind()
   * in onDestroyView.
   */
  @BindView(R.id.gameMatchResult_rl_content)
  RelativeLayout rl_content;
  @BindView(R.id.gameMatchResult_tv_title)
  TextView tv_title;
  @BindView(R.id.gameMatchResult_tv_subTitle)
  TextView tv_subTitle;
  @BindView(R.id.gameMatchResult_lottieView_win)
  LottieAnimationView lottie_win;
  @BindView(R.id.gameMatchResult_tv_accuracyTitle)
  TextView tv_accuracyTitle;
  @BindView(R.id.gameMatchResult_resultView_accuracy)
  TUGResultView view_accuracy;
  @BindView(R.id.gameCarpetMatchResult_tv_memoryTime)
  AppCompatTextView tv_memoryTime;
  @BindView(R.id.gameCarpetMatchResult_tv_gameTime)
  AppCompatTextView tv_gameTime;
  @BindView(R.id.gameMatchResult_tv_steps_title)
  TextView tv_steps_title;
  @BindView(R.id.gameMatchResult_tv_answerTimesTitle)
  TextView tv_answerTimesTitle;
  @BindView(R.id.gameMatchResult_ll_replay)
  LinearLayout ll_replay;
  @BindView(R.id.gameMatchResult_tv_replay)
  TextView tv_replay;
  @BindView(R.id.gameMatchResult_ll_toMenu)
  LinearLayout ll_toMenu;

  // !view

  // activity
  private GameCarpetActivity activity;

  // Listener
  private SelectedListener listener;

  // 參數
  private GameCarpetMatchResult result;

  /**
   * The result goes into the arguments under the class's simple name, and onCreateDialog reads it
   * back with the same key, so both places must stay in step.
   */
  public static GameCarpetMatchResultDialog newInstance(GameCarpetMatchResult result) {
    Bundle args = new Bundle();
    args.putParcelable(GameCarpetMatchResult.class.getSimpleName(), result);

    GameCarpetMatchResultDialog fragment = new GameCarpetMatchResultDialog();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 設置 Listener
   *
   * @param listener 接收按鈕選擇結果的 Listener
   */
  public void setOnSelectedListener(GameCarpetMatchResultDialog.SelectedListener listener) {
    // The listener may stay null; the buttons then only dismiss the dialog.
    this.listener = listener;
  }

  /**
   * 設置標籤
   *
   * @return 標籤文字
   */
  @Override
  public String setTag() {
    return TAG;
  }

  /**
   * 除錯模式
   *
   * @return true：開啟除錯資訊。false：關閉除錯資訊
   */
  @Override
  public boolean setDebug() {
    return DEBUG;
  }

  /**
   * 關聯的佈局
   *
   * @return 此 Dialog 使用的 layout
   */
  @Override
  public int setLayout() {
    return R.layout.dialog_game_match_result;
  }

  /**
   * 初始化
   *
   * @param savedInstanceState 資料包
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 取得 activity
    if (getActivity() instanceof GameCarpetActivity) {
      activity = (GameCarpetActivity) getActivity();
    }
  }

  /**
   * 建立 Dialog
   *
   * @param savedInstanceState 存檔實體
   * @return dialog
   */
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    super.onCreateDialog(savedInstanceState);

    // 取得參數
    result = (GameCarpetMatchResult) getArguments().getParcelable(GameCarpetMatchResult.class.getSimpleName());

    // 背景變暗
    setDim(true);
    // 設置對話框
    setWindows(Gravity.CENTER, (int) (JScreenUtils.getWidth(getActivity()) * 0.7f), ViewGroup.LayoutParams.WRAP_CONTENT);

    return jDialog;
  }

  /**
   * 初始化顯示元件
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // 綁定佈局中的部件
    unbinder = ButterKnife.bind(this, jView);

    initViews();

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /**
   * 佈局文件和部件解除綁定
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Unbinding after the view is destroyed releases the bound views; a second unbind() on the
    // same unbinder throws.
    unbinder.unbind();
  }

  /**
   * 語音結果
   */
  private void speakResult() {
    // Any exception from the player lookup, speech or the status call is caught and printed, so
    // initViews still finishes.
    try {
      if (activity == null)
        return;

      // The summary is built only when the default locale's language name, shown in the default
      // locale, is not "English". It carries the player's name, the formatted time, the accuracy
      // as a whole percent and the step count.
      if (!Locale.getDefault().getDisplayLanguage().equals("English")) {
        String result_message = String.format(Locale.getDefault(), "%s，您總共花費%s，翻牌正確率為%d%%，總共翻了%d次卡牌",
            BleCarpet.getInstance(activity).getPlayer().getName(),
            result.getFormattedTime(activity),
            (int)(result.getAccuracy() * 100),
            result.getStep());

        // Speech depends on the volume preference, but the status notification below is sent
        // either way.
        if (Prefs.Game.getVolume(activity)) {
          activity.speak(result_message);
        }

        NotifyGameStatusApi.execute(activity , 999 , result_message);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 設置佔比
   *
   * @param tv 要調整的 view
   * @param totalTime 總時間
   * @param time 目前時間
   */
  private void setTimeWeight(AppCompatTextView tv, float totalTime, float time) {
    // 取得 Layout
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
    // 佔比
    layoutParams.weight = time / totalTime;
    // 設定 Layout
    tv.setLayoutParams(layoutParams);
    // 設置文字
    tv.setText(String.format(getString(R.string.game_carpet_test_tug_result_second_format) + "", time));
  }

  /**
   * 初始化顯示內容
   */
  private void initViews() {
    // The cast to int truncates: 6 steps gives 4/6, about 0.667, shown as 66.
    int accuracy = (int) (result.getAccuracy() * 100);
    view_accuracy.setProgress(accuracy);
    view_accuracy.setText(String.format(Locale.getDefault(), JResUtils.getString(activity, R.string.game_carpet_match_result_accuracy_format), accuracy));

    result.getStep();
    // The two bars share the row by weight: with a time of 60 and a memory time of 15, the weights
    // are 0.25 and 0.75 and the labels read 15 and 45.
    setTimeWeight(tv_memoryTime, result.getTime(), result.getMemoryTime());
    setTimeWeight(tv_gameTime, result.getTime(), result.getTime() - result.getMemoryTime());
    // The displayed count is twice the stored step count, so 8 steps shows 16.
    tv_steps_title.setText(String.format(getString(R.string.game_carpet_match_result_steps), result.getStep() * 2));

    // nextInt(4) picks an index from 0 to 3, matching the four entries in WIN_ANIM_RESOURCE; the
    // bound must change if the array changes.
    lottie_win.setAnimation(WIN_ANIM_RESOURCE[new Random().nextInt(4)]);

    // 如果是遊戲流程
    if (SignInDalriTo.get_instance().get_isTrainingProgress()) {
      // Only the label changes here; the button still calls restart() on the listener.
      tv_replay.setText("下一個遊戲");
    }

    // Called last, so the summary is spoken after every view is filled.
    speakResult();
  }

  /**
   * 按鈕事件
   *
   * @param view View
   */
  @OnClick({
      R.id.gameMatchResult_ll_replay,
      R.id.gameMatchResult_ll_toMenu,
  })
  public void onViewClicked(View view) {
    // Only the two ids listed in @OnClick can reach this method.
    switch (view.getId()) {
      case R.id.gameMatchResult_ll_replay:
        // 重新開始
        if (listener != null) {
          listener.restart();
        }
        break;
      case R.id.gameMatchResult_ll_toMenu:
        // 回到遊戲主選單
        if (listener != null) {
          listener.toMenu();
        }
        break;
    }

    // The dialog is dismissed after either button, whether or not a listener is set.
    if (jDialog != null) {
      jDialog.dismiss();
    }
  }

  // 回調介面
  public interface SelectedListener {

    /**
     * 重新開始
     */
    void restart();

    /**
     * 回主選單
     */
    void toMenu();
  }

}
