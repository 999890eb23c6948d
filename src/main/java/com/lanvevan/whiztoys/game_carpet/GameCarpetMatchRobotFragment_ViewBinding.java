/*
 * Looks up the views of a GameCarpetMatchRobotFragment in an inflated view tree, stores them in
 * the fragment's fields, and hooks four of them up to the fragment's onViewClicked. Those four are
 * the game menu row, the play row, the reality button and the hint row. Every lookup happens in
 * the constructor and fails at once if an id is missing or a view has an unexpected class. unbind
 * must be called at most once: it drops the target, nulls every stored field and removes the four
 * listeners. The ids are the same gameCarpetMatchImage set used by
 * GameCarpetMatchRobot2Fragment_ViewBinding, so an id change in one layout affects both.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

import eu.davidea.flipview.FlipView;

public class GameCarpetMatchRobotFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets this to null first, and a null value makes any later unbind
   * throw.
   */
  private GameCarpetMatchRobotFragment target;

  /**
   * The clickable views are also kept in this class because the fragment's own fields are already
   * null when unbind detaches the listeners.
   */
  private View llGameMenuView;

  private View llPlayView;

  private View imBtnRealityView;

  private View llHintView;

  @UiThread
  public GameCarpetMatchRobotFragment_ViewBinding(final GameCarpetMatchRobotFragment target,
      View source) {
    this.target = target;

    View view;
    // The uncast view is fetched first and reused for the listener; castView then checks its
    // class. Both steps throw IllegalStateException, naming the field and handler, on a missing id
    // or wrong type.
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchImage_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameCarpetMatchImage_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    llGameMenuView = view;
    // The debouncing listener drops extra taps that come before the first has been handled. All
    // four views share the fragment's one onViewClicked, which gets the tapped view as its
    // argument so it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_tv_play, "field 'tv_play'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_iv_play, "field 'iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchImage_ll_play, "field 'll_play' and method 'onViewClicked'");
    target.ll_play = Utils.castView(view, R.id.gameCarpetMatchImage_ll_play, "field 'll_play'", LinearLayout.class);
    llPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_tabBar = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_rl_tabBar, "field 'rl_tabBar'", RelativeLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchImage_imBtn_reality, "field 'imBtn_reality' and method 'onViewClicked'");
    target.imBtn_reality = Utils.castView(view, R.id.gameCarpetMatchImage_imBtn_reality, "field 'imBtn_reality'", ImageButton.class);
    imBtnRealityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only eight FlipView fields exist: the ids skip fv_11, and rl_center is bound in that place
    // in the sequence. Each must be present in the inflated layout or binding fails here.
    target.fv_00 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_00, "field 'fv_00'", FlipView.class);
    target.fv_01 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_01, "field 'fv_01'", FlipView.class);
    target.fv_02 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_02, "field 'fv_02'", FlipView.class);
    target.fv_10 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_10, "field 'fv_10'", FlipView.class);
    target.rl_center = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_rl_center, "field 'rl_center'", RelativeLayout.class);
    target.fv_12 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_12, "field 'fv_12'", FlipView.class);
    target.fv_20 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_20, "field 'fv_20'", FlipView.class);
    target.fv_21 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_21, "field 'fv_21'", FlipView.class);
    target.fv_22 = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_fv_22, "field 'fv_22'", FlipView.class);
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchImage_ll_hint, "field 'll_hint' and method 'onViewClicked'");
    target.ll_hint = Utils.castView(view, R.id.gameCarpetMatchImage_ll_hint, "field 'll_hint'", LinearLayout.class);
    llHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_tv_clock, "field 'tv_clock'", TextView.class);
    target.tv_clock_title = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_tv_clock_title, "field 'tv_clock_title'", TextView.class);
    target.iv_helper = Utils.findRequiredViewAsType(source, R.id.gameCarpetMatchImage_iv_helper, "field 'iv_helper'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetMatchRobotFragment target = this.target;
    // Throws if unbind already ran, since the target reference was cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so a repeated call is caught by the guard above.
    this.target = null;

    target.ll_gameMenu = null;
    target.tv_play = null;
    target.iv_play = null;
    target.ll_play = null;
    target.rl_tabBar = null;
    target.tv_message = null;
    target.imBtn_reality = null;
    target.fv_00 = null;
    target.fv_01 = null;
    target.fv_02 = null;
    target.fv_10 = null;
    target.rl_center = null;
    target.fv_12 = null;
    target.fv_20 = null;
    target.fv_21 = null;
    target.fv_22 = null;
    target.ll_hint = null;
    target.tv_clock = null;
    target.tv_clock_title = null;
    target.iv_helper = null;

    // Each listener is removed before its reference is dropped; otherwise the views would keep the
    // fragment reachable through the anonymous listeners.
    llGameMenuView.setOnClickListener(null);
    llGameMenuView = null;
    llPlayView.setOnClickListener(null);
    llPlayView = null;
    imBtnRealityView.setOnClickListener(null);
    imBtnRealityView = null;
    llHintView.setOnClickListener(null);
    llHintView = null;
  }
}
