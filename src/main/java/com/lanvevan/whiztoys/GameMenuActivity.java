/*
 * Runs the game menu. It shows the home fragment first and swaps among three menu fragments kept
 * in a map. It also loads three button sounds into a SoundPool and starts background music. The
 * toast bar works like the carpet activity's: it expands, then collapses after 2000 ms, and a
 * newer message cancels the pending collapse. On destroy it releases the sounds, cancels the
 * pending collapse and disconnects the BLE device that matches the current game type.
 */
package com.lanvevan.whiztoys;

import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.ble.BleBoard;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.game_menu.GameMenuDetailBoardFragment;
import com.lanvevan.whiztoys.game_menu.GameMenuDetailCarpetFragment;
import com.lanvevan.whiztoys.game_menu.GameMenuHomeFragment;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class GameMenuActivity extends JActivity {
    private static final String TAG = GameMenuActivity.class.getSimpleName();
    /**
     * Always false, as && false overrides the build flag.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG && false;

    @BindView(R.id.gameMenu_view_statusBar) View view_statusBar;
    @BindView(R.id.gameMenu_rl_content) RelativeLayout rl_content;

    @BindView(R.id.gameMenu_tv_toast) TextView tv_toast;
    private Handler responseHandler = new Handler(Looper.getMainLooper());
    private Runnable responseRunnable = null;
    public SoundPool soundPool;
    /**
     * These hold the sample ids returned by load, usable with play on this pool only until it is
     * released.
     */
    public int sound_next;
    public int sound_back;

    public int sound_chose;

    public Fragments fragments = new Fragments();

    /**
     * Uses the same map-of-instances scheme as the carpet activity, holding the home fragment and
     * two detail menu fragments; a name or class not registered here gives null, and transaction
     * then throws NullPointerException on fragment.getClass().
     */
    public class Fragments{
        Map<String, Fragment> fragmentMap = new HashMap<>();
        Fragment fragment;

        Fragments(){
            fragmentMap.put(GameMenuHomeFragment.class.getSimpleName(), new GameMenuHomeFragment());
            fragmentMap.put(GameMenuDetailCarpetFragment.class.getSimpleName(), new GameMenuDetailCarpetFragment());
            fragmentMap.put(GameMenuDetailBoardFragment.class.getSimpleName(), new GameMenuDetailBoardFragment());
        }

        public Fragment getFragment(Class fragmentClass){
            return fragmentMap.get(fragmentClass.getSimpleName());
        }
        public Fragment getFragment(String fragmentName){
            return fragmentMap.get(fragmentName);
        }


        public void transaction(Class fragmentClass){
            fragment = fragmentMap.get(fragmentClass.getSimpleName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gameMenu_rl_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        public void transaction(String fragmentName){
            fragment = fragmentMap.get(fragmentName);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gameMenu_rl_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    public String setTag(){ return TAG; }

    @Override
    public boolean setDebug(){ return DEBUG; }

    @Override
    public int setLayout(){
        return R.layout.activity_game_menu;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initViews();
        // Initialize the SoundPool
        soundPool = new  SoundPool.Builder().setMaxStreams(12) .build();
        // Load the button sounds from res/raw
        sound_next = soundPool.load(this, R.raw.confirmbuton, 1);
        // load returns at once and decodes in the background, so a play call made right after
        // onCreate may be silent until the sample is ready.
        sound_back = soundPool.load(this, R.raw.backbutton, 1);
        sound_chose = soundPool.load(this, R.raw.chosebuton, 1);
        fragments.transaction(GameMenuHomeFragment.class);

        MainMusic.startMusic(this, R.raw.snack_time);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Releasing frees the decoded samples; the stored sound ids mean nothing afterwards.
        if(soundPool != null){
            soundPool.release();
        }

        // Removing the callback keeps the collapse from running on tv_toast after the activity is
        // destroyed.
        if(responseRunnable != null){
            responseHandler.removeCallbacks(responseRunnable);
        }

        // 避免沒有斷線
        if(Games.
                getInstance(jActivity).
                getGameType()
                ==
                Games.Type.Carpet)
        {
            // The Carpet game type closes the carpet link, Board closes the board link in the next
            // branch, and any other type closes neither.
            BleCarpet.getInstance(getApplicationContext()).disconnect();
        }else if
        (
                Games.
                    getInstance(jActivity).
                    getGameType()
                ==
                Games.Type.Board)
        {
            BleBoard.getInstance(getApplicationContext()).disconnect();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses the same 2000 ms auto-collapse as the carpet activity, and also writes the message to
     * the log as a warning.
     */
    public void showResponse(String response){
        if(responseRunnable != null){
            responseHandler.removeCallbacks(responseRunnable);
        }

        tv_toast.setText(response);
        JLog.w(true, TAG, "show response: "+response);
        ViewExpandCollapse.expand(getApplicationContext(), tv_toast, ViewUtils.getInstance().getToastHeight(), 200, null);
        // Assigning inside the call stores the runnable before it can run, so the cancel check
        // above and onDestroy can find it.
        responseHandler.postDelayed(responseRunnable = new Runnable() {
            @Override
            public void run() {
                ViewExpandCollapse.collapse(getApplicationContext(), tv_toast, 0, 200, null);
                responseRunnable = null;
            }
        }, 2000);
    }

    private void initViews(){
        ViewUtils.getInstance().setStatusBar(this, view_statusBar);
    }
}
