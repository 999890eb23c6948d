/*
 * Shows the board-game menu: a list of board games on one side, the chosen game's title,
 * description and picture, a volume toggle, a leave button and a start button. onCreateView binds
 * the views, and initViews fills the list from Games and takes the currently selected game.
 * Tapping a list entry replaces selectedGame and redraws the description. The BleBoard singleton
 * holds boardCallback from onResume until onDestroyView, so a reconnect shows a blocking loading
 * dialog that the next successful connect dismisses. Starting a game passes the selected game's
 * category and id to GameBoardActivity as intent extras.
 */
package com.lanvevan.whiztoys.game_menu;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanvevan.whiztoys.GameBoardActivity;
import com.lanvevan.whiztoys.GameMenuActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleBoard;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.items.BoardSensor;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.RealityOrientationHelper;

public class GameMenuDetailBoardFragment extends JFragment {
    private static final boolean DEBUG = false;
    private static final String TAG = GameMenuDetailBoardFragment.class.getSimpleName();
    @Override
    public String setTag() {return TAG;}
    @Override
    public boolean setDebug() {return DEBUG;}
    @Override
    public int setLayout() {return R.layout.view_game_menu_detail_board;}

    /**
     * Host activity, cast once in onCreate. Later code calls GameMenuActivity-only methods such as
     * showResponse, so the fragment must be attached to that activity type or the cast throws
     * ClassCastException.
     */
    private GameMenuActivity activity;
    private BleBoard bleBoard;
    /**
     * Set only by onReconnect and dismissed by onConnected. It stays null until the first
     * reconnect, which is why onConnected checks for null.
     */
    private BleLoadingDialog bleLoadingDialog;
    private GameMenuDetailSideAdapter adapter;

    @BindView(R.id.gameMenuDetailBoard_lv_games) ListView lv_games;

    @BindView(R.id.gameMenuDetailBoard_ll_leaveGameMenu) LinearLayout ll_leaveMenu;
    @BindView(R.id.gameMenuDetailBoard_iv_leaveGameMenu) ImageView iv_leaveMenu;
    @BindView(R.id.gameMenuDetailBoard_tv_leaveGameMenu) TextView tv_leaveMenu;

    @BindView(R.id.gameMenuDetailBoard_btn_goGame) Button btn_goGame;

    @BindView(R.id.gameMenuDetailBoard_tv_descTitle) TextView tv_descTitle;
    @BindView(R.id.gameMenuDetailBoard_tv_descContent) TextView tv_descContent;
    @BindView(R.id.gameMenuDetailBoard_iv_desc) ImageView iv_desc;

    @BindView(R.id.gameMenuDetailBoard_ll_volume) LinearLayout ll_volume;
    @BindView(R.id.gameMenuDetailBoard_iv_volume) ImageView iv_volume;
    @BindView(R.id.gameMenuDetailBoard_tv_volume) TextView tv_volume;

    Unbinder unbinder;

    /**
     * Starts as Games' selected game in initViews and is replaced by each list tap. goGame and
     * setGameDesc dereference it, so they assume it is non-null.
     */
    private Games.Game selectedGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GameMenuActivity) getActivity();

        bleBoard = BleBoard.getInstance(activity);
        RealityOrientationHelper.getInstance(activity);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler against jView, which the base
        // class's onCreateView inflates from setLayout. Binding must come before initViews,
        // because initViews writes to the bound views.
        unbinder = ButterKnife.bind(this, jView);

        initViews();

        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the callback on each resume. It is cleared in onDestroyView, not onPause, so
        // callbacks can still arrive while the fragment is paused.
        bleBoard.setCallback(boardCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the callback so the board no longer calls into this fragment once its view is
        // gone, then releases the bound view fields.
        bleBoard.setCallback(null);
        unbinder.unbind();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private BleBoard.DeviceCallback boardCallback = new BleBoard.DeviceCallback() {
        @Override
        public void onConnected() {
            // dismissAllowingStateLoss lets the dismiss go ahead even after the fragment's state
            // has been saved, where a plain dismiss would throw IllegalStateException.
            if (bleLoadingDialog != null) bleLoadingDialog.dismissAllowingStateLoss();
        }
        @Override
        public void onConnectFail() {

        }
        @Override
        public void onReconnect() {
            // Each reconnect creates a new dialog and overwrites the field. It is added through
            // the child fragment manager with commitAllowingStateLoss, so a reconnect after state
            // saving does not throw.
            bleLoadingDialog = BleLoadingDialog.newInstance("藍牙重新配對中");
            bleLoadingDialog.setCancelable(false);
            getChildFragmentManager().beginTransaction()
                    .add(bleLoadingDialog, BleLoadingDialog.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
        @Override
        public void onSizeChanged(int mRow, int mCol) {

        }
        @Override
        public void onSensorChanged(BoardSensor[] sensors) {

        }
    };

    private void goGame() {
        // Availability gate. In category 0 only ids up to 2 may start; for example id 3 shows the
        // message and returns. Every game in category 1 is refused, and any other category passes
        // straight through.
        if (selectedGame.getCategoryId() == 0) {
            if (selectedGame.getId() > 2) {
                activity.showResponse("遊戲尚未開放");
                return;
            }
        } else if (selectedGame.getCategoryId() == 1) {
            activity.showResponse("遊戲尚未開放");
            return;

        }

        Intent i = new Intent(activity, GameBoardActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing GameBoardActivity in the task to the
        // front instead of creating a new one. In that case the new extras arrive through
        // onNewIntent rather than onCreate.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("game_category_id", selectedGame.getCategoryId());
        i.putExtra("game_id", selectedGame.getId());
        startActivity(i);
    }

    private void setGameDesc() {
        tv_descTitle.setText(selectedGame.getName());
        // getDescId is a string resource id resolved through JResUtils, while getDescImageId is
        // used directly as a drawable resource.
        tv_descContent.setText(JResUtils.getString(activity, selectedGame.getDescId()));
        iv_desc.setImageResource(selectedGame.getDescImageId());
    }

    private GameMenuDetailSideAdapter.GameSelectedListener gameSelectedListener = new GameMenuDetailSideAdapter.GameSelectedListener() {
        @Override
        public void onSelected(Games.Game game) {
            // Only this fragment's selection and description change here; the selection stored in
            // Games is left as it was.
            selectedGame = game;
            setGameDesc();
        }
    };

    private void initViews() {
        // A stored volume flag of true shows the volume-off icon and text, and false shows
        // volume-on. The click handler keeps the same pairing when it flips the flag.
        if (Prefs.Game.getVolume(activity)) {
            iv_volume.setImageResource(R.drawable.ic_volume_off);
            tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_off));
        } else {
            iv_volume.setImageResource(R.drawable.ic_volume_on);
            tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_on));
        }

        // The adapter is kept in the field and set on the list in one expression, so
        // setGameSelectedListener can be called on it right after.
        lv_games.setAdapter(adapter = new GameMenuDetailSideAdapter(activity , Games.getInstance(activity).getBoardGames()));
        adapter.setGameSelectedListener(gameSelectedListener);

        // Read after the list is set up. The description views keep whatever the layout provides
        // until a list entry is tapped.
        selectedGame = Games.getInstance(activity).getSelectedGame();
    }

    @OnClick({R.id.gameMenuDetailBoard_btn_goGame, R.id.gameMenuDetailBoard_ll_leaveGameMenu, R.id.gameMenuDetailBoard_ll_volume})
    public void onViewClicked(View view) {
        // Only the three views named in @OnClick reach here; any other id falls through the switch
        // with no effect.
        switch (view.getId()) {
            case R.id.gameMenuDetailBoard_ll_leaveGameMenu:
                activity.finish();
                break;
            case R.id.gameMenuDetailBoard_btn_goGame:
                goGame();
                break;
            case R.id.gameMenuDetailBoard_ll_volume:
                // Flips the stored flag and updates the icon and text together. For example, true
                // becomes false and the control switches to the volume-on pair, matching
                // initViews.
                if (Prefs.Game.getVolume(activity)) {
                    Prefs.Game.setVolume(activity, false);
                    tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_on));
                    iv_volume.setImageResource(R.drawable.ic_volume_on);
                } else {
                    Prefs.Game.setVolume(activity, true);
                    tv_volume.setText(JResUtils.getString(activity, R.string.game_menu_speak_volume_off));
                    iv_volume.setImageResource(R.drawable.ic_volume_off);
                }
                break;
        }
    }
}
