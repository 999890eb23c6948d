/*
 * Binds the login screen's views into the activity's fields and sends the clicks of seven of them
 * to the activity's onViewClicked. The constructor looks up each view under a root, the window's
 * decor view by default, and fails when one is missing or of the wrong type. It also keeps each
 * clickable view in this object's own fields. unbind clears the activity's fields, detaches each
 * click listener through the kept views and drops the activity, so it can succeed only once.
 */
package com.lanvevan.whiztoys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads null here as a sign that the bindings are
   * already cleared.
   */
  private LoginActivity target;

  /**
   * This field and the six below keep each clickable view after its listener is set. unbind must
   * reach those views to detach the listeners after the activity's own fields have been set to
   * null.
   */
  private View contentBtnSignInView;

  private View contentImBtnFacebookSignInView;

  private View contentImBtnGoogleSignInView;

  private View contentTvSignUpView;

  private View contentTvForgetPasswordView;

  private View contentImBtnDalriToSignInView;

  private View contentBtnGuestView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, every view is searched for under the window's decor view, so the
    // activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field when the id is not found.
    // findRequiredViewAsType also fails when the view is not of the given class, so a layout
    // change shows up here rather than later as a null field.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.login_rl_root, "field 'rl_root'", RelativeLayout.class);
    target.content_rl_root = Utils.findRequiredViewAsType(source, R.id.login_content_rl_root, "field 'content_rl_root'", RelativeLayout.class);
    target.content_ll_content = Utils.findRequiredViewAsType(source, R.id.login_content_ll_content, "field 'content_ll_content'", LinearLayout.class);
    target.content_iv_logo = Utils.findRequiredViewAsType(source, R.id.login_content_iv_whiztoysLogo, "field 'content_iv_logo'", ImageView.class);
    target.content_tv_title = Utils.findRequiredViewAsType(source, R.id.login_content_tv_whiztoysTitle, "field 'content_tv_title'", TextView.class);
    target.content_tv_error = Utils.findRequiredViewAsType(source, R.id.login_content_tv_error, "field 'content_tv_error'", TextView.class);
    // No cast is made here, so the field takes any View.
    target.content_view_statusBar = Utils.findRequiredView(source, R.id.login_content_view_statusBar, "field 'content_view_statusBar'");
    target.content_et_account = Utils.findRequiredViewAsType(source, R.id.login_content_et_account, "field 'content_et_account'", EditText.class);
    target.content_et_password = Utils.findRequiredViewAsType(source, R.id.login_content_et_password, "field 'content_et_password'", EditText.class);
    // The same steps repeat for each clickable view: look it up once, cast it into the activity's
    // field, keep the raw view for unbind, then attach a listener. All seven listeners call the
    // same onViewClicked with the clicked view, so that method has to tell the views apart, for
    // example by id.
    view = Utils.findRequiredView(source, R.id.login_content_btn_signIn, "field 'content_btn_signIn' and method 'onViewClicked'");
    target.content_btn_signIn = Utils.castView(view, R.id.login_content_btn_signIn, "field 'content_btn_signIn'", Button.class);
    contentBtnSignInView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_content_btn_guest, "field 'content_btn_guest' and method 'onViewClicked'");
    target.content_btn_guest = Utils.castView(view, R.id.login_content_btn_guest, "field 'content_btn_guest'", Button.class);
    contentBtnGuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_content_tv_signUp, "field 'content_tv_signUp' and method 'onViewClicked'");
    target.content_tv_signUp = Utils.castView(view, R.id.login_content_tv_signUp, "field 'content_tv_signUp'", TextView.class);
    contentTvSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_content_imBtn_facebookSignIn, "field 'content_imBtn_facebookSignIn' and method 'onViewClicked'");
    target.content_imBtn_facebookSignIn = Utils.castView(view, R.id.login_content_imBtn_facebookSignIn, "field 'content_imBtn_facebookSignIn'", ImageButton.class);
    contentImBtnFacebookSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_content_imBtn_googleSignIn, "field 'content_imBtn_googleSignIn' and method 'onViewClicked'");
    target.content_imBtn_googleSignIn = Utils.castView(view, R.id.login_content_imBtn_googleSignIn, "field 'content_imBtn_googleSignIn'", ImageButton.class);
    contentImBtnGoogleSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_content_imBtn_dalriToSignIn, "field 'content_imBtn_dalriToSignIn' and method 'onViewClicked'");
    target.content_imBtn_dalriToSignIn = Utils.castView(view, R.id.login_content_imBtn_dalriToSignIn, "field 'content_imBtn_dalriToSignIn'", ImageButton.class);
    contentImBtnDalriToSignInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_content_tv_forgotPassword, "field 'content_tv_forgetPassword' and method 'onViewClicked'");
    target.content_tv_forgetPassword = Utils.castView(view, R.id.login_content_tv_forgotPassword, "field 'content_tv_forgetPassword'", TextView.class);
    contentTvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The loading views get no listener, so unbind only has to clear their fields.
    target.loading_rl_root = Utils.findRequiredViewAsType(source, R.id.login_loading_rl_root, "field 'loading_rl_root'", RelativeLayout.class);
    target.loading_iv_logo = Utils.findRequiredViewAsType(source, R.id.login_loading_iv_whiztouch_logo, "field 'loading_iv_logo'", ImageView.class);
    target.loading_tv_title = Utils.findRequiredViewAsType(source, R.id.login_loading_tv_whiztoysTitle, "field 'loading_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Reading and clearing target first makes a second call fail here instead of running the
    // clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds any of the bound views.
    target.rl_root = null;
    target.content_rl_root = null;
    target.content_ll_content = null;
    target.content_iv_logo = null;
    target.content_tv_title = null;
    target.content_tv_error = null;
    target.content_view_statusBar = null;
    target.content_et_account = null;
    target.content_et_password = null;
    target.content_btn_signIn = null;
    target.content_btn_guest = null;
    target.content_tv_signUp = null;
    target.content_imBtn_facebookSignIn = null;
    target.content_imBtn_googleSignIn = null;
    target.content_imBtn_dalriToSignIn = null;
    target.content_tv_forgetPassword = null;
    target.loading_rl_root = null;
    target.loading_iv_logo = null;
    target.loading_tv_title = null;

    // Each listener captures the activity, so it is removed from its view before the kept
    // reference is dropped. Otherwise the views would keep pointing at the activity.
    contentBtnSignInView.setOnClickListener(null);
    contentBtnSignInView = null;
    contentImBtnFacebookSignInView.setOnClickListener(null);
    contentImBtnFacebookSignInView = null;
    contentImBtnGoogleSignInView.setOnClickListener(null);
    contentImBtnGoogleSignInView = null;
    contentTvSignUpView.setOnClickListener(null);
    contentTvSignUpView = null;
    contentTvForgetPasswordView.setOnClickListener(null);
    contentTvForgetPasswordView = null;
    contentImBtnDalriToSignInView.setOnClickListener(null);
    contentImBtnDalriToSignInView = null;
    contentBtnGuestView.setOnClickListener(null);
    contentBtnGuestView = null;
  }
}
