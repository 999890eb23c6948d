/*
 * Connects GameChasingDurationDialog to its layout: it looks up each annotated view in the given
 * root and stores it in the dialog's fields. It also routes clicks on cancel and confirm to
 * onViewClicked. unbind reverses all of this and can run only once.
 */
package com.lanvevan.whiztoys.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.view.wheelview.WheelView;
import com.lanvevan.whiztoys.R;

public class GameChasingDurationDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; it is set to null in unbind, which marks the bindings as cleared.
   */
  private GameChasingDurationDialog target;

  /**
   * Kept so that unbind can detach the click listener later.
   */
  private View cancelView;
  private View confirmView;

  @UiThread
  public GameChasingDurationDialog_ViewBinding(GameChasingDurationDialog target, View source) {
    this.target = target;

    // The findRequired helpers throw an exception when the id is missing or the view has the wrong
    // type; the message names the field.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.gameChasingDuration_tv_title, "field 'tv_title'", TextView.class);
    target.view_indicatorPicker = Utils.findRequiredView(source, R.id.gameChasingDuration_view_pickerIndicator, "field 'view_indicatorPicker'");
    target.wheel_sec = Utils.findRequiredViewAsType(source, R.id.gameChasingDuration_wheel_sec, "field 'wheel_sec'", WheelView.class);
    target.tv_sec = Utils.findRequiredViewAsType(source, R.id.gameChasingDuration_tv_sec, "field 'tv_sec'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gameChasingDuration_tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.gameChasingDuration_tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession, so confirm cannot report
    // twice from one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gameChasingDuration_tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.gameChasingDuration_tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmView = view;
    // Cancel and confirm share onViewClicked, which tells them apart by view id.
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
    GameChasingDurationDialog target = this.target;
    // A second call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled and the listeners are removed, so the views no longer reference the
    // dialog after its view is destroyed.
    target.tv_title = null;
    target.view_indicatorPicker = null;
    target.wheel_sec = null;
    target.tv_sec = null;
    target.tv_cancel = null;
    target.tv_confirm = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
