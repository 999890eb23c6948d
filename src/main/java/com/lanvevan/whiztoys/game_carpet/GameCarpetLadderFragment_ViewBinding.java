/*
 * Connects GameCarpetLadderFragment's view fields to views in its layout and sends clicks on the
 * menu row and the play row to the fragment's onViewClicked. The constructor looks up each view in
 * source and casts it, and fails if any id is absent or of the wrong type. unbind reverses this by
 * nulling every field and detaching both click listeners, and it works once per binding; a second
 * call throws IllegalStateException.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.view.LadderView;

public class GameCarpetLadderFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private GameCarpetLadderFragment target;

  /**
   * These two views are kept so unbind can remove their listeners after the fragment's fields have
   * been nulled.
   */
  private View gameMenuView;
  private View playView;

  @UiThread
  public GameCarpetLadderFragment_ViewBinding(final GameCarpetLadderFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the description string names the
    // field and method so the error points to them.
    view = Utils.findRequiredView(source, R.id.gameCarpetLadderFoot_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameCarpetLadderFoot_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    gameMenuView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in one step.
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_tv_play, "field 'tv_play'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_iv_play, "field 'iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetLadderFoot_ll_play, "field 'll_play' and method 'onViewClicked'");
    target.ll_play = Utils.castView(view, R.id.gameCarpetLadderFoot_ll_play, "field 'll_play'", LinearLayout.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_tabBar = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_rl_tabBar, "field 'rl_tabBar'", RelativeLayout.class);
    target.iv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_iv_clock, "field 'iv_clock'", ImageView.class);
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_tv_clock, "field 'tv_clock'", TextView.class);
    target.iv_hint = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_iv_hintImage, "field 'iv_hint'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_tv_hint, "field 'tv_hint'", TextView.class);
    target.gameCarpetLadderFoot_lottie_countDown = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_lottie_countDown, "field 'gameCarpetLadderFoot_lottie_countDown'", LottieAnimationView.class);
    target.gameCarpetLadderFoot_cstLayout_countDown = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_cstLayout_countDown, "field 'gameCarpetLadderFoot_cstLayout_countDown'", ConstraintLayout.class);
    target.view_ladder = Utils.findRequiredViewAsType(source, R.id.gameCarpetLadderFoot_view_ladder, "field 'view_ladder'", LadderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetLadderFragment target = this.target;
    // Checking and then nulling target makes a second unbind fail fast instead of writing to
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_gameMenu = null;
    target.tv_play = null;
    target.iv_play = null;
    target.ll_play = null;
    target.rl_tabBar = null;
    target.iv_clock = null;
    target.tv_clock = null;
    target.iv_hint = null;
    target.tv_hint = null;
    target.gameCarpetLadderFoot_lottie_countDown = null;
    target.gameCarpetLadderFoot_cstLayout_countDown = null;
    target.view_ladder = null;

    // Listeners are removed through the saved views, since the fragment's fields no longer reach
    // them.
    gameMenuView.setOnClickListener(null);
    gameMenuView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
