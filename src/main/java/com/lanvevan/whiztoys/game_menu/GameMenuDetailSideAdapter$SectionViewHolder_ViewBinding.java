/*
 * Binds a SectionViewHolder to a section header row by looking up its single text view by id;
 * unbind, callable once, clears that field so the view is no longer held.
 */
package com.lanvevan.whiztoys.game_menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameMenuDetailSideAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private GameMenuDetailSideAdapter.SectionViewHolder target;

  @UiThread
  public GameMenuDetailSideAdapter$SectionViewHolder_ViewBinding(
      GameMenuDetailSideAdapter.SectionViewHolder target, View source) {
    this.target = target;

    target.tv_section = Utils.findRequiredViewAsType(source, R.id.gameMenuDetailItem_tv_section, "field 'tv_section'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMenuDetailSideAdapter.SectionViewHolder target = this.target;
    // A repeated unbind throws instead of being ignored, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_section = null;
  }
}
