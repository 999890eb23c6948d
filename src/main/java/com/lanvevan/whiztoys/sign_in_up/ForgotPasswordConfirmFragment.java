/*
 * Second step of password recovery: a form for a new password, its confirmation and a verification
 * code. Views are bound once the base class has set jView and are released in onDestroyView. A
 * one-shot layout listener sizes the content block to 70% of the screen width. On confirm the
 * fields are checked in order, and only if all checks pass does it show a loading dialog and hand
 * the password and code to the hosting ForgotPasswordActivity, which carries out the request.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.ForgotPasswordActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.utils.ViewUtils;

public class ForgotPasswordConfirmFragment extends JFragment {

    private static final boolean DEBUG = false;
    private static final String TAG = ForgotPasswordConfirmFragment.class.getSimpleName();

    @BindView(R.id.forgotPassword_confirm_rl_appBarContent)
    RelativeLayout rl_appBarContent;

    @BindView(R.id.forgotPassword_confirm_ll_content)
    LinearLayout ll_content;

    @BindView(R.id.forgotPassword_confirm_sv_content)
    ScrollView sv_content;

    @BindView(R.id.forgotPassword_confirm_et_password)
    EditText et_password;

    @BindView(R.id.forgotPassword_confirm_et_passwordConfirm)
    EditText et_passwordConfirm;

    @BindView(R.id.forgotPassword_confirm_et_code)
    EditText et_code;

    @BindView(R.id.forgotPassword_confirm_btn_confirm)
    Button btn_confirm;

    Unbinder unbinder;

    private ForgotPasswordActivity activity;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return DEBUG;
    }

    @Override
    public int setLayout() {
        return R.layout.view_forgot_password_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes ForgotPasswordActivity is the host; any other host throws
        // ClassCastException here. The reference serves both the view helpers and the delegated
        // request.
        activity = (ForgotPasswordActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding needs jView to be set by the super call; the Unbinder is kept so onDestroyView
        // can release the bound views.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return jView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are cleared when the view goes away; the next onCreateView binds fresh
        // views.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // marginStatusBar
        ViewUtils.getInstance().marginStatusBar(activity, rl_appBarContent);

        // 設定內容區塊的寬
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // Every field is emptied each time the view is built.
        et_code.setText("");
        et_password.setText("");
        et_passwordConfirm.setText("");
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The listener removes itself first so the width is set only once; otherwise
            // requestLayout would cause another global layout and call it again.
            ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            // The width is 70% of the screen width, truncated to int: a 1080 px screen gives
            // (int)(1080 * 0.7f) = 756 px.
            ll_content.getLayoutParams().width = (int) (JScreenUtils.getWidth(activity) * 0.7f);
            ll_content.requestLayout();
        }
    };

    @OnClick(R.id.forgotPassword_confirm_btn_confirm)
    public void onViewClicked() {
        // Text is read without trimming, so whitespace-only input passes the empty checks.
        String password = et_password.getText().toString();
        String passwordConfirm = et_passwordConfirm.getText().toString();
        String code = et_code.getText().toString();


        // 確認密碼不得為空
        if (password.length() == 0 || passwordConfirm.length() == 0) {
            // 密碼與確認密碼不得為空
            activity.showResponse(JResUtils.getString(activity, R.string.forget_pw_confirm_error_message_empty_password));
            return;
        }

        // The checks run in a fixed order (empty password, empty code, mismatch); only the first
        // one that fails is shown, and nothing is sent.
        if (code.length() == 0) {
            // 驗證碼不得為空
            activity.showResponse(JResUtils.getString(activity, R.string.forget_pw_confirm_error_message_empty_code));
            return;
        }

        // 確認密碼與密碼相等
        if (!password.equals(passwordConfirm)) {
            // 密碼與確認密碼不一致
            activity.showResponse(JResUtils.getString(activity, R.string.forget_pw_confirm_error_message_password_not_the_same));
            return;
        }

        // 跳出 loading dialog 提示使用者等待中
        activity.showLoadingDialog(JResUtils.getString(activity, R.string.forget_pw_confirm_loading));

        // The loading dialog goes up before this call; the request and its outcome are handled by
        // the activity.
        activity.confirmNewPassword(password, code);
    }
}
