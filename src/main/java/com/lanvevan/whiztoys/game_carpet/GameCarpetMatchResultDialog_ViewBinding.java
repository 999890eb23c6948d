/*
 * Binds the views of a GameCarpetMatchResultDialog from an inflated view tree into the dialog's
 * fields, and sends clicks on its two clickable rows to the dialog's onViewClicked. The
 * constructor does every lookup up front, so a missing id or a view of the wrong class fails when
 * binding rather than later. unbind undoes both steps and may run only once per binding. The class
 * keeps its own references to the two clickable views because unbind still needs them after it has
 * nulled the dialog's fields.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.view.TUGResultView;

public class GameCarpetMatchResultDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first by unbind; null here means the bindings are already
   * cleared.
   */
  private GameCarpetMatchResultDialog target;

  /**
   * Kept apart from target.ll_toMenu so its listener can still be detached after unbind nulls that
   * field; llReplayView below works the same way.
   */
  private View llToMenuView;

  private View llReplayView;

  @UiThread
  public GameCarpetMatchResultDialog_ViewBinding(final GameCarpetMatchResultDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent from source or the view is not
    // of the stated class; the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_subTitle, "field 'tv_subTitle'", TextView.class);
    target.tv_accuracyTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_accuracyTitle, "field 'tv_accuracyTitle'", TextView.class);
    target.view_accuracy = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_resultView_accuracy, "field 'view_accuracy'", TUGResultView.class);
    target.tv_answerTimesTitle = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_answerTimesTitle, "field 'tv_answerTimesTitle'", TextView.class);
    target.tv_memoryTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchResult_tv_memoryTime, "field 'tv_memoryTime'", AppCompatTextView.class);
    target.tv_gameTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchResult_tv_gameTime, "field 'tv_gameTime'", AppCompatTextView.class);
    target.tv_steps_title = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_steps_title, "field 'tv_steps_title'", TextView.class);
    target.lottie_win = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_lottieView_win, "field 'lottie_win'", LottieAnimationView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_rl_content, "field 'rl_content'", RelativeLayout.class);
    // The raw view is fetched first and cast second because it is also needed for the click
    // listener; the text names both the field and the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.gameMatchResult_ll_toMenu, "field 'll_toMenu' and method 'onViewClicked'");
    target.ll_toMenu = Utils.castView(view, R.id.gameMatchResult_ll_toMenu, "field 'll_toMenu'", LinearLayout.class);
    llToMenuView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled. Both rows call the same onViewClicked, which receives the clicked view so it can
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameMatchResult_ll_replay, "field 'll_replay' and method 'onViewClicked'");
    target.ll_replay = Utils.castView(view, R.id.gameMatchResult_ll_replay, "field 'll_replay'", LinearLayout.class);
    llReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_replay = Utils.findRequiredViewAsType(source, R.id.gameMatchResult_tv_replay, "field 'tv_replay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetMatchResultDialog target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subTitle = null;
    target.tv_accuracyTitle = null;
    target.view_accuracy = null;
    target.tv_answerTimesTitle = null;
    target.tv_memoryTime = null;
    target.tv_gameTime = null;
    target.tv_steps_title = null;
    target.lottie_win = null;
    target.rl_content = null;
    target.ll_toMenu = null;
    target.ll_replay = null;
    target.tv_replay = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the dialog.
    llToMenuView.setOnClickListener(null);
    llToMenuView = null;
    llReplayView.setOnClickListener(null);
    llReplayView = null;
  }
}
