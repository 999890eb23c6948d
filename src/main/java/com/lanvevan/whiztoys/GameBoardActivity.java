/*
 * Hosts a game screen that is chosen from the intent's "game_category_id" and "game_id", sets up
 * text-to-speech, and shows short status messages. onCreate binds the views, sets up the status
 * bar, starts the speech engine and then shows the fragment. The speech engine reports readiness
 * through an asynchronous callback that sets isTTSReady; speak checks that flag, so speech asked
 * for before that point is dropped. Messages use the same expand-then-collapse-after-2000 ms
 * pattern as the password screen, with one pending collapse at a time.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.game_board.GameBoardMatchImageFragment;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameBoardActivity extends JActivity {
    private static final String TAG = GameBoardActivity.class.getSimpleName();
    private static final boolean DEBUG = false;

    @BindView(R.id.gameBoard_view_statusBar)
    View view_statusBar;
    @BindView(R.id.gameBoard_rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.gameBoard_tv_toast)
    TextView tv_toast;

    /**
     * Public so that fragments can reach it; created in init and shut down in onDestroy.
     */
    public TextToSpeech textToSpeech;

    /**
     * -1 means the intent did not carry the value; showFragment then shows nothing.
     */
    private int gameCategoryId = -1, gameId = -1;
    /**
     * Atomic because the init callback sets it and speak reads it, and it is reset to false on
     * destroy.
     */
    public AtomicBoolean isTTSReady = new AtomicBoolean(false);
    private TextToSpeech.OnInitListener onTTSInitListener = new TextToSpeech.OnInitListener() {
        @Override
        public void onInit(int status) {
            // The flag is set only when the engine started and the Taiwan locale is available at
            // language or country level; otherwise speak stays silent.
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.TAIWAN);
                if (result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_AVAILABLE) {
                    isTTSReady.set(true);

                    textToSpeech.setSpeechRate(1.2f);
                }
            }
        }
    };

    /**
     * Main-looper handler and pending collapse runnable, used only by showResponse.
     */
    private Handler responseHandler = new Handler(Looper.getMainLooper());
    private Runnable responseRunnable = null;

    public Fragments fragments = new Fragments();

    /**
     * Holds one reused match-image fragment keyed by its simple class name.
     */
    public class Fragments {
        Map<String, Fragment> fragmentMap = new HashMap<>();
        Fragment fragment;

        Fragments() {
            fragmentMap.put(GameBoardMatchImageFragment.class.getSimpleName(), new GameBoardMatchImageFragment());
        }

        public Fragment getFragment(Class c) {
            return fragmentMap.get(c.getSimpleName());
        }

        public Fragment getFragment(String c) {
            return fragmentMap.get(c);
        }

        /**
         * Replaces the content container with the stored fragment; a class not in the map gives
         * null and fragment.getClass() then throws NullPointerException.
         */
        public void transaction(Class c) {
            fragment = fragmentMap.get(c.getSimpleName());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.gameBoard_rl_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        public void transaction(String c) {
            fragment = fragmentMap.get(c);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.gameBoard_rl_content, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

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
        return R.layout.activity_game_board;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Both ids default to -1 when the extra is missing.
        gameCategoryId = getIntent().getIntExtra("game_category_id", -1);
        gameId = getIntent().getIntExtra("game_id", -1);

        // Views are bound first; the speech engine starts before the fragment is shown, though
        // readiness still arrives later.
        initViews();
        init();
        showFragment();
    }

    @Override
    protected void onDestroy() {
        // Shuts the engine down and clears the flag so speak will not use it afterwards.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            isTTSReady.set(false);
        }
        super.onDestroy();
    }

    private void showFragment() {
        // Only category 0 with game id 0, 1 or 2 shows a fragment, and the game id becomes the
        // level: game id 2 gives setGameLevel(2) before the transaction; any other pair leaves the
        // content empty.
        if (gameCategoryId == 0) {
            if (gameId == 0) {
                ((GameBoardMatchImageFragment) fragments.getFragment(GameBoardMatchImageFragment.class)).setGameLevel(0);
                // The level is set on the stored fragment before the transaction, so the fragment
                // has it when it is attached.
                fragments.transaction(GameBoardMatchImageFragment.class);
            } else if (gameId == 1) {
                ((GameBoardMatchImageFragment) fragments.getFragment(GameBoardMatchImageFragment.class)).setGameLevel(1);
                fragments.transaction(GameBoardMatchImageFragment.class);
            } else if (gameId == 2) {
                ((GameBoardMatchImageFragment) fragments.getFragment(GameBoardMatchImageFragment.class)).setGameLevel(2);
                fragments.transaction(GameBoardMatchImageFragment.class);
            }
        }
    }

    private void init() {
        // Engine start is asynchronous; onTTSInitListener decides readiness later.
        textToSpeech = new TextToSpeech(this, onTTSInitListener);
    }

    public void speak(String message) {
        // QUEUE_FLUSH cuts off speech still playing, so only the newest message is heard.
        if (isTTSReady.get())
            textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, new Bundle(), "game_board");
    }

    public void showResponse(String message) {
        // Cancels the earlier collapse so the new message gets its own full 2000 ms.
        if (responseRunnable != null)
            responseHandler.removeCallbacks(responseRunnable);

        tv_toast.setText(message);
        ViewExpandCollapse.expand(getApplicationContext(), tv_toast, ViewUtils.getInstance().getToastHeight(), 200, null);
        responseHandler.postDelayed(responseRunnable = new Runnable() {
            @Override
            public void run() {
                ViewExpandCollapse.collapse(getApplicationContext(), tv_toast, 0, 200, null);
                responseRunnable = null;
            }
        }, 2000);
    }

    /**
     * Fits the status bar view on this screen through the shared ViewUtils helper.
     */
    private void initViews() {
        //set status bar
        ViewUtils.getInstance().setStatusBar(this, view_statusBar);
    }
}
