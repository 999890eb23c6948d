/*
 * Binds GameBoardActivity's three view fields to the views with their ids in the activity's
 * window, and clears them again on unbind. A missing view fails at binding time, with the field
 * name in the error, not later on use.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameBoardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound; null after unbind.
   */
  private GameBoardActivity target;

  @UiThread
  public GameBoardActivity_ViewBinding(GameBoardActivity target) {
    // Looks up the views from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameBoardActivity_ViewBinding(GameBoardActivity target, View source) {
    this.target = target;

    target.view_statusBar = Utils.findRequiredView(source, R.id.gameBoard_view_statusBar, "field 'view_statusBar'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.gameBoard_rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.gameBoard_tv_toast, "field 'tv_toast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameBoardActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_statusBar = null;
    target.rl_content = null;
    target.tv_toast = null;
  }
}
