/*
 * Binds the sign-up fragment's views to its fields. The constructor stores fourteen views, and two
 * of them, the app-bar back button and the sign-up button, get debounced click listeners that call
 * the fragment's onViewClicked. unbind() clears every field and both listeners, and a second call
 * throws.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Kept only so unbind() can remove the listener from the same view object that received it.
   */
  private View btnAppbarBackView;

  private View btnSignUpView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // Lookups run in the order written here. The first missing id or wrong class throws at once,
    // which leaves the later fields unset.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.signUp_rl_root, "field 'rl_root'", RelativeLayout.class);
    target.rl_appBar = Utils.findRequiredViewAsType(source, R.id.signUp_rl_appBar, "field 'rl_appBar'", RelativeLayout.class);
    target.rl_appBarContent = Utils.findRequiredViewAsType(source, R.id.signUp_rl_appBarContent, "field 'rl_appBarContent'", RelativeLayout.class);
    // A single lookup fills both the field and the listener, and castView throws, naming
    // btn_appbarBack, if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.signUp_imBtn_appbarBack, "field 'btn_appbarBack' and method 'onViewClicked'");
    target.btn_appbarBack = Utils.castView(view, R.id.signUp_imBtn_appbarBack, "field 'btn_appbarBack'", ImageButton.class);
    btnAppbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.signUp_sv_content, "field 'sv_content'", ScrollView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.signUp_ll_content, "field 'll_content'", LinearLayout.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.signUp_et_email, "field 'et_email'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.signUp_et_name, "field 'et_name'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.signUp_et_password, "field 'et_password'", EditText.class);
    target.et_passwordConfirm = Utils.findRequiredViewAsType(source, R.id.signUp_et_passwordConfirm, "field 'et_passwordConfirm'", EditText.class);
    // The sign-up button shares the back button's handler, so onViewClicked has to tell them apart
    // by view id. Debouncing keeps a double tap from reaching it twice.
    view = Utils.findRequiredView(source, R.id.signUp_btn_signUp, "field 'btn_signUp' and method 'onViewClicked'");
    target.btn_signUp = Utils.castView(view, R.id.signUp_btn_signUp, "field 'btn_signUp'", Button.class);
    btnSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_password = Utils.findRequiredViewAsType(source, R.id.signUp_tv_password, "field 'tv_password'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.signUp_tv_email, "field 'tv_email'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.signUp_tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // Throws if the bindings were already cleared, so unbind() must run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_root = null;
    target.rl_appBar = null;
    target.rl_appBarContent = null;
    target.btn_appbarBack = null;
    target.sv_content = null;
    target.ll_content = null;
    target.et_email = null;
    target.et_name = null;
    target.et_password = null;
    target.et_passwordConfirm = null;
    target.btn_signUp = null;
    target.tv_password = null;
    target.tv_email = null;
    target.tv_name = null;

    // Removing both listeners releases the anonymous listeners, which keep a reference to the
    // fragment.
    btnAppbarBackView.setOnClickListener(null);
    btnAppbarBackView = null;
    btnSignUpView.setOnClickListener(null);
    btnSignUpView = null;
  }
}
