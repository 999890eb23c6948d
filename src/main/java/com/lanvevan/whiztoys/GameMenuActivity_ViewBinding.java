/*
 * Fills the status bar, content and toast fields of a GameMenuActivity from its layout and nulls
 * them on unbind; the one-argument constructor uses the window's decor view as the source.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameMenuActivity_ViewBinding implements Unbinder {
  private GameMenuActivity target;

  @UiThread
  public GameMenuActivity_ViewBinding(GameMenuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameMenuActivity_ViewBinding(GameMenuActivity target, View source) {
    this.target = target;

    // A missing id makes the helper throw, naming the field in the message.
    target.view_statusBar = Utils.findRequiredView(source, R.id.gameMenu_view_statusBar, "field 'view_statusBar'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.gameMenu_rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.gameMenu_tv_toast, "field 'tv_toast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameMenuActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_statusBar = null;
    target.rl_content = null;
    target.tv_toast = null;
  }
}
