package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.view.TUGResultView;

public class GameCarpetChasingResultDialog_ViewBinding implements Unbinder {
  private GameCarpetChasingResultDialog target;

  private View cstLayoutReplayView;

  private View cstLayoutToMenuView;

  @UiThread
  public GameCarpetChasingResultDialog_ViewBinding(final GameCarpetChasingResultDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_subTitle, "field 'tv_subTitle'", TextView.class);
    target.lottie_win = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_lottieView_win, "field 'lottie_win'", LottieAnimationView.class);
    target.resultView_accuracy = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_resultView_accuracy, "field 'resultView_accuracy'", TUGResultView.class);
    target.resultView_amount = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_resultView_amount, "field 'resultView_amount'", TUGResultView.class);
    target.tv_stepTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_stepTitle, "field 'tv_stepTitle'", TextView.class);
    target.tv_accuracyTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_accuracyTitle, "field 'tv_accuracyTitle'", TextView.class);
    target.tv_amountTitle = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_amount, "field 'tv_amountTitle'", TextView.class);
    target.tv_step = Utils.findRequiredViewAsType(source, R.id.gameOtherCockroachResult_tv_step, "field 'tv_step'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameOtherCockroachResult_cstLayout_toMenu, "field 'cstLayout_toMenu' and method 'onViewClicked'");
    target.cstLayout_toMenu = Utils.castView(view, R.id.gameOtherCockroachResult_cstLayout_toMenu, "field 'cstLayout_toMenu'", ConstraintLayout.class);
    cstLayoutToMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameOtherCockroachResult_cstLayout_replay, "field 'cstLayout_replay' and method 'onViewClicked'");
    target.cstLayout_replay = Utils.castView(view, R.id.gameOtherCockroachResult_cstLayout_replay, "field 'cstLayout_replay'", ConstraintLayout.class);
    cstLayoutReplayView = view;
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
    GameCarpetChasingResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subTitle = null;
    target.lottie_win = null;
    target.resultView_accuracy = null;
    target.resultView_amount = null;
    target.tv_stepTitle = null;
    target.tv_accuracyTitle = null;
    target.tv_amountTitle = null;
    target.tv_step = null;
    target.cstLayout_toMenu = null;
    target.cstLayout_replay = null;

    cstLayoutReplayView.setOnClickListener(null);
    cstLayoutReplayView = null;
    cstLayoutToMenuView.setOnClickListener(null);
    cstLayoutToMenuView = null;
  }
}
