/*
 * Fills the three view fields of a GameCarpetActivity from its layout and clears them again on
 * unbind; ButterKnife.bind(this) in the activity builds it against the window's decor view.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GameCarpetActivity_ViewBinding implements Unbinder {
  private GameCarpetActivity target;

  @UiThread
  public GameCarpetActivity_ViewBinding(GameCarpetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameCarpetActivity_ViewBinding(GameCarpetActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw, naming the field, if the id is absent from the source; the
    // typed ones also throw if the view has a different class.
    target.view_statusBar = Utils.findRequiredView(source, R.id.gameCarpet_view_statusBar, "field 'view_statusBar'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.gameCarpet_rl_content, "field 'rl_content'", RelativeLayout.class);
    target.tv_toast = Utils.findRequiredViewAsType(source, R.id.gameCarpet_tv_toast, "field 'tv_toast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameCarpetActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_statusBar = null;
    target.rl_content = null;
    target.tv_toast = null;
  }
}
