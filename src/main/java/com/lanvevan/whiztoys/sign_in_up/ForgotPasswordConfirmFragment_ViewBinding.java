/*
 * Binds the confirm fragment's fields to views in the inflated layout and wires the confirm button
 * to onViewClicked. The constructor fills each field and fails if a view is missing or has the
 * wrong type. unbind reverses this exactly once, nulling every field and detaching the click
 * listener.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class ForgotPasswordConfirmFragment_ViewBinding implements Unbinder {
  private ForgotPasswordConfirmFragment target;

  /**
   * Holds the confirm button so that unbind can remove its listener without looking the view up
   * again.
   */
  private View view7f0a00db;

  @UiThread
  public ForgotPasswordConfirmFragment_ViewBinding(final ForgotPasswordConfirmFragment target,
      View source) {
    this.target = target;

    View view;
    target.rl_appBarContent = Utils.findRequiredViewAsType(source, R.id.forgotPassword_confirm_rl_appBarContent, "field 'rl_appBarContent'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.forgotPassword_confirm_ll_content, "field 'll_content'", LinearLayout.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.forgotPassword_confirm_sv_content, "field 'sv_content'", ScrollView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.forgotPassword_confirm_et_password, "field 'et_password'", EditText.class);
    target.et_passwordConfirm = Utils.findRequiredViewAsType(source, R.id.forgotPassword_confirm_et_passwordConfirm, "field 'et_passwordConfirm'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.forgotPassword_confirm_et_code, "field 'et_code'", EditText.class);
    // The button is looked up once as a plain View, so the same instance can be cast for the
    // field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.forgotPassword_confirm_btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = Utils.castView(view, R.id.forgotPassword_confirm_btn_confirm, "field 'btn_confirm'", Button.class);
    view7f0a00db = view;
    // DebouncingOnClickListener ignores a further click until the current one has been handled,
    // which limits double submits from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordConfirmFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_appBarContent = null;
    target.ll_content = null;
    target.sv_content = null;
    target.et_password = null;
    target.et_passwordConfirm = null;
    target.et_code = null;
    target.btn_confirm = null;

    // Clearing the listener drops its reference to the fragment.
    view7f0a00db.setOnClickListener(null);
    view7f0a00db = null;
  }
}
