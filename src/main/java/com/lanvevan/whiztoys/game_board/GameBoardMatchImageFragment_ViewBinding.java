/*
 * Binds the match-image fragment's view fields by id and sends clicks on four views (game menu,
 * play, reality button and hint) to target.onViewClicked. Each listener is a
 * DebouncingOnClickListener, which filters repeated clicks that arrive too close together. The
 * four clickable views are also kept in their own fields, so unbind can remove their listeners
 * after the fragment's fields are nulled. Utils throws an IllegalStateException when a required id
 * is missing or has the wrong type.
 */
package com.lanvevan.whiztoys.game_board;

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

public class GameBoardMatchImageFragment_ViewBinding implements Unbinder {
  private GameBoardMatchImageFragment target;

  /**
   * References to the clickable views, kept apart from the typed fields because unbind clears
   * those fields first but still needs these views to detach their listeners.
   */
  private View gameMenuView;
  private View playView;
  private View realityView;
  private View hintView;

  @UiThread
  public GameBoardMatchImageFragment_ViewBinding(final GameBoardMatchImageFragment target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View and then cast for the field, so the same object
    // can also receive the click listener; the message text names both the field and the method
    // for error reports.
    view = Utils.findRequiredView(source, R.id.gameBoardMatchImage_ll_gameMenu, "field 'll_gameMenu' and method 'onViewClicked'");
    target.ll_gameMenu = Utils.castView(view, R.id.gameBoardMatchImage_ll_gameMenu, "field 'll_gameMenu'", LinearLayout.class);
    gameMenuView = view;
    // The listener holds the final target, and p0 is the clicked view, so onViewClicked can tell
    // the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.gameBoardMatchImage_tv_play, "field 'tv_play'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.gameBoardMatchImage_iv_play, "field 'iv_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameBoardMatchImage_ll_play, "field 'll_play' and method 'onViewClicked'");
    target.ll_play = Utils.castView(view, R.id.gameBoardMatchImage_ll_play, "field 'll_play'", LinearLayout.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_tabBar = Utils.findRequiredViewAsType(source, R.id.gameBoardMatchImage_rl_tabBar, "field 'rl_tabBar'", RelativeLayout.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.gameBoardMatchImage_tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameBoardMatchImage_imBtn_reality, "field 'imBtn_reality' and method 'onViewClicked'");
    target.imBtn_reality = Utils.castView(view, R.id.gameBoardMatchImage_imBtn_reality, "field 'imBtn_reality'", ImageButton.class);
    realityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_flipViews = Utils.findRequiredViewAsType(source, R.id.gameBoardMatchImage_ll_flipViews, "field 'll_flipViews'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.gameBoardMatchImage_ll_hint, "field 'll_hint' and method 'onViewClicked'");
    target.ll_hint = Utils.castView(view, R.id.gameBoardMatchImage_ll_hint, "field 'll_hint'", LinearLayout.class);
    hintView = view;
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
    GameBoardMatchImageFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_gameMenu = null;
    target.tv_play = null;
    target.iv_play = null;
    target.ll_play = null;
    target.rl_tabBar = null;
    target.tv_message = null;
    target.imBtn_reality = null;
    target.ll_flipViews = null;
    target.ll_hint = null;

    // Removing the listeners drops the anonymous listeners that still refer to the fragment.
    gameMenuView.setOnClickListener(null);
    gameMenuView = null;
    playView.setOnClickListener(null);
    playView = null;
    realityView.setOnClickListener(null);
    realityView = null;
    hintView.setOnClickListener(null);
    hintView = null;
  }
}
