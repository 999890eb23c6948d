/*
 * Binds a GameViewHolder to one game row: the constructor fills the row layout and name text
 * fields from the source view by id, and unbind, allowed once, sets them back to null. No click
 * listener is set here; the adapter attaches clicks to rl_game itself.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameMenuDetailSideAdapter$GameViewHolder_ViewBinding implements Unbinder {
  private GameMenuDetailSideAdapter.GameViewHolder target;

  @UiThread
  public GameMenuDetailSideAdapter$GameViewHolder_ViewBinding(
      GameMenuDetailSideAdapter.GameViewHolder target, View source) {
    this.target = target;

    target.rl_game = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailItem_rl_game, "field 'rl_game'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailItem_tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMenuDetailSideAdapter.GameViewHolder target = this.target;
    // Throws on a repeated call because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_game = null;
    target.tv_name = null;
  }
}
