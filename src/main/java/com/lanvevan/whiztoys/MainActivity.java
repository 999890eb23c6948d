/*
 * Runs the app's main screen: a content area with game-type tiles, and a drawer with the user's
 * name and picture, logout and, for DalriTo sign-in, change-user. onCreate reads the stored
 * sign-in method and any DalriTo login extras, then builds the two view holders, whose ButterKnife
 * bindings route clicks back to their onViewClicked methods. Sizes that depend on the screen are
 * applied after the first layout pass by two chained global-layout listeners, and the second one
 * also creates the circular profile picture. Logout goes through a confirm dialog, then either
 * through SignInHelper callbacks or straight to logoutSuccess, which clears local data and opens
 * LoginActivity. A main-thread handler drives a slide-in text banner that hides after two seconds.
 */
package com.lanvevan.whiztoys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.aws.AWSCognitoProviderClient;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.items.Profile;
import com.lanvevan.whiztoys.player.PlayerSync;
import com.lanvevan.whiztoys.sign_in_up.SignInHelper;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.sign_in_up.SignInUpUtils;
import com.lanvevan.whiztoys.sign_in_up.SignOutConfirmDialog;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends JActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    private static final boolean DEBUG = true;


    @Override
    public String setTag() {
        return this.TAG;
    }

    @Override
    public boolean setDebug() {
        return this.DEBUG;
    }

    private ContentViewHolder contentViewHolder;
    private DrawerViewHolder drawerViewHolder;

    private SignInHelper signInHelper;
    /**
     * Only SIGN_OUT is handled; any other action reported by the shared SignInHelper returns at
     * once.
     */
    private SignInHelper.AuthCallback signInCallback = new SignInHelper.AuthCallback() {
        @Override
        public void onStart(SignInHelper.Action action, Prefs.SignInMethod.Method method) {
            if (action != SignInHelper.Action.SIGN_OUT) {
                return;
            }
            // For sign-out by any method other than UserPool, the loading dialog that logout just
            // opened is closed as soon as sign-out starts. For UserPool it stays open until the
            // result arrives.
            if (method != Prefs.SignInMethod.Method.UserPool) {
                SignInUpUtils.getInstance().closeLoadingDialog();
            }
        }
        @Override
        public void onSuccess(SignInHelper.Action action, Prefs.SignInMethod.Method method) {
            if (action != SignInHelper.Action.SIGN_OUT) {
                return;
            }
            logoutSuccess();
        }
        @Override
        public void onFailure(SignInHelper.Action action, Prefs.SignInMethod.Method method, SignInHelper.Reason reason) {
            if (action != SignInHelper.Action.SIGN_OUT) {
                return;
            }
            // On failure only the dialog is closed; the user stays on this screen and the stored
            // sign-in method is not changed here.
            SignInUpUtils.getInstance().closeLoadingDialog();
        }
    };

    /**
     * Rebuilt from stored data in initViews and on each onResume; drawerLayoutListener reads its
     * picture URL.
     */
    private Profile profile;

    /**
     * onCancel does nothing, so the screen stays as it was.
     */
    private SignOutConfirmDialog.OnSelectedListener signOutConfirmListener = new SignOutConfirmDialog.OnSelectedListener() {
        @Override
        public void onConfirm() {
            logout();
        }
        @Override
        public void onCancel() {

        }
    };

    /**
     * Posts on the main looper; toastRunnable holds the pending hide so that a new message or
     * onDestroy can cancel it.
     */
    private Handler toastHandler = new Handler(Looper.getMainLooper());
    private Runnable toastRunnable = null;

    /**
     * Runs after ll_gameTypeMenu is first laid out, when the screen size can be used. It removes
     * itself first because global-layout callbacks fire on every pass and the requestLayout calls
     * below would trigger it again. Example: on a 1080x1920 px screen the menu becomes 864 px wide
     * and the profile area 768 px high.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            contentViewHolder.ll_gameTypeMenu.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            contentViewHolder.ll_gameTypeMenu.getLayoutParams().width = (int) (JScreenUtils.getWidth(jActivity) * 0.8f);
            contentViewHolder.ll_gameTypeMenu.requestLayout();

            drawerViewHolder.ll_profile.getLayoutParams().height = (int) (JScreenUtils.getHeight(jActivity) * 0.4f);
            drawerViewHolder.ll_profile.requestLayout();
            // The picture size comes from rl_picture's height, which is known only after the
            // resized profile area has been laid out, so a second listener waits for that pass.
            drawerViewHolder.ll_profile.getViewTreeObserver().addOnGlobalLayoutListener(drawerLayoutListener);
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener drawerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed before anything else so the picture view is added only once.
            drawerViewHolder.ll_profile.getViewTreeObserver().removeOnGlobalLayoutListener(drawerLayoutListener);

            // The circle is a square as wide as the container is high, centered in it; a 300 px
            // high container gives a 300x300 px picture.
            int pictureSize = drawerViewHolder.rl_picture.getHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pictureSize,pictureSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Created in code, not bound, so iv_picture stays null until this listener has run.
            drawerViewHolder.iv_picture = new CircleImageView(jActivity);
            drawerViewHolder.iv_picture.setBorderWidth((int) JScreenUtils.dp2px(jActivity,2));
            drawerViewHolder.iv_picture.setBorderColor(Color.WHITE);
            drawerViewHolder.iv_picture.setCircleBackgroundColor(Color.WHITE);
            drawerViewHolder.iv_picture.setImageResource(R.drawable.ic_user_picture_default);
            drawerViewHolder.iv_picture.setLayoutParams(layoutParams);

            drawerViewHolder.rl_picture.addView(drawerViewHolder.iv_picture);

            try {
                // The default image set above stays when the URL is null or empty, or when
                // starting the load throws.
                if(profile.getPictureUrl()!=null && profile.getPictureUrl().length()!=0) {
                    Picasso.with(jActivity).load(profile.getPictureUrl())
                            .into(drawerViewHolder.iv_picture);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created in initViews and released and set to null in onDestroy; the click handler checks for
     * null. sound is the sample id returned by load.
     */
    private SoundPool soundPool;
    private int sound;
    public MediaPlayer mediaPlayer_main;
    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is obtained with this screen's callback, so sign-out results arrive in
        // signInCallback.
        signInHelper = SignInHelper.getInstance(getApplicationContext(), signInCallback);

        // Both holders bind against the whole decor view, so ids from the content and the drawer
        // are found in one tree.
        contentViewHolder = new ContentViewHolder(getWindow().getDecorView());
        drawerViewHolder = new DrawerViewHolder(getWindow().getDecorView());
        Intent intent = getIntent();
        // For DalriTo, the extras "return" and "loginData" carry the login result. Data is stored
        // only when "return" is true and "loginData" is non-null.
        if (Prefs.SignInMethod.getSignInMethod(getApplicationContext()) == Prefs.SignInMethod.Method.DalriTo) {
            // When "return" is false nothing is stored, but the name check below still runs
            // against whatever DalriTo data is already held.
            if (intent.getBooleanExtra("return", false) == false) {
                //not successful logged in
            } else {
                String informations = intent.getStringExtra("loginData");
                JLog.d(DEBUG, TAG, "mainActivity  DalriTo login user information: " + informations);
                if (informations == null)
                    return;
                SignInDalriTo signInDalriTo = SignInDalriTo.get_instance();
                signInDalriTo.set_information(informations, getApplicationContext());
                JLog.d(DEBUG, TAG, "mainActivity DalriTo login user information: " + signInDalriTo.get_information());
            }

            // If the stored name equals "AI-Exercise", the Carpet type is set and GameMenuActivity
            // is started at once, as a tap on the Carpet tile would do. This screen still goes on
            // to set up its views.
            if (SignInDalriTo.get_instance().get_name().equals("AI-Exercise")) {
                JLog.d(DEBUG, TAG, "mainActivity  DalriTo 發現是AI-Exercise: 直接跳進藍牙連接");
                Games.getInstance(jActivity).setGameType(Games.Type.Carpet);
                Intent intent2 = new Intent(jActivity, GameMenuActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
            }
        }

        initViews();
        init();

        MainMusic.startMusic(this, R.raw.snack_time);

    }

    @Override
    protected void onResume() {
        super.onResume();

        JLog.d(DEBUG,TAG,"mainActivity resume 重新設定profile");
        // Re-read on every resume so the drawer shows the name stored at the time the screen
        // returns to the foreground.
        profile = new Profile(getApplicationContext());
        drawerViewHolder.tv_name.setText(profile.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The pending hide is cancelled because it would use contentViewHolder, which is unbound
        // and set to null below.
        if(toastRunnable!=null) {
            toastHandler.removeCallbacks(toastRunnable);
        }

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // close unbinds, then the field is nulled; the menu click checks drawerViewHolder for
        // null.
        contentViewHolder.close();
        contentViewHolder = null;
        drawerViewHolder.close();
        drawerViewHolder = null;
    }

    private void init() {
        // Player data is fetched only when a sign-in method other than None is stored.
        if(Prefs.SignInMethod.getSignInMethod(jActivity) != Prefs.SignInMethod.Method.None) {
            PlayerSync.getItem(getApplicationContext(), null);
        }
    }

    /**
     * Sign-out depends on the stored method. UserPool, Facebook and Google sign out through
     * SignInHelper and show a loading dialog, and completion comes back through signInCallback.
     * DalriTo and any other method clean up locally right away.
     */
    private void logout() {
        Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(jActivity);

        if(method == Prefs.SignInMethod.Method.UserPool) {
            signInHelper.getUserPool().signOut();
            SignInUpUtils.getInstance()
                    .showLoadingDialog(this, JResUtils.getString(jActivity,R.string.signing_out), false);
        } else if(method == Prefs.SignInMethod.Method.Facebook) {
            signInHelper.getExternalProvider().signOut(Prefs.SignInMethod.Method.Facebook);
            SignInUpUtils.getInstance()
                    .showLoadingDialog(this, JResUtils.getString(jActivity,R.string.signing_out), false);
        } else if(method == Prefs.SignInMethod.Method.Google) {
            signInHelper.getExternalProvider().signOut(Prefs.SignInMethod.Method.Google);
            SignInUpUtils.getInstance()
                    .showLoadingDialog(this, JResUtils.getString(jActivity,R.string.signing_out), false);
        }else if(method == Prefs.SignInMethod.Method.DalriTo) {
            JLog.d(DEBUG,TAG, "mainActivity dalrito logout ");
            //do nothing just set up to none
            Prefs.SignInMethod.setSignInMethod(getApplicationContext(), Prefs.SignInMethod.Method.None);
            logoutSuccess();
        } else {
            logoutSuccess();
        }

    }
    private void logoutSuccess() {
        // Steps run in this order: local ObjectBox files are deleted, the AWS Cognito session is
        // signed out, and then the Firebase instance id is deleted.
        ObjectBoxClient.getInstance(getApplicationContext())
                .deleteAllFile(getApplicationContext());

        //呼叫aws的signout
        AWSCognitoProviderClient.getInstance(getApplicationContext()).signOut();

        //在背景執行緒刪除 Firebase instance id
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        //導向回登入畫面
        Intent intent = new Intent(jActivity, LoginActivity.class);
        // With CLEAR_TOP and finish(), pressing back from the login screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();                   //移除此歷史紀錄
    }

    /**
     * Shows message in tv_toast and posts a hide two seconds later. Any pending hide is removed
     * first, so each new message gets a full two seconds: a second message sent 1.5 s after the
     * first stays visible 2 s from its own call.
     */
    public void showToast(final String message) {
        if(toastRunnable!=null) {
            toastHandler.removeCallbacks(toastRunnable);
        }

        contentViewHolder.tv_toast.setText(message);
        ViewExpandCollapse.expand(getApplicationContext(),contentViewHolder.tv_toast, ViewUtils.getInstance().getToastHeight(),200,null);
        toastHandler.postDelayed(toastRunnable = new Runnable() {
            @Override
            public void run() {
                ViewExpandCollapse.collapse(getApplicationContext(),contentViewHolder.tv_toast, 0,200,null);
                // Cleared so that later showToast and onDestroy calls do not try to remove a hide
                // that has already run.
                toastRunnable = null;
            }
        },2000);
    }

    private void initViews() {
        JLog.d(DEBUG, TAG, "mainActivity initViews ");
        contentViewHolder.init();
        drawerViewHolder.init();

        // Screen-dependent sizing waits for this view's first layout; see onGlobalLayoutListener.
        contentViewHolder.ll_gameTypeMenu.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        profile = new Profile(getApplicationContext());
        drawerViewHolder.tv_name.setText(profile.getName());

        // 按鍵聲音
        soundPool = new SoundPool.Builder().setMaxStreams(12).build();
        sound = soundPool.load(this, R.raw.confirmbuton, 1);

    }

    //從 dalrito 切換user
    private void selectUserDalriTo() {
        // Starts the launch intent of another installed package with extra "situation" =
        // "select_user" and finishes this screen. If that package has no launch intent, or the
        // start throws ActivityNotFoundException, nothing happens and this screen stays open.
        JLog.d(DEBUG, TAG, "dalrito changeUser");
        PackageManager localPackageManager = getPackageManager();
        Intent localIntent;
        try
        {
            localIntent = localPackageManager.getLaunchIntentForPackage("com.dalrito.ideabuskit");
            if (localIntent == null) {
                return;
            }
            localIntent.setPackage("com.lanvevan.whiztoys");
            localIntent.putExtra("situation", "select_user");
            localIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(localIntent);
            finish();
        }
        catch (ActivityNotFoundException localActivityNotFoundException)
        {
            return;
        }
    }

    /**
     * Inner class, so its handlers can use the activity's jActivity, soundPool, startActivity and
     * showToast.
     */
    class ContentViewHolder {
        @BindView(R.id.main_content_view_statusBar)
        View view_statusBar;
        @BindView(R.id.main_content_imBtn_menu)
        ImageButton imBtn_menu;
        @BindView(R.id.main_content_rl_appBar)
        RelativeLayout rl_appbar;
        @BindView(R.id.main_content_imBtn_quit)
        ImageButton imBtn_quit;
        @BindView(R.id.main_content_rl_gameCarpet)
        RelativeLayout rl_gameCarpet;
        @BindView(R.id.main_content_rl_gameBoard)
        RelativeLayout rl_gameBoard;
        @BindView(R.id.main_content_rl_gameSport)
        RelativeLayout rl_gameSport;
        @BindView(R.id.main_content_ll_gameTypeMenu)
        LinearLayout ll_gameTypeMenu;
        @BindView(R.id.main_content_tv_toast)
        TextView tv_toast;

        Unbinder unbinder;
        ContentViewHolder(View view) {
            unbinder = ButterKnife.bind(this,view);
        }

        void init() {
            // Reads the outer field contentViewHolder, which is set only after this constructor
            // returns, so init must run after that assignment, as initViews does.
            ViewUtils.getInstance().setStatusBar(jActivity, contentViewHolder.view_statusBar);

            tv_toast.setTextSize(ViewUtils.getInstance().getToastTextSize());
        }

        @OnClick({R.id.main_content_imBtn_menu, R.id.main_content_rl_gameCarpet, R.id.main_content_rl_gameBoard, R.id.main_content_rl_gameSport,R.id.main_content_imBtn_quit})
        public void onViewClicked(View view) {
            // The click sound plays on every content click, before the action below.
            if (soundPool != null) {
                soundPool.play(sound, 1, 1, 0, 0, 1);
            }

            switch (view.getId()) {
                case R.id.main_content_imBtn_menu:
                    JLog.d(DEBUG,TAG,"onViewClicked: imBtn_menu");
                    if(drawerViewHolder == null) {
                        return;
                    }
                    drawerViewHolder.dl_root.openDrawer(Gravity.START);
                    break;

                case R.id.main_content_imBtn_quit:
                    JLog.d(DEBUG,TAG,"onViewClicked: imBtn_quit");
                    // Quit ends the whole process instead of only finishing the activity.
                    System.exit(0);
                    break;
                case R.id.main_content_rl_gameCarpet:
                    // The chosen type is stored in the shared Games instance before
                    // GameMenuActivity opens.
                    Games.getInstance(jActivity).setGameType(Games.Type.Carpet);
                    Intent intent1 = new Intent(jActivity, GameMenuActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                    break;
                case R.id.main_content_rl_gameBoard:
                    Games.getInstance(jActivity).setGameType(Games.Type.Board);
                    Intent intent2 = new Intent(jActivity, GameMenuActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    break;
                case R.id.main_content_rl_gameSport:
                    // The sport tile only shows the not-ready banner.
                    showToast(JResUtils.getString(jActivity,R.string.main_toy_not_ready));
                    break;
                default:
                    break;
            }
        }
        void close() {
            // Exceptions from unbind, such as a second unbind, are printed rather than thrown.
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DrawerViewHolder {
        @BindView(R.id.main_drawer_dl_root)
        DrawerLayout dl_root;
        @BindView(R.id.main_drawer_view_statusBar)
        View view_statusBar;
        @BindView(R.id.main_drawer_ll_profile)
        LinearLayout ll_profile;
        @BindView(R.id.main_drawer_rl_profilePicture)
        RelativeLayout rl_picture;
        @BindView(R.id.main_drawer_tv_profileName)
        TextView tv_name;

        @BindView(R.id.main_drawer_tv_logout)
        TextView tv_logout;
        @BindView(R.id.main_drawer_tv_changeUser)
        TextView tv_changeUser;

        /**
         * Not bound by ButterKnife; drawerLayoutListener creates it.
         */
        CircleImageView iv_picture;

        Unbinder unbinder;
        DrawerViewHolder(View view) {
            unbinder = ButterKnife.bind(this,view);
        }
        /**
         * Change-user is offered only when the stored sign-in method is DalriTo.
         */
        void init() {
            // Like ContentViewHolder.init, this reads the outer holder field, so it must run after
            // drawerViewHolder is assigned.
            ViewUtils.getInstance().setStatusBar(jActivity, drawerViewHolder.view_statusBar);

            if (Prefs.SignInMethod.getSignInMethod(getApplicationContext()) == Prefs.SignInMethod.Method.DalriTo) {
                tv_changeUser.setVisibility(View.VISIBLE);
            } else {
                tv_changeUser.setVisibility(View.GONE);
            }
        }
        @OnClick({R.id.main_drawer_tv_changeUser, R.id.main_drawer_tv_logout})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.main_drawer_tv_changeUser:
                    selectUserDalriTo();
                    break;
                case R.id.main_drawer_tv_logout:
                    // Logout first asks for confirmation; signOutConfirmListener.onConfirm then
                    // calls logout.
                    SignInUpUtils.getInstance().showSignOutConfirmDialog(jActivity,signOutConfirmListener);
                    break;
            }
        }
        void close() {
            try {
                unbinder.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
