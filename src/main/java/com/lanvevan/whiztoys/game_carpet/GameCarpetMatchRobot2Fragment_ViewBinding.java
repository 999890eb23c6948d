/*
 * Binds the views of a GameCarpetMatchRobot2Fragment from an inflated view tree into its fields,
 * and routes clicks on four of them to the fragment's single onViewClicked. Those four are the
 * game menu row, the play row, the reality button and the hint row. All lookups run in the
 * constructor, so a missing id or a view of an unexpected class fails at bind time. unbind
 * reverses the work: it drops the target, nulls every bound field and detaches the four listeners.
 * It may be called only once. The ids are the gameCarpetMatchImage set also used by
 * GameCarpetMatchRobotFragment_ViewBinding, so renaming one affects both bindings.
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

public class GameCarpetMatchRobot2Fragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; unbind uses null here as its already-cleared marker.
   */
  private GameCarpetMatchRobot2Fragment target;

  /**
   * The four clickable views are stored here, separate from the fragment's fields, because unbind
   * nulls those fields before it removes the listeners.
   */
  private View llGameMenuView;

  private View llPlayView;

  private View imBtnRealityView;

  private View llHintView;

  @UiThread
  public GameCarpetMatchRobot2Fragment_ViewBinding(final GameCarpetMatchRobot2Fragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // uncast view is also kept for the listener. Either call throws IllegalStateException, naming
    // the field and method, if the id is missing or the class does not match.
    view = Utils.findRequiredView(source, R.id.gameCarpetMatchImage_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameCarpetMatchImage_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    llGameMenuView = view;
    // The debouncing listener ignores repeat taps that come before the earlier one has been
    // handled. Each of the four clickable views passes itself to the same onViewClicked, which
    // must tell them apart by the view it receives.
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
    // Eight FlipView fields are bound. The ids run from fv_00 to fv_22 with no fv_11, and
    // rl_center is bound in that place in the sequence. Any layout used with this fragment must
    // contain all of these ids.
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
    GameCarpetMatchRobot2Fragment target = this.target;
    // Guards against a second unbind; after the first call the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later unbind stops at the guard even if this call
    // fails partway.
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

    // Detaching the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners after unbind.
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
