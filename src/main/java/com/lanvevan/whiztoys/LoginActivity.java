/*
 * Drives the login screen. On creation and on each resume it either resumes a saved sign-in method
 * or shows a form offering user-pool credentials, Facebook, Google, the DalriTo app or guest mode.
 * User-pool and external-provider results arrive in signInCallback, which stores the provider's ID
 * token in idToken. afterLogin then hands that token to RetrieveCognito, whose
 * cognitoResultCallback opens MainActivity and finishes this activity. DalriTo sign-in skips that
 * exchange: loginDalriTo reads extras from the current intent, records DalriTo as the method and
 * goes straight to MainActivity. The saved sign-in method in Prefs, the single loading-dialog
 * field and the sound pool rebuilt by initViews are shared across these paths.
 */
package com.lanvevan.whiztoys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.aws.AWSCognitoProviderClient;
import com.lanvevan.whiztoys.aws.CognitoHelper;
import com.lanvevan.whiztoys.aws.RetrieveCognito;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.sign_in_up.SignInHelper;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.sign_in_up.SignInUpLoadingDialog;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class LoginActivity extends JActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    /**
     * Both request codes are handled by one branch in onActivityResult, which takes the returned
     * username and password and signs in with them directly.
     */
    private static final int REQUEST_CODE_SIGN_UP = 1001;
    private static final int REQUEST_CODE_FORGOT_PASSWORD = 1002;

    /*
     *  Handler
     * */
    private Handler errorHandler = new Handler();

    /**
     * Receives sign-in and sign-out results from SignInHelper, which is obtained with this
     * callback in onCreate.
     */
    private SignInHelper.AuthCallback signInCallback = new SignInHelper.AuthCallback() {
        @Override
        public void onStart(SignInHelper.Action action, Prefs.SignInMethod.Method method) {
            // An external provider closes the loading dialog as soon as it starts, while a
            // user-pool sign-in keeps the dialog opened by signInUserPool until the Cognito
            // exchange finishes.
            if(method != Prefs.SignInMethod.Method.UserPool){
                closeLoadingDialog();
            }
        }

        @Override
        public void onSuccess(SignInHelper.Action action, Prefs.SignInMethod.Method method) {
            if(action == SignInHelper.Action.SIGN_IN){
                JLog.d(DEBUG, TAG, "onSuccess: " + action.name() + ", method: " + method.name());
                // The token is read from the session of the method that just succeeded; any other
                // method leaves idToken at its previous value, null on a fresh activity, before
                // afterLogin passes it on.
                if(method == Prefs.SignInMethod.Method.UserPool){
                    idToken = cognitoHelper.getUserSession().getIdToken().getJWTToken();
                }else if(method == Prefs.SignInMethod.Method.Facebook){
                    idToken = cognitoHelper.getFacebook().getUserSession().getIdToken().getJWTToken();
                }else if(method == Prefs.SignInMethod.Method.Google){
                    idToken = cognitoHelper.getGoogle().getUserSession().getIdToken().getJWTToken();
                }
                afterLogin();
            }else if(action == SignInHelper.Action.SIGN_OUT){
                // A completed sign-out clears local data and resets the form through
                // logoutSuccess.
                logoutSuccess();
            }
        }

        @Override
        public void onFailure(SignInHelper.Action action, Prefs.SignInMethod.Method method, SignInHelper.Reason reason) {
            // The dialog is closed before any branch, so every failure returns the user to a
            // usable screen.
            closeLoadingDialog();
            JLog.d(DEBUG, TAG, "onFailure: " + action.name() + ", method: "  + method.name() + ", reason: " + reason.name());
            if(action == SignInHelper.Action.SIGN_IN){
                // Network loss is checked first for every method: the dialog offers to log out
                // through logout() or to leave by finishing the activity, and the per-method
                // messages below are not shown.
                if(reason == SignInHelper.Reason.NO_INTERNET){
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("提醒")
                            .setMessage("您的手機目前無法連網，請問是否登出使用訪客模式，或離開App稍後再試")
                            .setCancelable(true)
                            .setPositiveButton("登出", (dialog, which) -> logout())
                            .setNegativeButton("離開", (dialog, which) -> finish())
                            .create();
                    alertDialog.show();
                    return;
                }
                if(method == Prefs.SignInMethod.Method.UserPool){
                    if(reason == SignInHelper.Reason.NOT_AUTHORIZED){
                        showResponse(JResUtils.getString(jActivity, R.string.login_error_message_wrong_account_password));
                    }else if(reason == SignInHelper.Reason.USER_NOT_FOUND) {
                        showResponse(JResUtils.getString(jActivity, R.string.login_error_message_account_not_found));
                    }else if(reason == SignInHelper.Reason.USER_NOT_CONFIRMED) {
                        // An unconfirmed account reopens SignUpActivity at page 1 with the typed
                        // email and password. Its result returns under REQUEST_CODE_SIGN_UP, and
                        // onActivityResult then retries the user-pool sign-in.
                        Intent i = new Intent(jActivity, SignUpActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("page", 1);
                        i.putExtra("email", content_et_account.getText().toString());
                        i.putExtra("password", content_et_password.getText().toString());
                        startActivityForResult(i, REQUEST_CODE_SIGN_UP);
                    }else {
                        showResponse(JResUtils.getString(jActivity, R.string.login_error_message_default));
                    }
                }else{
                    // External-provider failures are mapped to one of the listed messages and
                    // shown in the error banner.
                    String message = "";
                    if(reason == SignInHelper.Reason.NO_INTERNET){
                        message = JResUtils.getString(jActivity, R.string.login_error_message_no_internet);
                    }else if(reason == SignInHelper.Reason.USER_CANCEL){
                        message = JResUtils.getString(jActivity, R.string.login_error_message_cancel_sign_in);
                    }else if(reason == SignInHelper.Reason.UNKNOWN){
                        message = JResUtils.getString(jActivity, R.string.login_error_message_unknown);
                    }
                    showResponse(message);
                }
            }else if(action == SignInHelper.Action.SIGN_OUT){
                if(method == Prefs.SignInMethod.Method.UserPool){
                }
            }
        }
    };

    /**
     * Receives the result of exchanging idToken through RetrieveCognito. Success leaves for
     * MainActivity; failure shows the unknown-error message and keeps the user here.
     */
    private RetrieveCognito.ResultCallback cognitoResultCallback = new RetrieveCognito.ResultCallback() {
        @Override
        public void onSuccess() {
            closeLoadingDialog();
            loginSuccess();
        }

        @Override
        public void onFailure() {
            closeLoadingDialog();
            showResponse(JResUtils.getString(jActivity, R.string.login_error_message_unknown));
        }
    };

    /**
     * Runs once after a layout pass. It removes itself first, because the requestLayout below
     * would otherwise fire it again. It then sets the form column to 70% of screen width; for
     * example, a 1000 px wide screen gives 700 px. initViews registers it again each time it runs.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            content_ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            JLog.d(DEBUG, TAG, "reset content width: " + ((int) (JScreenUtils.getWidth(jActivity) * 0.7F)));
            content_ll_content.getLayoutParams().width = (int) (JScreenUtils.getWidth(jActivity) * 0.7F);
            content_ll_content.requestLayout();
        }
    };

    /*
     * Helper classes
     * */
    private CognitoHelper cognitoHelper;
    private SignInHelper signInHelper;
    /**
     * Holds the running exchange started in afterLogin.
     */
    private RetrieveCognito retrieveCognito;

    /*
     * Widgets
     * */
    @BindView(R.id.login_rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.login_content_rl_root)
    RelativeLayout content_rl_root;
    @BindView(R.id.login_content_ll_content)
    LinearLayout content_ll_content;
    @BindView(R.id.login_content_iv_whiztoysLogo)
    ImageView content_iv_logo;
    @BindView(R.id.login_content_tv_whiztoysTitle)
    TextView content_tv_title;
    @BindView(R.id.login_content_tv_error)
    TextView content_tv_error;
    @BindView(R.id.login_content_view_statusBar)
    View content_view_statusBar;
    @BindView(R.id.login_content_et_account)
    EditText content_et_account;
    @BindView(R.id.login_content_et_password)
    EditText content_et_password;
    @BindView(R.id.login_content_btn_signIn)
    Button content_btn_signIn;
    @BindView(R.id.login_content_btn_guest)
    Button content_btn_guest;
    @BindView(R.id.login_content_tv_signUp)
    TextView content_tv_signUp;
    @BindView(R.id.login_content_imBtn_facebookSignIn)
    ImageButton content_imBtn_facebookSignIn;
    @BindView(R.id.login_content_imBtn_googleSignIn)
    ImageButton content_imBtn_googleSignIn;
    @BindView(R.id.login_content_imBtn_dalriToSignIn)
    ImageButton content_imBtn_dalriToSignIn;
    @BindView(R.id.login_content_tv_forgotPassword)
    TextView content_tv_forgetPassword;

    @BindView(R.id.login_loading_rl_root)
    RelativeLayout loading_rl_root;
    @BindView(R.id.login_loading_iv_whiztouch_logo)
    ImageView loading_iv_logo;
    @BindView(R.id.login_loading_tv_whiztoysTitle)
    TextView loading_tv_title;

    /**
     * Holds the credentials last read for a user-pool sign-in, either from the form or from a
     * child screen's result.
     */
    private String username;
    private String password;
    /**
     * Set in signInCallback.onSuccess and read by afterLogin.
     */
    private String idToken;

    // Loading
    private SignInUpLoadingDialog signInUpLoadingDialog;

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
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Binding has to happen before initViews, which reads the bound views.
        ButterKnife.bind(this);
        // Both helpers are obtained with the application context rather than with this activity.
        cognitoHelper = CognitoHelper.getInstance(getApplicationContext());
        signInHelper = SignInHelper.getInstance(getApplicationContext(), signInCallback);
        initViews();
        // Handles any DalriTo extras carried by the launching intent.
        loginDalriTo("create");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkVersion returns true only on a major-version mismatch, and then logout or data
        // cleanup runs instead. Otherwise the DalriTo extras are read again, in case onNewIntent
        // replaced the intent, and the saved method is resumed.
        if(!checkVersion()){
            loginDalriTo("resume");
            initLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Dismisses the dialog and frees the sound pool so neither is left behind when the
        // activity goes away.
        closeLoadingDialog();
        if(soundPool != null){
            soundPool.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the form untouched.
        if((requestCode == REQUEST_CODE_SIGN_UP || requestCode == REQUEST_CODE_FORGOT_PASSWORD) && resultCode == Activity.RESULT_OK){
            username = data.getStringExtra("username");
            password = data.getStringExtra("password");

            content_et_account.setText(username);
            content_et_password.setText(password);
            JLog.d(DEBUG, TAG, "try to login" + " username: " + username);
            // signInUserPool reads the fields just filled, so the returned credentials are the
            // ones sent.
            signInUserPool();
        }
    }

    /**
     * Compares only the first number of the stored version name with that of "1.0.0" and returns
     * true when they differ. For example, a stored "2.3.1" gives 2 against 1. A null or
     * non-numeric stored value throws, is caught and yields false without storing anything.
     */
    private boolean checkVersion(){
        try{
            String storedVersionName = Prefs.System.getVersionName(getApplicationContext());
            String[] storedVersionStr = storedVersionName.split("\\.");
            int[] storedVersion = new int[storedVersionStr.length];
            for(int i=0; i<storedVersionStr.length; i++){
                storedVersion[i] = Integer.valueOf(storedVersionStr[i]);
                JLog.d(DEBUG, TAG, String.format(Locale.getDefault(), "stored version[%d]: %d", i, storedVersion[i]));
            }

            String versionName = "1.0.0";
            String[] versionStr = versionName.split("\\.");
            int[] version = new int[versionStr.length];
            for(int i=0; i<versionStr.length; i++){
                version[i] = Integer.valueOf(versionStr[i]);
                JLog.d(DEBUG, TAG, String.format(Locale.getDefault(), "version[%d]: %d", i, version[i]));
            }

            Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(getApplicationContext());
            // On a mismatch, a signed-in user is logged out, and the version is stored later by
            // logoutSuccess. With no sign-in method, the version is stored here and the local
            // object-store files are deleted right away.
            if(storedVersion[0] != version[0]){
                if(method != Prefs.SignInMethod.Method.None){
                    logout();
                }else{
                    Prefs.System.setVersionName(getApplicationContext(), "1.0.0");
                    ObjectBoxClient.getInstance(getApplicationContext()).deleteAllFile(getApplicationContext());
                }
                return true;
            }
            // On a matching major number the current version name is written back.
            Prefs.System.setVersionName(getApplicationContext(), "1.0.0");
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Resumes whatever method Prefs holds. With None nothing happens, and the form shown by
     * initViews stays.
     */
    private void initLogin(){

        Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(getApplicationContext());

        if(method == Prefs.SignInMethod.Method.UserPool){
            JLog.d(DEBUG, TAG, "init login: sign in user pool");
            // The no-argument signIn is used because the form is hidden for this method and no
            // credentials are typed.
            signInHelper.getUserPool().signIn();
        }else {
            // While an external provider sign-in is still in progress, only the dialog is shown;
            // its result later arrives in signInCallback.
            if(signInHelper.getExternalProvider().isProcessing()){
                showLoadingDialog();
                return;
            }
            if(method == Prefs.SignInMethod.Method.Facebook){
                signInFacebook();
            }else if(method == Prefs.SignInMethod.Method.Google){
                signInGoogle();
            }else if (method == Prefs.SignInMethod.Method.DalriTo){
                JLog.d(DEBUG, TAG, "init login:resume dalrito 選擇使用者  直接進頁面試試");
                // DalriTo goes to MainActivity only when the stored DalriTo information passes its
                // check; otherwise the form stays visible.
                boolean hasInFormation = SignInDalriTo.get_instance().checkPrefsInformation(getApplicationContext());
                if(hasInFormation){
                    loginSuccess();
                }
            }
        }
    }

    private void afterLogin() {
        // A dialog is shown only over the form; when initViews showed the loading layout for a
        // saved method, that layout is already on screen.
        if(content_rl_root.getVisibility() == View.VISIBLE){
            showLoadingDialog();
        }
        JLog.d(DEBUG, TAG, "after login: try to retrieve cognito federated");
        retrieveCognito = RetrieveCognito.execute(getApplicationContext(), idToken, cognitoResultCallback);
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward, and finish removes this screen
     * from the back stack. An exception here is printed and the user stays on this screen.
     */
    private void loginSuccess() {
        try{
            Intent i = new Intent(jActivity, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
            finish();
        }catch (Exception e){e.printStackTrace();}
    }

    private void logoutSuccess() {
        // Resetting the stored version to 1.0.0 lets the next checkVersion see matching major
        // numbers.
        Prefs.System.setVersionName(getApplicationContext(), "1.0.0");
        //清除 firebase 註冊基礎資料
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                }catch (Exception e){e.printStackTrace();}
            }
        }).start();

        // After clearing local files and signing out of the Cognito provider, initViews rebuilds
        // the screen and empties the fields.
        ObjectBoxClient.getInstance(getApplicationContext()).deleteAllFile(getApplicationContext());
        AWSCognitoProviderClient.getInstance(getApplicationContext()).signOut();
        initViews();
    }

    private void signInUserPool(){
        username = content_et_account.getText().toString();
        password = content_et_password.getText().toString();
        // An empty account or password stops here with a message. The dialog is closed in case a
        // caller opened it.
        if(username.length() < 1 || password.length() < 1){
            showResponse(JResUtils.getString(this, R.string.login_error_message_empty_account_password));
            closeLoadingDialog();
            return;
        }
        // The username is handed to cognitoHelper before signing in.
        cognitoHelper.setUsername(username);
        showLoadingDialog();
        signInHelper.getUserPool().signIn(username, password);
    }

    private void signInFacebook() {
        signInHelper.getExternalProvider().signIn(Prefs.SignInMethod.Method.Facebook);
    }

    private void signInGoogle() {
        signInHelper.getExternalProvider().signIn(Prefs.SignInMethod.Method.Google);
    }

    /**
     * Starts the external DalriTo app, or installs it from the bundled asset when no launch intent
     * exists for it. isLogin picks the "situation" extra: "login" or "select_user". This activity
     * finishes after the launch; a later intent carrying "return" and "loginData" extras is read
     * by loginDalriTo.
     */
    private void signInDalriTo(boolean isLogin) {
        JLog.d(DEBUG, TAG, "signInDalriTo");
        PackageManager manager = getPackageManager();
        try {
            // Install the bundled DalriTo app when it is not present
            Intent i = manager.getLaunchIntentForPackage("com.dalrito.ideabuskit");
            if (i == null){
                installAssetsApp(LoginActivity.this, "com.dalrito.ideabuskit");
                return;
            }
            i.setPackage("com.lanvevan.whiztoys");
            if(isLogin){
                i.putExtra("situation", "login");
            }else{
                i.putExtra("situation", "select_user");
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
            finish();
        } catch (ActivityNotFoundException e) {
            installAssetsApp(LoginActivity.this, "com.dalrito.ideabuskit");
        }
    }

    /**
     * Sends sign-out to the helper for the saved method, whose success arrives as SIGN_OUT in
     * signInCallback. DalriTo and None have no branch, so nothing is signed out for them.
     */
    private void logout(){
        Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(getApplicationContext());
        if(method == Prefs.SignInMethod.Method.UserPool){
            signInHelper.getUserPool().signOut();
        }else if(method == Prefs.SignInMethod.Method.Facebook){
            signInHelper.getExternalProvider().signOut(Prefs.SignInMethod.Method.Facebook);
        }else if(method == Prefs.SignInMethod.Method.Google){
            signInHelper.getExternalProvider().signOut(Prefs.SignInMethod.Method.Google);
        }
    }

    /**
     * Reads two kinds of intent extras. A non-null "data" extra is stored as the AI session. A
     * true "return" flag with a "loginData" extra is stored as the user's information. Each stores
     * its value, sets DalriTo as the method and opens MainActivity. A "return" flag without
     * "loginData" stops early.
     */
    public void loginDalriTo(String lifecycle) {
        JLog.d(DEBUG, TAG, "loginActivity DalriTo " + lifecycle);

        //AI session
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        JLog.d(DEBUG, TAG, "loginActivity DalriTo test info: " + data);
        if (data != null) {
            SignInDalriTo.get_instance().set_AI_information(data, getApplicationContext());
            Prefs.SignInMethod.setSignInMethod(getApplicationContext(), Prefs.SignInMethod.Method.DalriTo);
            loginSuccess();
        }

        //登入 after return from app
        boolean res = intent.getBooleanExtra("return", false);
        if (res){
            String txt = intent.getStringExtra("loginData");
            JLog.d(DEBUG, TAG, "login page DalriTo login user information: " + txt);
            if(txt == null){
                return;
            }
            SignInDalriTo _signInDalriTo = SignInDalriTo.get_instance();
            _signInDalriTo.set_information(txt, getApplicationContext());
            Prefs.SignInMethod.setSignInMethod(getApplicationContext(), Prefs.SignInMethod.Method.DalriTo);
            JLog.d(DEBUG, TAG, "login page DalriTo login user information: " + _signInDalriTo.get_information());
            loginSuccess();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume's loginDalriTo("resume") see the extras of the newest
        // intent instead of the original launch intent.
        setIntent(intent);
    }

    /**
     * Copies "<package>.apk" from assets to the root of external storage in 1024-byte chunks, then
     * opens the package installer on it. Android N and later use startSystemInstallApk instead of
     * the inline intent. Any exception is logged and dropped, so the caller gets no result.
     */
    public void installAssetsApp(Context context, String packageName) {
        AssetManager assetManager = context.getAssets();
        try {
            Log.d("PATH_", Environment.getExternalStorageDirectory().getPath() + "/" + packageName + ".apk");
            try (InputStream in = assetManager.open(packageName + ".apk");
                 OutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/" + packageName + ".apk")) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            }

            String path = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + ".apk";
            File apkFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + packageName + ".apk");
            // If the copied file is absent, no installer is opened.
            if (!apkFile.exists()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startSystemInstallApk(path);
            }else{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ee) {
            Log.d("測試openApp", "ee" + ee.toString());
        }
    }

    public void startSystemInstallApk(String file_url) {
        // Reset the VM policy so a file:// URI can be handed to the installer
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(file_url)), "application/vnd.android.package-archive");
        // NEW_TASK is set on the installer intent.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);

    }

    /**
     * Expands the error banner to the toast height over 200 ms and posts a collapse 2000 ms later.
     * Every call posts its own collapse, so a second message shown within 2 s is collapsed on the
     * first message's timer.
     */
    private void showResponse(String message){
        try{
            content_tv_error.setText(message);
            ViewExpandCollapse.expand(jActivity, content_tv_error, ViewUtils.getInstance().getToastHeight(), 200, null);
            errorHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        ViewExpandCollapse.collapse(jActivity, content_tv_error,0, 200, null);
                    }catch (Exception e){e.printStackTrace();}
                }
            }, 2000);
        }catch (Exception e){e.printStackTrace();}
    }

    private void showLoadingDialog(){
        try {
            // A non-null field means a dialog is already showing, so at most one is open at a
            // time. Being non-cancelable, it goes away only through closeLoadingDialog.
            if(signInUpLoadingDialog != null){
                return;
            }
            signInUpLoadingDialog = SignInUpLoadingDialog.newInstance(JResUtils.getString(jActivity, R.string.login_message_loading));
            signInUpLoadingDialog.setCancelable(false);
            signInUpLoadingDialog.show(getSupportFragmentManager(), SignInUpLoadingDialog.class.getSimpleName());
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Can be called when no dialog is open. Clearing the field lets the next showLoadingDialog
     * create a new dialog.
     */
    private void closeLoadingDialog(){
        try{
            if(signInUpLoadingDialog != null){
                signInUpLoadingDialog.dismiss();
            }
            signInUpLoadingDialog = null;
        }catch (Exception e){e.printStackTrace();}
    }

    int resource_tag = 0;
    private void initViews(){
        // The root view's tag must be a numeric string giving the screen type; any other tag
        // throws here.
        resource_tag = Integer.valueOf((String) rl_root.getTag());
        ViewUtils.getInstance().setScreenType(resource_tag);
        JLog.d(DEBUG, TAG, "screen type: " + ViewUtils.getInstance().getScreenType().name());
        JLog.d(DEBUG, TAG, "screen width: " + JScreenUtils.getWidth(jActivity) + ", height: " + JScreenUtils.getHeight(jActivity));

        content_tv_error.setTextSize(ViewUtils.getInstance().getToastTextSize());
        ViewUtils.getInstance().setStatusBar(jActivity, content_view_statusBar);

        Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(getApplicationContext());
        // None and DalriTo show the form. UserPool, Facebook and Google show the loading layout
        // while initLogin resumes their saved session.
        if(method == Prefs.SignInMethod.Method.None){
            content_rl_root.setVisibility(View.VISIBLE);
            loading_rl_root.setVisibility(View.GONE);
        }else if(method == Prefs.SignInMethod.Method.DalriTo){
            content_rl_root.setVisibility(View.VISIBLE);
            loading_rl_root.setVisibility(View.GONE);
        } else {
            content_rl_root.setVisibility(View.GONE);
            loading_rl_root.setVisibility(View.VISIBLE);
        }

        content_ll_content.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            content_et_account.setAutofillHints("username");
            content_et_password.setAutofillHints("password");
        }
        // Fields are cleared because logoutSuccess also calls this method after sign-out.
        content_et_account.setText("");
        content_et_password.setText("");
        // The previous pool is released before a new one is built, since this method runs again
        // after logout.
        if(soundPool != null){
            soundPool.release();
        }
        soundPool = new SoundPool.Builder().setMaxStreams(12).build();
        sound = soundPool.load(this, R.raw.confirmbuton, 1);
    }
    private SoundPool soundPool;
    private int sound;
    @OnClick({R.id.login_content_btn_signIn, R.id.login_content_imBtn_facebookSignIn, R.id.login_content_imBtn_googleSignIn, R.id.login_content_tv_signUp, R.id.login_content_tv_forgotPassword, R.id.login_content_imBtn_dalriToSignIn,R.id.login_content_btn_guest})
    public void onViewClicked(View view) {
        // Each listed view plays the confirm sound before its action.
        soundPool.play(sound, 1.00f, 1.00f, 0, 0, 1.00f);
        switch (view.getId()) {
            case R.id.login_content_btn_guest:
                // Guest mode stores None as the method and goes straight to MainActivity.
                Prefs.SignInMethod.setSignInMethod(getApplicationContext(), Prefs.SignInMethod.Method.None);
                loginSuccess();
                break;

            case R.id.login_content_btn_signIn:
                signInUserPool();
                break;
            case R.id.login_content_imBtn_facebookSignIn:
                // The dialog opened here is closed again by signInCallback.onStart for these
                // providers.
                showLoadingDialog();
                signInFacebook();
                break;
            case R.id.login_content_imBtn_googleSignIn:
                showLoadingDialog();
                signInGoogle();
                break;
            case R.id.login_content_imBtn_dalriToSignIn:
                signInDalriTo(true);
                break;
            case R.id.login_content_tv_signUp:
                // Opens sign-up without extras; a RESULT_OK return carries credentials that
                // onActivityResult signs in with.
                Intent i = new Intent(jActivity, SignUpActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(i, REQUEST_CODE_SIGN_UP);
                break;
            case R.id.login_content_tv_forgotPassword:
                Intent forgotPasswordIntent = new Intent(jActivity, ForgotPasswordActivity.class);
                forgotPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(forgotPasswordIntent, REQUEST_CODE_FORGOT_PASSWORD);
                break;
        }
    }
}
