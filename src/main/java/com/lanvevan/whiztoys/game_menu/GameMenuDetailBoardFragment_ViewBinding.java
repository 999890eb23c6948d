/*
 * Connects GameMenuDetailBoardFragment to its inflated layout. The constructor looks up each
 * annotated view by id, stores it in the matching fragment field, and wires the leave, start and
 * volume views to the fragment's onViewClicked. unbind reverses this by clearing the fields and
 * the listeners. ButterKnife.bind returns an instance of this class, which the fragment keeps in
 * its Unbinder field.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameMenuDetailBoardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private GameMenuDetailBoardFragment target;

  /**
   * Keeps each clickable view so unbind can remove its listener after the fragment's fields are
   * cleared.
   */
  private View view7f0a01e0;

  private View view7f0a01dc;

  private View view7f0a01e1;

  @UiThread
  public GameMenuDetailBoardFragment_ViewBinding(final GameMenuDetailBoardFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // from source or the view has the wrong type. A layout change that drops or retypes a view
    // therefore fails at bind time.
    target.lv_games = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_lv_games, "field 'lv_games'", ListView.class);
    // Clickable views are fetched untyped first, then cast for the field and kept in a separate
    // reference for listener removal.
    view = Utils.findRequiredView(source, R.id.gameMenuDetailBoard_ll_leaveGameMenu, "field 'll_leaveMenu' and method 'onViewClicked'");
    target.ll_leaveMenu = Utils.castView(view, R.id.gameMenuDetailBoard_ll_leaveGameMenu, "field 'll_leaveMenu'", LinearLayout.class);
    view7f0a01e0 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onViewClicked,
    // which then dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_leaveMenu = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_iv_leaveGameMenu, "field 'iv_leaveMenu'", ImageView.class);
    target.tv_leaveMenu = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_tv_leaveGameMenu, "field 'tv_leaveMenu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gameMenuDetailBoard_btn_goGame, "field 'btn_goGame' and method 'onViewClicked'");
    target.btn_goGame = Utils.castView(view, R.id.gameMenuDetailBoard_btn_goGame, "field 'btn_goGame'", Button.class);
    view7f0a01dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_descTitle = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_tv_descTitle, "field 'tv_descTitle'", TextView.class);
    target.tv_descContent = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_tv_descContent, "field 'tv_descContent'", TextView.class);
    target.iv_desc = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_iv_desc, "field 'iv_desc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gameMenuDetailBoard_ll_volume, "field 'll_volume' and method 'onViewClicked'");
    target.ll_volume = Utils.castView(view, R.id.gameMenuDetailBoard_ll_volume, "field 'll_volume'", LinearLayout.class);
    view7f0a01e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_volume = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_iv_volume, "field 'iv_volume'", ImageView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailBoard_tv_volume, "field 'tv_volume'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMenuDetailBoardFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_games = null;
    target.ll_leaveMenu = null;
    target.iv_leaveMenu = null;
    target.tv_leaveMenu = null;
    target.btn_goGame = null;
    target.tv_descTitle = null;
    target.tv_descContent = null;
    target.iv_desc = null;
    target.ll_volume = null;
    target.iv_volume = null;
    target.tv_volume = null;

    // Listeners are removed through the saved view references, since the fragment fields no longer
    // point at the views.
    view7f0a01e0.setOnClickListener(null);
    view7f0a01e0 = null;
    view7f0a01dc.setOnClickListener(null);
    view7f0a01dc = null;
    view7f0a01e1.setOnClickListener(null);
    view7f0a01e1 = null;
  }
}
