/*
 * Connects SignUpConfirmFragment's annotated fields and click handler to the views in its inflated
 * layout, and undoes that connection on request. The constructor looks up each required view by
 * id, checks its type, stores it on the target, and attaches a debouncing click listener to the
 * confirm button and resend text that forwards to onViewClicked. unbind is the reverse and may be
 * called only once per binding.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class SignUpConfirmFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private SignUpConfirmFragment target;

  /**
   * Kept separately from the target's fields so unbind can detach click listeners even after those
   * fields have been nulled.
   */
  private View confirmButtonView;
  private View resendCodeView;

  @UiThread
  public SignUpConfirmFragment_ViewBinding(final SignUpConfirmFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws here, naming the field in the message, rather
    // than failing later with a null field.
    target.rl_appBarContent = Utils.findRequiredViewAsType(source, R.id.signUpConfirm_rl_appBarContent, "field 'rl_appBarContent'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.signUpConfirm_ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.signUpConfirm_tv_email, "field 'tv_email'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.signUpConfirm_et_code, "field 'et_code'", EditText.class);
    // Looked up as a plain View first so the same reference serves as both the typed field and the
    // click source.
    View view = Utils.findRequiredView(source, R.id.signUpConfirm_btn_confirm, "field 'btn_confirm' and method 'onViewClicked'");
    target.btn_confirm = Utils.castView(view, R.id.signUpConfirm_btn_confirm, "field 'btn_confirm'", Button.class);
    confirmButtonView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap does not start two
    // confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpConfirm_tv_resendCode, "field 'tv_resendCode' and method 'onViewClicked'");
    target.tv_resendCode = Utils.castView(view, R.id.signUpConfirm_tv_resendCode, "field 'tv_resendCode'", TextView.class);
    resendCodeView = view;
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
    SignUpConfirmFragment target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.rl_appBarContent = null;
    target.ll_content = null;
    target.tv_email = null;
    target.et_code = null;
    target.btn_confirm = null;
    target.tv_resendCode = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it reachable.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    resendCodeView.setOnClickListener(null);
    resendCodeView = null;
  }
}
