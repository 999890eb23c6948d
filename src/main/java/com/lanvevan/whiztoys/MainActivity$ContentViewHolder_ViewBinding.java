/*
 * Binds the main screen's content views to the fields of MainActivity.ContentViewHolder and sends
 * clicks on the two image buttons and three game tiles to the holder's single onViewClicked. The
 * constructor looks up each required view under source and casts the clickable ones, keeping each
 * clickable view in a private field so that unbind can later detach its listener. unbind runs
 * once: it clears the holder's fields and the listeners, and a second call throws.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private MainActivity.ContentViewHolder target;

  /**
   * Kept only so unbind can remove this view's click listener; the other four View fields below
   * play the same role for their views.
   */
  private View imBtnMenuView;

  private View imBtnQuitView;

  private View rlGameCarpetView;

  private View rlGameBoardView;

  private View rlGameSportView;

  @UiThread
  public MainActivity$ContentViewHolder_ViewBinding(final MainActivity.ContentViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.view_statusBar = Utils.findRequiredView(source, R.id.main_content_view_statusBar, "field 'view_statusBar'");
    // Looked up as a plain View first because the same view is both stored in a field and given a
    // listener; the string names both in the exception thrown when the id is missing under source.
    view = Utils.findRequiredView(source, R.id.main_content_imBtn_menu, "field 'imBtn_menu' and method 'onViewClicked'");
    target.imBtn_menu = Utils.castView(view, R.id.main_content_imBtn_menu, "field 'imBtn_menu'", ImageButton.class);
    imBtnMenuView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been dispatched, then forwards to the holder's handler, which picks the action by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_appbar = Utils.findRequiredViewAsType(source, R.id.main_content_rl_appBar, "field 'rl_appbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.main_content_imBtn_quit, "field 'imBtn_quit' and method 'onViewClicked'");
    target.imBtn_quit = Utils.castView(view, R.id.main_content_imBtn_quit, "field 'imBtn_quit'", ImageButton.class);
    imBtnQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_content_rl_gameCarpet, "field 'rl_gameCarpet' and method 'onViewClicked'");
    target.rl_gameCarpet = Utils.castView(view, R.id.main_content_rl_gameCarpet, "field 'rl_gameCarpet'", RelativeLayout.class);
    rlGameCarpetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_content_rl_gameBoard, "field 'rl_gameBoard' and method 'onViewClicked'");
    target.rl_gameBoard = Utils.castView(view, R.id.main_content_rl_gameBoard, "field 'rl_gameBoard'", RelativeLayout.class);
    rlGameBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_content_rl_gameSport, "field 'rl_gameSport' and method 'onViewClicked'");
    target.rl_gameSport = Utils.castView(view, R.id.main_content_rl_gameSport, "field 'rl_gameSport'", RelativeLayout.class);
    rlGameSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_gameTypeMenu = Utils.findRequiredViewAsType(source, R.id.main_content_ll_gameTypeMenu, "field 'll_gameTypeMenu'", LinearLayout.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.main_content_tv_toast, "field 'tv_toast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity.ContentViewHolder target = this.target;
    // Stops a second unbind here, before the already-nulled listener fields would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_statusBar = null;
    target.imBtn_menu = null;
    target.rl_appbar = null;
    target.imBtn_quit = null;
    target.rl_gameCarpet = null;
    target.rl_gameBoard = null;
    target.rl_gameSport = null;
    target.ll_gameTypeMenu = null;
    target.tv_toast = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture target.
    imBtnMenuView.setOnClickListener(null);
    imBtnMenuView = null;
    imBtnQuitView.setOnClickListener(null);
    imBtnQuitView = null;
    rlGameCarpetView.setOnClickListener(null);
    rlGameCarpetView = null;
    rlGameBoardView.setOnClickListener(null);
    rlGameBoardView = null;
    rlGameSportView.setOnClickListener(null);
    rlGameSportView = null;
  }
}
