/*
 * Binds the TUG result dialog's views to the dialog. The constructor finds ten text views by id
 * under the source view and stores them in the dialog's fields. It also gives the to-menu and
 * replay layouts debounced click listeners that pass the clicked view to the dialog's one
 * onViewClicked handler. unbind() clears the dialog's fields and both listeners and works only
 * once, so it must come after the constructor and be called no more than once.
 */
package com.lanvevan.whiztoys.game_carpet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class GameCarpetTestTUGResultDialog_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind() sets it to null, so null means the bindings are already
   * cleared.
   */
  private GameCarpetTestTUGResultDialog target;

  /**
   * The dialog has no field for this layout, so it is kept here only so unbind() can remove its
   * listener.
   */
  private View viewToMenu;

  private View viewReplay;

  @UiThread
  public GameCarpetTestTUGResultDialog_ViewBinding(final GameCarpetTestTUGResultDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with the id or the view is not of the given class.
    // The quoted text names the field in that error.
    target.tv_timeTitle = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_timeTitle, "field 'tv_timeTitle'", TextView.class);
    target.tv_forwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_forwardTime, "field 'tv_forwardTime'", AppCompatTextView.class);
    target.tv_turnAroundTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_turnAroundTime, "field 'tv_turnAroundTime'", AppCompatTextView.class);
    target.tv_backwardTime = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_backwardTime, "field 'tv_backwardTime'", AppCompatTextView.class);
    target.tv_stepLenTitle = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_stepLenTitle, "field 'tv_stepLenTitle'", TextView.class);
    target.tv_standLeft = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_standLeft, "field 'tv_standLeft'", TextView.class);
    target.tv_standRight = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_standRight, "field 'tv_standRight'", TextView.class);
    target.tv_stepFrequency = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_stepFrequency, "field 'tv_stepFrequency'", TextView.class);
    target.tv_stepSpeed = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_stepSpeed, "field 'tv_stepSpeed'", TextView.class);
    target.tv_totalStep = Utils.findRequiredViewAsType(source, R.id.gameCarpetTestTUGResult_tv_totalStep, "field 'tv_totalStep'", TextView.class);
    // Both clickable layouts call the same handler, so onViewClicked has to tell them apart by the
    // view's id.
    view = Utils.findRequiredView(source, R.id.gameCarpetTestTUGResult_ll_toMenu, "method 'onViewClicked'");
    viewToMenu = view;
    // The debouncing listener drops a click that follows another debounced click before the main
    // thread has run again, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameCarpetTestTUGResult_ll_replay, "method 'onViewClicked'");
    viewReplay = view;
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
    GameCarpetTestTUGResultDialog target = this.target;
    // A second unbind() throws here instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_timeTitle = null;
    target.tv_forwardTime = null;
    target.tv_turnAroundTime = null;
    target.tv_backwardTime = null;
    target.tv_stepLenTitle = null;
    target.tv_standLeft = null;
    target.tv_standRight = null;
    target.tv_stepFrequency = null;
    target.tv_stepSpeed = null;
    target.tv_totalStep = null;

    // Removing the listeners releases the anonymous listener objects, which hold a reference to
    // the dialog through target.
    viewToMenu.setOnClickListener(null);
    viewToMenu = null;
    viewReplay.setOnClickListener(null);
    viewReplay = null;
  }
}
