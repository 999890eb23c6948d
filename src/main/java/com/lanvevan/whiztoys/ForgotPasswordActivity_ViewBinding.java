/*
 * Looks up the forgot-password screen's response TextView and stores it in the activity's
 * tv_response field. By default it searches the window's decor view, unless another root view is
 * given. unbind clears that field and the held activity, and calling it a second time throws
 * IllegalStateException.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    target.tv_response = Utils.findRequiredViewAsType(source, R.id.forgotPassword_tv_response, "field 'tv_response'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_response = null;
  }
}
