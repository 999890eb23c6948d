/*
 * Shows the carpet-game menu: a list of carpet games, the chosen game's description, a live
 * picture of the carpet layout and sensors, volume and leave controls, and two ways to start a
 * game. onCreateView binds the views and fills them through initViews. For a DalriTo sign-in whose
 * name is "AI-Exercise", it then launches goDailyTraun straight away. From onResume until
 * onDestroyView, a fresh MyBleCarpetCallback forwards layout and sensor updates from the BleCarpet
 * singleton to the carpet view and manages a reconnect dialog. Background music starts on each
 * resume and is stopped before any game activity starts.
 */
package com.lanvevan.whiztoys.game_menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.library.whizcarpet.view.WhizCarpetView;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.GameMenuActivity;
import com.lanvevan.whiztoys.MainActivity;
import com.lanvevan.whiztoys.MainMusic;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.RealityOrientationHelper;

import org.jetbrains.annotations.NotNull;

public class GameMenuDetailCarpetFragment extends JFragment {
    private static final boolean DEBUG = true;
    private static final String TAG = GameMenuDetailCarpetFragment.class.getSimpleName();
    @Override
    public String setTag() {return TAG;}
    @Override
    public boolean setDebug() {return DEBUG;}
    @Override
    public int setLayout() {return R.layout.view_game_menu_detail_carpet;}

    private GameMenuActivity activity;
    private BleCarpet bleCarpet;
    private BleLoadingDialog bleLoadingDialog;
    private GameMenuDetailSideAdapter adapter;
    /**
     * Replaced with a new instance on every onResume; only the latest one is registered with the
     * carpet.
     */
    private MyBleCarpetCallback carpetCallback;
    private MainActivity mainActivity ;
    private MainMusic mainMusic;

    @BindView(R.id.gameMenuDetailCarpet_lv_games) ListView lv_games;

    @BindView(R.id.gameMenuDetailCarpet_ll_leaveGameMenu) LinearLayout ll_leaveMenu;
    @BindView(R.id.gameMenuDetailCarpet_iv_leaveGameMenu) ImageView iv_leaveMenu;
    @BindView(R.id.gameMenuDetailCarpet_tv_leaveGameMenu) TextView tv_leaveMenu;

    @BindView(R.id.gameMenuDetailCarpet_btn_goGame) Button btn_goGame;

    @BindView(R.id.gameMenuDetailCarpet_tv_carpetLayout) TextView tv_carpetLayout;
    /**
     * Carpet drawing view. It gets a whole layout from initViews and onLayoutUpdated, and sensor
     * updates from onSensorChanged.
     */
    @BindView(R.id.gameMenuDetailCarpet_carpet_layout) WhizCarpetView carpet_layout;

    @BindView(R.id.gameMenuDetailCarpet_tv_descTitle) TextView tv_descTitle;
    @BindView(R.id.gameMenuDetailCarpet_tv_descContent) TextView tv_descContent;
    @BindView(R.id.gameMenuDetailCarpet_iv_desc) ImageView iv_desc;

    @BindView(R.id.gameMenuDetailCarpet_ll_volume) LinearLayout ll_volume;
    @BindView(R.id.gameMenuDetailCarpet_iv_volume) ImageView iv_volume;
    @BindView(R.id.gameMenuDetailCarpet_tv_volume) TextView tv_volume;

    @BindView(R.id.gameMenuDetailCarpet_iv_program) ImageView iv_program;

    Unbinder unbinder;

    private Games.Game selectedGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameMenuActivity) getActivity();
        bleCarpet = BleCarpet.getInstance(activity);
        RealityOrientationHelper.getInstance(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, jView);

        initViews();
        // Runs after initViews, so selectedGame is already set when goDailyTraun stores it. equals
        // is called on the sign-in name, so a null name throws NullPointerException here.
        if (Prefs.SignInMethod.getSignInMethod(activity) == Prefs.SignInMethod.Method.DalriTo
                && SignInDalriTo.get_instance().get_name().equals("AI-Exercise"))
            goDailyTraun();

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new callback object is created and registered on each resume and cleared again in
        // onDestroyView.
        bleCarpet.setCallback(carpetCallback = new MyBleCarpetCallback());
        MainMusic.startMusic(getContext(), R.raw.snack_time);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        bleCarpet.setCallback(null);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void goGame() {
        // Availability gate by category. Category 0 allows ids up to 5 and category 1 ids up to 2;
        // for example, category 1 id 3 shows game_menu_home_message_game_not_ready and returns
        // without launching. Any other category launches without a check.
        if (selectedGame.getCategoryId() == 0) {
            if (selectedGame.getId() > 5) {
                activity.showResponse(JResUtils.getString(activity, R.string.game_menu_home_message_game_not_ready));
                return;
            }
        } else if (selectedGame.getCategoryId() == 1) {
            if (selectedGame.getId() > 2) {
                activity.showResponse(JResUtils.getString(activity, R.string.game_menu_home_message_game_not_ready));
                return;
            }
        } else if (selectedGame.getCategoryId() == 2) {
            selectedGame.getId();
        }

        MainMusic.stopMusic();
        // The chosen game is written back to Games before launching, so the next initViews starts
        // from this game.
        Games.getInstance(activity).setSelectedGame(selectedGame);
        Intent i = new Intent(activity, GameCarpetActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("game_category_id", selectedGame.getCategoryId());
        i.putExtra("game_id", selectedGame.getId());
        startActivity(i);
    }

    private void setGameDesc() {
        tv_descTitle.setText(selectedGame.getName());
        tv_descContent.setText(JResUtils.getString(activity, selectedGame.getDescId()));
        iv_desc.setImageResource(selectedGame.getDescImageId());
    }

    /**
     * Launches GameCarpetActivity with the fixed extras category 5 and id 0 instead of the
     * selected game's values, while still storing selectedGame in Games. The program icon click
     * performs the same steps.
     */
    private void goDailyTraun(){
        JLog.d(DEBUG, TAG, "goDailyTraun: ");

        MainMusic.stopMusic();

        Games.getInstance(activity).setSelectedGame(selectedGame);
        Intent i = new Intent(activity, GameCarpetActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("game_category_id", 5);
        i.putExtra("game_id", 0);
        startActivity(i);
    }

    private GameMenuDetailSideAdapter.GameSelectedListener gameSelectedListener = new GameMenuDetailSideAdapter.GameSelectedListener() {
        @Override
        public void onSelected(Games.Game game) {
            // Only this fragment's field changes on a tap; Games' selection is updated only when a
            // game is launched.
            selectedGame = game;
            setGameDesc();
        }
    };

    private void initViews() {
        if (Prefs.Game.getVolume(activity)) {
            iv_volume.setImageResource(R.drawable.ic_volume_off);
            tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_off));
        } else {
            iv_volume.setImageResource(R.drawable.ic_volume_on);
            tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_on));
        }

        lv_games.setAdapter(adapter = new GameMenuDetailSideAdapter(activity , Games.getInstance(activity).getCarpetGames()));
        adapter.setGameSelectedListener(gameSelectedListener);

        selectedGame = Games.getInstance(activity).getSelectedGame();
        // selectedGame comes from Games with no null check, and both the log concatenation and
        // setGameDesc dereference it.
        JLog.d(DEBUG, TAG, "selected game: " + selectedGame.getName());
        setGameDesc();

        // When BleCarpet has no layout yet, the view gets a placeholder Layout built with 1 and 1
        // and a 2-by-2 grid of NORMAL pressure statuses. Otherwise the carpet's current layout is
        // shown, and onLayoutUpdated replaces it later.
        carpet_layout.setLayout(
                bleCarpet.getLayout() == null ? new WhizCarpet.Layout(1, 1,
                        new WhizCarpet.PressureStatus[][]{
                                {WhizCarpet.PressureStatus.NORMAL, WhizCarpet.PressureStatus.NORMAL},
                                {WhizCarpet.PressureStatus.NORMAL, WhizCarpet.PressureStatus.NORMAL}
                        }
                ) : bleCarpet.getLayout()
        );
        // ScrollingMovementMethod lets a long description scroll inside the TextView instead of
        // being cut off.
        tv_descContent.setMovementMethod(new ScrollingMovementMethod());
    }

    @OnClick({R.id.gameMenuDetailCarpet_ll_leaveGameMenu, R.id.gameMenuDetailCarpet_btn_goGame, R.id.gameMenuDetailCarpet_ll_volume, R.id.gameMenuDetailCarpet_iv_program})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The braces give this case its own scope for the local Intent i.
            case R.id.gameMenuDetailCarpet_iv_program: {
                MainMusic.stopMusic();
                Games.getInstance(activity).setSelectedGame(selectedGame);
                Intent i = new Intent(activity, GameCarpetActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.putExtra("game_category_id", 5);
                i.putExtra("game_id", 0);
                startActivity(i);
                break;
            }
            case R.id.gameMenuDetailCarpet_ll_leaveGameMenu:
                activity.finish();
                break;
            case R.id.gameMenuDetailCarpet_btn_goGame:
                goGame();
                break;
            case R.id.gameMenuDetailCarpet_ll_volume:
                // Besides flipping the stored flag and the icon and text pair as in initViews,
                // this stops the menu music when the flag turns false and restarts snack_time when
                // it turns true.
                if (Prefs.Game.getVolume(activity)) {
                    Prefs.Game.setVolume(activity, false);
                    tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_on));
                    iv_volume.setImageResource(R.drawable.ic_volume_on);
                    MainMusic.stopMusic();
                } else {
                    Prefs.Game.setVolume(activity, true);
                    tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_off));
                    iv_volume.setImageResource(R.drawable.ic_volume_off);
                    MainMusic.startMusic(getContext(), R.raw.snack_time);
                }
                break;
        }
    }

    /**
     * A non-static inner class, so its methods can reach the fragment's dialog field, activity and
     * carpet view; onResume creates a new one each time.
     */
    private class MyBleCarpetCallback implements BleCarpet.DeviceCallback {
        @Override
        public void onConnected() {
            // The dialog is null until the first reconnect has created one.
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
        }
        @Override
        public void onConnectFail() {

        }

        @Override
        public void onReconnect() {
            bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.message_ble_repairing));
            bleLoadingDialog.setCancelable(false);
            // show commits the dialog through the child fragment manager. Each reconnect creates
            // and shows another dialog, and the field keeps only the latest.
            bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());
        }

        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {
            // Pushes each new layout straight to the carpet view, so the menu picture follows the
            // connected carpet.
            carpet_layout.setLayout(layout);
        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
            // The sensor array is passed on unchanged, and carpet_layout draws it over its current
            // layout.
            carpet_layout.updateSensor(sensors);
        }
    }
}
