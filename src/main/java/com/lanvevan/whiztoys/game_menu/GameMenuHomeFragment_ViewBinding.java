/*
 * Connects the home fragment's annotated fields to the views in its layout and routes clicks on
 * the add-player, back and next buttons to onViewClicked. The constructor looks up each view by id
 * and fails if one is missing or of the wrong type, and a single call to unbind undoes all of
 * this.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameMenuHomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private GameMenuHomeFragment target;

  /**
   * Kept so that unbind can remove the click listener from the add-player button.
   */
  private View view7f0a01fc;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view7f0a01fa;

  /**
   * Kept so that unbind can remove the click listener from the next button.
   */
  private View view7f0a01fb;

  @UiThread
  public GameMenuHomeFragment_ViewBinding(final GameMenuHomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the stated class; the quoted text names the
    // field in that error.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.gameMenuHome_rl_root, "field 'rl_root'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.gameMenuHome_ll_content, "field 'll_content'", LinearLayout.class);
    target.lv_devices = Utils.findRequiredViewAsType(source, R.id.gameMenuHome_lv_devices, "field 'lv_devices'", ListView.class);
    target.lv_players = Utils.findRequiredViewAsType(source, R.id.gameMenuHome_lv_players, "field 'lv_players'", ListView.class);
    view = Utils.findRequiredView(source, R.id.gameMenuHome_imBtn_addPlayer, "field 'imBtn_addPlayer' and method 'onViewClicked'");
    target.imBtn_addPlayer = Utils.castView(view, R.id.gameMenuHome_imBtn_addPlayer, "field 'imBtn_addPlayer'", ImageButton.class);
    view7f0a01fc = view;
    // DebouncingOnClickListener hands the click to doClick, and all three buttons share
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameMenuHome_btn_back, "field 'btn_back' and method 'onViewClicked'");
    target.btn_back = Utils.castView(view, R.id.gameMenuHome_btn_back, "field 'btn_back'", Button.class);
    view7f0a01fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameMenuHome_btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.gameMenuHome_btn_next, "field 'btn_next'", Button.class);
    view7f0a01fb = view;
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
    GameMenuHomeFragment target = this.target;
    // A second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.rl_root = null;
    target.ll_content = null;
    target.lv_devices = null;
    target.lv_players = null;
    target.imBtn_addPlayer = null;
    target.btn_back = null;
    target.btn_next = null;

    // Each listener is detached before its view reference is dropped.
    view7f0a01fc.setOnClickListener(null);
    view7f0a01fc = null;
    view7f0a01fa.setOnClickListener(null);
    view7f0a01fa = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
  }
}
