/*
 * Binds AddPlayerNameDialog's title, name field and two buttons to its layout, and routes both
 * button clicks to onViewClicked. The constructor assigns each required view into the dialog's
 * fields and keeps the two clickable views so unbind can remove their listeners. unbind runs once:
 * it nulls the target and every bound field, and a second call throws IllegalStateException.
 */
package com.lanvevan.whiztoys.player;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class AddPlayerNameDialog_ViewBinding implements Unbinder {
  private AddPlayerNameDialog target;

  private View tvCancelView;

  private View tvConfirmView;

  @UiThread
  public AddPlayerNameDialog_ViewBinding(final AddPlayerNameDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.addPlayerName_tv_title, "field 'tv_title'", TextView.class);
    // Throws here if the id is missing or is not an EditText, since onViewClicked reads et_name's
    // text without a null check.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.addPlayerName_et_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addPlayerName_tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.addPlayerName_tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // The debounced listener ignores a too-quick second tap, so confirm cannot set the name and
    // dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPlayerName_tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.addPlayerName_tv_confirm, "field 'tv_confirm'", TextView.class);
    tvConfirmView = view;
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
    AddPlayerNameDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_name = null;
    target.tv_cancel = null;
    target.tv_confirm = null;

    // The anonymous listeners capture target, so they are removed before the views are dropped.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
