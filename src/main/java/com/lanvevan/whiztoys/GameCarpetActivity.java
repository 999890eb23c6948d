/*
 * Hosts one carpet game, picked by two intent extras: a category and a game index. showFragment
 * maps that pair to a fragment taken from a map built when the activity object is created. The
 * activity also owns a text-to-speech engine, which becomes usable only after its init callback
 * accepts the default locale, and a toast bar that slides open and collapses after two seconds.
 * Fragments reach these through the public speak and showResponse methods and the fragments
 * holder. onCreate must bind views, read the extras and start the speech engine before the first
 * fragment is shown.
 */
package com.lanvevan.whiztoys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingCockroachFragmentNew;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingRobotFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingTwoKindFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetChasingTwoKindSelectionFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetDalriToDailyLessonFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetLadderFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchColorFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchImageFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchRobot2Fragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchRobotFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMusicPianoFragment;
import com.lanvevan.whiztoys.game_carpet.GameCarpetTestTUGFragment;
import com.lanvevan.whiztoys.game_carpet.ui.GameCarpetMatchMahjongFragment;
import com.lanvevan.whiztoys.game_carpet.ui.GameCarpetTugNewFragment;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameCarpetActivity extends JActivity {
    private static final String TAG = GameCarpetActivity.class.getSimpleName();
    /**
     * The && false makes this false in every build, so setDebug always returns false.
     */
    private static final boolean DEBUG = BuildConfig.DEBUG && false;

    /**
     * Both stay -1 when the intent lacks the extra, and -1 matches no branch in showFragment, so
     * no fragment is shown.
     */
    private int gameCategoryId = -1; // 列表
    private int gameId = -1; // 啟動第幾個

    @BindView(R.id.gameCarpet_view_statusBar) View view_statusBar;
    @BindView(R.id.gameCarpet_rl_content) RelativeLayout rl_content;
    @BindView(R.id.gameCarpet_tv_toast) TextView tv_toast;

    /**
     * Set only by the init listener on success with a supported language, and cleared in
     * onDestroy; speak checks it, so text sent before the engine is ready or after shutdown is
     * dropped silently.
     */
    public AtomicBoolean isTTSReady = new AtomicBoolean(false);
    public TextToSpeech textToSpeech;
    private TextToSpeech.OnInitListener onTTSInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            if(status == TextToSpeech.SUCCESS){
                int result = textToSpeech.setLanguage(Locale.getDefault());
                // LANG_MISSING_DATA or LANG_NOT_SUPPORTED fail this check and leave the flag
                // false, so every later speak call does nothing.
                if(result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    isTTSReady.set(true);

                    // 1.2f is 20 percent faster than the normal rate of 1.0.
                    textToSpeech.setSpeechRate(1.2f);
                }
            }
        }
    };

    /**
     * Bound to the main looper so the delayed collapse runs on the UI thread, where tv_toast may
     * be touched; responseRunnable holds the pending collapse so a newer message can cancel it.
     */
    private Handler responseHandler = new Handler(Looper.getMainLooper());
    private Runnable responseRunnable = null;

    public Fragments fragments = new Fragments();

    /**
     * Holds one instance per fragment class, keyed by its simple class name and created with the
     * activity object; each transaction reuses that instance, so state set on it beforehand, such
     * as the ladder level, carries into the shown game.
     */
    public class Fragments{
        Map<String, Fragment> fragmentMap = new HashMap<>();
        Fragment fragment;

        Fragments(){
            fragmentMap.put(GameCarpetDalriToDailyLessonFragment.class.getSimpleName(), new GameCarpetDalriToDailyLessonFragment());

            fragmentMap.put(GameCarpetMatchColorFragment.class.getSimpleName(), new GameCarpetMatchColorFragment());
            fragmentMap.put(GameCarpetMatchImageFragment.class.getSimpleName(), new GameCarpetMatchImageFragment());
            fragmentMap.put(GameCarpetMatchMahjongFragment.class.getSimpleName(), new GameCarpetMatchMahjongFragment());
            fragmentMap.put(GameCarpetMatchRobotFragment.class.getSimpleName(), new GameCarpetMatchRobotFragment());
            fragmentMap.put(GameCarpetMatchRobot2Fragment.class.getSimpleName(), new GameCarpetMatchRobot2Fragment());

            fragmentMap.put(GameCarpetLadderFragment.class.getSimpleName(), new GameCarpetLadderFragment());

            fragmentMap.put(GameCarpetTestTUGFragment.class.getSimpleName(), new GameCarpetTestTUGFragment());
            fragmentMap.put(GameCarpetTugNewFragment.class.getSimpleName(), new GameCarpetTugNewFragment());

            fragmentMap.put(GameCarpetChasingTwoKindSelectionFragment.class.getSimpleName(), new GameCarpetChasingTwoKindSelectionFragment());
            fragmentMap.put(GameCarpetChasingCockroachFragmentNew.class.getSimpleName(), new GameCarpetChasingCockroachFragmentNew());
            fragmentMap.put(GameCarpetChasingRobotFragment.class.getSimpleName(), new GameCarpetChasingRobotFragment());
            fragmentMap.put(GameCarpetChasingTwoKindFragment.class.getSimpleName(), new GameCarpetChasingTwoKindFragment());

            fragmentMap.put(GameCarpetMusicPianoFragment.class.getSimpleName(), new GameCarpetMusicPianoFragment());
        }

        /**
         * Lookup is by simple name, so a class never registered in the constructor gives null.
         */
        public Fragment getFragment(Class fragmentClass){
            return fragmentMap.get(fragmentClass.getSimpleName());
        }

        public Fragment getFragment(String fragmentName){
            return fragmentMap.get(fragmentName);
        }

        /**
         * Replaces the content container's fragment with the registered one, tags it with its
         * simple class name and records it in fragment; an unregistered class yields null, and
         * fragment.getClass() then throws NullPointerException. commit is asynchronous, so the
         * swap happens on a later main-thread pass.
         */
        public void transaction(Class fragmentClass){
            fragment = fragmentMap.get(fragmentClass.getSimpleName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gameCarpet_rl_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        public void transaction(String fragmentName){
            fragment = fragmentMap.get(fragmentName);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gameCarpet_rl_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        /**
         * Unlike transaction, this takes any fragment instance, registered or not, and leaves the
         * fragment field unchanged.
         */
        public void replaceFragment(Fragment mFragment){
            FragmentManager mNestedFragmentManager = getSupportFragmentManager();
            FragmentTransaction mNestedChildFragmentTransaction = mNestedFragmentManager.beginTransaction();

            mNestedChildFragmentTransaction.replace(
                    R.id.gameCarpet_rl_content,
                    mFragment,
                    mFragment.getClass().getSimpleName()).commit();
        }
    }

    @Override
    public String setTag(){ return TAG; }

    @Override
    public boolean setDebug(){ return DEBUG; }

    @Override
    public int setLayout(){
        return R.layout.activity_game_carpet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which passes view_statusBar, and before any
        // showResponse call that uses tv_toast.
        ButterKnife.bind(this);
        gameCategoryId = getIntent().getIntExtra("game_category_id", -1);
        gameId = getIntent().getIntExtra("game_id", -1);
        initViews();
        // The engine is created before the first fragment is shown, but readiness arrives later
        // through the listener, so a speak call made right away may be ignored.
        init();
        showFragment();
    }

    @Override
    protected void onDestroy(){
        if(textToSpeech != null) {
            textToSpeech.shutdown();
            isTTSReady.set(false);
        }
        super.onDestroy();
    }

    /**
     * Picks by category, then by index. For example, category 1 with game 2 sets ladder level 2 on
     * the shared instance and shows it. A pair with no branch, such as category 4 with game 1,
     * leaves the container empty.
     */
    private void showFragment(){
        if(gameCategoryId == 0){
            if(gameId == 0)
            {
                fragments.transaction(GameCarpetMatchColorFragment.class);
            }

            else if(gameId == 1)
            {
                fragments.transaction(GameCarpetMatchImageFragment.class);
            }

            else if(gameId == 2)
            {
                fragments.transaction(GameCarpetMatchMahjongFragment.class);
            }

            else if(gameId == 3)
            {
                fragments.transaction(GameCarpetMatchRobotFragment.class);
            }

            else if(gameId == 4)
            {
                fragments.transaction(GameCarpetMatchRobot2Fragment.class);
            }
        }

        else if(gameCategoryId == 1){
            // The ladder level always equals gameId here, and it is set on the stored instance
            // before the transaction that shows it.
            if(gameId == 0){
                ((GameCarpetLadderFragment)fragments.getFragment(GameCarpetLadderFragment.class)).setGameLevel(0);
                fragments.transaction(GameCarpetLadderFragment.class);
            } else if(gameId == 1){
                ((GameCarpetLadderFragment)fragments.getFragment(GameCarpetLadderFragment.class)).setGameLevel(1);
                fragments.transaction(GameCarpetLadderFragment.class);
            } else if(gameId == 2){
                ((GameCarpetLadderFragment)fragments.getFragment(GameCarpetLadderFragment.class)).setGameLevel(2);
                fragments.transaction(GameCarpetLadderFragment.class);
            }
        }

        else if(gameCategoryId == 2){
            if(gameId == 0){
                fragments.transaction(GameCarpetTestTUGFragment.class);
            } else if(gameId == 1){
                fragments.transaction(GameCarpetTugNewFragment.class);
            }
        }

        else if(gameCategoryId == 3){
            if(gameId == 0){
                fragments.transaction(GameCarpetChasingCockroachFragmentNew.class);
            } else if(gameId == 1){
                fragments.transaction(GameCarpetChasingTwoKindSelectionFragment.class);
            }  else if(gameId == 2){
                fragments.transaction(GameCarpetChasingRobotFragment.class);
            }
        }

        else if(gameCategoryId == 4){
            if(gameId == 0){
                fragments.transaction(GameCarpetMusicPianoFragment.class);
            }
        }

        else if(gameCategoryId == 5){
            if(gameId == 0){
                fragments.transaction(GameCarpetDalriToDailyLessonFragment.class);
            }
        }
    }

    private void init(){
        textToSpeech = new TextToSpeech(GameCarpetActivity.this, onTTSInitListener);
    }

    public void speak(String str){
        if(isTTSReady.get()){
            // QUEUE_FLUSH drops whatever is still being spoken or queued, so the newest prompt
            // plays at once; "game_carpet" is the utterance id.
            textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, new Bundle(), "game_carpet");
        }
    }

    /**
     * Expands the toast bar over 200 ms to the height from ViewUtils and starts collapsing it 2000
     * ms after the call. Any pending collapse is cancelled first, so a second message at 1500 ms
     * keeps the bar open until 3500 ms rather than 2000 ms.
     */
    public void showResponse(String response){
        if(responseRunnable != null){
            responseHandler.removeCallbacks(responseRunnable);
        }

        tv_toast.setText(response);
        ViewExpandCollapse.expand(getApplicationContext(), tv_toast, ViewUtils.getInstance().getToastHeight(), 200, null);
        responseHandler.postDelayed(responseRunnable = new Runnable() {
            @Override
            public void run() {
                ViewExpandCollapse.collapse(getApplicationContext(), tv_toast, 0, 200, null);
                // Clearing the reference marks that no collapse is pending, so the next call skips
                // removeCallbacks.
                responseRunnable = null;
            }
        }, 2000);
    }

    private void initViews(){
        ViewUtils.getInstance().setStatusBar(this, view_statusBar);
    }
}
