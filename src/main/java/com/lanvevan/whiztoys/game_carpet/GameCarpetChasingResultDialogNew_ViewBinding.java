/*
 * Uses ButterKnife to wire a GameCarpetChasingResultDialogNew to its inflated view. The
 * constructor looks up eight text and result views by id and stores them in the target's fields.
 * It also binds the to-menu and replay layouts, both as fields and as click sources that call the
 * target's onViewClicked through debouncing listeners. unbind must run once: it clears the
 * target's fields and removes both listeners, and a second call throws.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.view.TUGResultView;

public class GameCarpetChasingResultDialogNew_ViewBinding implements Unbinder {
  private GameCarpetChasingResultDialogNew target;

  private View cstLayoutReplayView;

  private View cstLayoutToMenuView;

  @UiThread
  public GameCarpetChasingResultDialogNew_ViewBinding(final GameCarpetChasingResultDialogNew target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_title, "field 'tv_title'", TextView.class);
    target.resultView_accuracy = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_resultView_accuracy, "field 'resultView_accuracy'", TUGResultView.class);
    target.tv_stepTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_stepTitle, "field 'tv_stepTitle'", TextView.class);
    target.tv_accuracyTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_accuracyTitle, "field 'tv_accuracyTitle'", TextView.class);
    target.tv_amountTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_amount, "field 'tv_amountTitle'", TextView.class);
    target.tv_replay = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroach_tv_replay, "field 'tv_replay'", TextView.class);
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_total_time, "field 'tv_total_time'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_percent, "field 'tv_percent'", TextView.class);
    // Found untyped first, so the same instance can be cast for the field and also kept for the
    // click listener and for unbind.
    view = Utils.findRequiredView(source, R.id.gameOtherCockroachResult_cstLayout_toMenu, "field 'cstLayout_toMenu' and method 'onViewClicked'");
    target.cstLayout_toMenu = Utils.castView(view, R.id.gameOtherCockroachResult_cstLayout_toMenu, "field 'cstLayout_toMenu'", ConstraintLayout.class);
    cstLayoutToMenuView = view;
    // The debouncing listener ignores a repeat tap that arrives before the first one is handled,
    // so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameOtherCockroachResult_cstLayout_replay, "field 'cstLayout_replay' and method 'onViewClicked'");
    target.cstLayout_replay = Utils.castView(view, R.id.gameOtherCockroachResult_cstLayout_replay, "field 'cstLayout_replay'", ConstraintLayout.class);
    cstLayoutReplayView = view;
    // Same handler as the to-menu layout; the target tells the two apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetChasingResultDialogNew target = this.target;
    // A null target means unbind already ran. Clearing it first makes a repeat call fail fast
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.resultView_accuracy = null;
    target.tv_stepTitle = null;
    target.tv_accuracyTitle = null;
    target.tv_amountTitle = null;
    target.tv_replay = null;
    target.tv_total_time = null;
    target.tv_percent = null;
    target.cstLayout_toMenu = null;
    target.cstLayout_replay = null;

    // Listeners are removed through the references kept here, because the target's fields are
    // already null at this point. Afterwards these views no longer hold the dialog through their
    // click handlers.
    cstLayoutReplayView.setOnClickListener(null);
    cstLayoutReplayView = null;
    cstLayoutToMenuView.setOnClickListener(null);
    cstLayoutToMenuView = null;
  }
}
