/*
 * First step of password recovery: collects the account email and asks the hosting
 * ForgotPasswordActivity to send a verification code. It uses the same lifecycle as the confirm
 * step, with views bound once jView exists, released in onDestroyView, and the content block sized
 * once to 70% of the screen width. One click handler serves both the request button and the
 * app-bar back button, choosing between them by view id.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class ForgotPasswordRequestFragment extends JFragment {

    private static final boolean DEBUG = false;
    private static final String TAG = ForgotPasswordRequestFragment.class.getSimpleName();

    @BindView(R.id.forgotPassword_request_rl_appBarContent)
    RelativeLayout rl_appBarContent;

    @BindView(R.id.forgotPassword_request_ll_content)
    LinearLayout ll_content;

    @BindView(R.id.forgotPassword_request_et_email)
    EditText et_email;

    @BindView(R.id.forgotPassword_request_btn_request)
    Button btn_request;

    @BindView(R.id.forgotPassword_request_imBtn_appbarBack)
    ImageButton imBtn_appbarBack;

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
        return R.layout.view_forgot_password_request;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes ForgotPasswordActivity is the host; any other host throws
        // ClassCastException.
        activity = (ForgotPasswordActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Binding must happen before initViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return jView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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

        // Trying to manually integrate with autofill
        // 手動與自動填寫集成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setAutofillHints exists only from API 26 (O), so the version check keeps older
            // devices from calling it; the hint marks the field as a username for autofill
            // services.
            et_email.setAutofillHints("username");
        }

        // The email field is emptied each time the view is built.
        et_email.setText("");
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removing itself makes this a one-time sizing; for example, a 720 px wide screen
            // gives (int)(720 * 0.7f) = 504 px.
            ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            ll_content.getLayoutParams().width = (int) (JScreenUtils.getWidth(activity) * 0.7f);
            ll_content.requestLayout();
        }
    };

    @OnClick({R.id.forgotPassword_request_btn_request, R.id.forgotPassword_request_imBtn_appbarBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forgotPassword_request_btn_request:
                // Text is not trimmed, so only a truly empty string is rejected here.
                String username = et_email.getText().toString();

                // 使用者 email 不得為空
                if (username.length() == 0) {
                    // 使用者 email 不得為空
                    activity.showResponse(JResUtils.getString(activity, R.string.forget_pw_request_error_message_empty_account));
                    return;
                }

                // 請求驗證碼
                // 跳出 loading dialog 提示使用者等待中
                activity.showLoadingDialog(JResUtils.getString(activity, R.string.forget_pw_request_loading));

                // The loading dialog is shown before this call; sending the code and reporting the
                // result are left to the activity.
                activity.requestConfirmationCode(username);

                break;
            case R.id.forgotPassword_request_imBtn_appbarBack:
                // close this screen
                activity.finish();
                break;
        }
    }
}
