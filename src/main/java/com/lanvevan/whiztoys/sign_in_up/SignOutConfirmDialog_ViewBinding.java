/*
 * Binds the sign-out confirm dialog's cancel and confirm text views to its fields. Each view gets
 * a debounced click listener that calls the dialog's onViewClicked with the tapped view. unbind()
 * clears both fields and listeners and works only once.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class SignOutConfirmDialog_ViewBinding implements Unbinder {
  private SignOutConfirmDialog target;

  private View tvCancelView;

  private View tvConfirmView;

  @UiThread
  public SignOutConfirmDialog_ViewBinding(final SignOutConfirmDialog target, View source) {
    this.target = target;

    View view;
    // The ids looked up carry the removeDeviceDialog prefix, so the layout this dialog inflates
    // must contain views with those ids, or binding throws.
    view = Utils.findRequiredView(source, R.id.removeDeviceDialog_tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.removeDeviceDialog_tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    // Both buttons reach the same handler, so onViewClicked has to switch on the view id.
    // Debouncing lets a quick double tap through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.removeDeviceDialog_tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.removeDeviceDialog_tv_confirm, "field 'tv_confirm'", TextView.class);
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
    SignOutConfirmDialog target = this.target;
    // A repeated unbind() fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_confirm = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
