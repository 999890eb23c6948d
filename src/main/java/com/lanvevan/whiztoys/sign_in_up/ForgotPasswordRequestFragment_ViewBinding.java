/*
 * Binds the request fragment's fields to layout views and routes both the request button and the
 * back button to the single onViewClicked(View) handler. The clicked view is passed along so the
 * handler can branch on its id. unbind clears every field and both listeners, and it may run only
 * once.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvevan.whiztoys.R;

public class ForgotPasswordRequestFragment_ViewBinding implements Unbinder {
  private ForgotPasswordRequestFragment target;

  /**
   * The two stored buttons let unbind detach each listener that the constructor attached.
   */
  private View view7f0a00e3;

  private View view7f0a00e5;

  @UiThread
  public ForgotPasswordRequestFragment_ViewBinding(final ForgotPasswordRequestFragment target,
      View source) {
    this.target = target;

    View view;
    target.rl_appBarContent = Utils.findRequiredViewAsType(source, R.id.forgotPassword_request_rl_appBarContent, "field 'rl_appBarContent'", RelativeLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.forgotPassword_request_ll_content, "field 'll_content'", LinearLayout.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.forgotPassword_request_et_email, "field 'et_email'", EditText.class);
    // The same view instance is cast, kept and wired, and the lookup fails at once if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.forgotPassword_request_btn_request, "field 'btn_request' and method 'onViewClicked'");
    target.btn_request = Utils.castView(view, R.id.forgotPassword_request_btn_request, "field 'btn_request'", Button.class);
    view7f0a00e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked button; the fragment's switch uses its id to tell the two actions
        // apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword_request_imBtn_appbarBack, "field 'imBtn_appbarBack' and method 'onViewClicked'");
    target.imBtn_appbarBack = Utils.castView(view, R.id.forgotPassword_request_imBtn_appbarBack, "field 'imBtn_appbarBack'", ImageButton.class);
    view7f0a00e5 = view;
    // The back button is debounced as well, so repeated taps are ignored until the current click
    // has been handled.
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
    ForgotPasswordRequestFragment target = this.target;
    // This guards against a double unbind, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_appBarContent = null;
    target.ll_content = null;
    target.et_email = null;
    target.btn_request = null;
    target.imBtn_appbarBack = null;

    // Both listeners are cleared so that neither keeps a reference to the fragment.
    view7f0a00e3.setOnClickListener(null);
    view7f0a00e3 = null;
    view7f0a00e5.setOnClickListener(null);
    view7f0a00e5 = null;
  }
}
