/*
 * Connects GameCarpetTestTUGFragment to its layout. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the target. It also routes clicks on the menu and
 * play layouts to target.onViewClicked. unbind clears those fields and detaches the click
 * listeners, and it can run only once per binding.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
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
import com.lanvevan.whiztoys.view.TUGView;

public class GameCarpetTestTUGFragment_ViewBinding implements Unbinder {
  private GameCarpetTestTUGFragment target;

  /**
   * Kept only so that unbind can remove the click listeners set on these views.
   */
  private View llGameMenuView;
  private View llGamePlayView;

  @UiThread
  public GameCarpetTestTUGFragment_ViewBinding(final GameCarpetTestTUGFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has the wrong type;
    // the quoted text names the field in that error.
    target.iv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_iv_clock, "field 'iv_clock'", ImageView.class);
    target.tv_clock = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_tv_clock, "field 'tv_clock'", TextView.class);
    target.iv_hintImage = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_iv_hintImage, "field 'iv_hintImage'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_tv_hint, "field 'tv_hint'", TextView.class);
    target.view_tug = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_view_tug, "field 'view_tug'", TUGView.class);
    View view = Utils.findRequiredView(source, R.id.gameCarpetTestTUG_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameCarpetTestTUG_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    llGameMenuView = view;
    // DebouncingOnClickListener drops a click that follows too closely on another, so rapid taps
    // reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The same local variable is reused for the play layout, whose clicks go to the same
    // onViewClicked handler as the menu.
    view = Utils.findRequiredView(source, R.id.gameCarpetTestTUG_ll_play, "field 'll_gamePlay' and method 'onViewClicked'");
    target.ll_gamePlay = Utils.castView(view, R.id.gameCarpetTestTUG_ll_play, "field 'll_gamePlay'", LinearLayout.class);
    llGamePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_gamePlay = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_tv_play, "field 'tv_gamePlay'", TextView.class);
    target.iv_gamePlay = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_iv_play, "field 'iv_gamePlay'", ImageView.class);
    target.rl_tabBar = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUG_rl_tabBar, "field 'rl_tabBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetTestTUGFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_clock = null;
    target.tv_clock = null;
    target.iv_hintImage = null;
    target.tv_hint = null;
    target.view_tug = null;
    target.ll_gameMenu = null;
    target.ll_gamePlay = null;
    target.tv_gamePlay = null;
    target.iv_gamePlay = null;
    target.rl_tabBar = null;

    // Removing the listeners stops a later click from calling into a fragment whose views have
    // been cleared.
    llGameMenuView.setOnClickListener(null);
    llGameMenuView = null;
    llGamePlayView.setOnClickListener(null);
    llGamePlayView = null;
  }
}
