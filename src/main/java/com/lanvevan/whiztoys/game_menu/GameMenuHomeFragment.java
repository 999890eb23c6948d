/*
 * Runs the first game-menu screen, where the user picks a nearby toy over Bluetooth LE and a
 * player before play starts. While resumed, it scans for advertisements carrying the WhizToys
 * manufacturer data. It keeps only devices whose names fit the current game type, Carpet or Board,
 * as reported by the Games singleton. A player comes either from the players list or, for the
 * OPicon and Pakka types, from a QR scanner or face-detector activity whose result returns through
 * onActivityResult. Each player selection that passes its checks ends in connectTo, which shows a
 * pairing dialog, hands device and player to the BleCarpet or BleBoard singleton and starts the
 * connection. The registered device callback then closes the dialog and either moves to a detail
 * fragment once the layout or size arrives, or shows an error on failure.
 */
package com.lanvevan.whiztoys.game_menu;

import android.app.Activity;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.GameMenuActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.ble.BleBoard;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleLoadingDialog;
import com.lanvevan.whiztoys.ble.BleScan;
import com.lanvevan.whiztoys.ble.WhizToysBle;
import com.lanvevan.whiztoys.game_menu.ui.PakkaFaceDetectorActivity;
import com.lanvevan.whiztoys.items.BasePlayer;
import com.lanvevan.whiztoys.items.BleDeviceInfo;
import com.lanvevan.whiztoys.items.BoardSensor;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.items.OPiconPlayer;
import com.lanvevan.whiztoys.items.PakkaPlayer;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.player.AddPlayerDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the player adapter's listener so that choosing the OPicon or Pakka player type calls
 * back into onSelectedOtherPlayerType.
 */
public class GameMenuHomeFragment extends JFragment implements GameMenuPlayerAdapter.OnSelectOtherPlayerTypeListener {

    private static final String TAG = GameMenuHomeFragment.class.getSimpleName();
    /**
     * Passed to every JLog call here and returned from setDebug.
     */
    private static final boolean DEBUG = true;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; the QR
     * scanner yields OPicon players and the face detector yields Pakka players.
     */
    private static final int REQUEST_QR_CODE_SCANNER = 1001;
    private static final int REQUEST_PAKKA_FACE_DETECTOR = 1002;
    @BindView(R.id.gameMenuHome_rl_root)
    RelativeLayout rl_root;
    @BindView(R.id.gameMenuHome_btn_back)
    Button btn_back;
    @BindView(R.id.gameMenuHome_btn_next)
    Button btn_next;
    @BindView(R.id.gameMenuHome_ll_content)
    LinearLayout ll_content;
    @BindView(R.id.gameMenuHome_lv_devices)
    ListView lv_devices;
    @BindView(R.id.gameMenuHome_lv_players)
    ListView lv_players;
    @BindView(R.id.gameMenuHome_imBtn_addPlayer)
    ImageButton imBtn_addPlayer;
    /**
     * Set in onCreateView by ButterKnife.bind and released in onDestroyView, which nulls the bound
     * view fields.
     */
    Unbinder unbinder;
    /**
     * The hosting activity, cast in onCreate; it supplies the sound pool, showResponse, the
     * fragment transactions and the context for the Games singleton.
     */
    private GameMenuActivity activity;
    private GameMenuDevicesAdapter devicesAdapter;
    private GameMenuPlayerAdapter playerAdapter;
    private AddPlayerDialog addPlayerDialog;
    // BLE
    private BleCarpet bleCarpet;
    /**
     * initBle obtains only the BLE object that matches the game type and leaves the other null, so
     * each use of either sits behind the same game-type check.
     */
    private BleBoard bleBoard;
    private BleScan bleScan;
    private ScanSettings bleScanSettings;
    /**
     * Filled once in initBle with the manufacturer-data filter and passed to every scan started in
     * onResume.
     */
    private List<ScanFilter> bleScanFilters = new ArrayList<>();
    /**
     * Receives carpet connection events while registered; only failure and layout update act, and
     * the other handlers do nothing.
     */
    private BleCarpet.DeviceCallback carpetCallback = new BleCarpet.DeviceCallback() {

        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectFail() {
            if (bleLoadingDialog != null)
                bleLoadingDialog.dismiss();
            activity.showResponse("無法順利配對藍牙，請靠近裝置再試一次");
        }

        @Override
        public void onReconnect() {
        }

        // A layout arriving means pairing has finished, so the dialog closes and the screen moves
        // to the carpet detail fragment.
        @Override
        public void onLayoutUpdated(WhizCarpet.Layout layout) {
            if (bleLoadingDialog != null)
                bleLoadingDialog.dismiss();
            activity.fragments.transaction(GameMenuDetailCarpetFragment.class);
        }

        @Override
        public void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensors) {
        }
    };
    /**
     * Created anew by each connectTo and null until the first attempt, which is why both device
     * callbacks check it before dismissing.
     */
    private BleLoadingDialog bleLoadingDialog;
    /**
     * Board counterpart of carpetCallback, where a size report plays the role of the carpet's
     * layout update.
     */
    private BleBoard.DeviceCallback boardCallback = new BleBoard.DeviceCallback() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onConnectFail() {
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
            activity.showResponse(JResUtils.getString(activity, R.string.game_menu_home_error_message_ble_cannot_pair));
        }

        @Override
        public void onReconnect() {
        }

        // The board reporting its row and column count marks pairing as done, and the board detail
        // fragment is shown.
        @Override
        public void onSizeChanged(int row, int col) {
            if (bleLoadingDialog != null) bleLoadingDialog.dismiss();
            activity.fragments.transaction(GameMenuDetailBoardFragment.class);
        }

        @Override
        public void onSensorChanged(BoardSensor[] sensors) {
        }
    };
    /**
     * Filters each scan result by name against the current game type and passes survivors to the
     * devices adapter.
     */
    private ScanCallback bleScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            try {
                // Unnamed advertisements are dropped, since the name match below needs a non-empty
                // string.
                if (result.getDevice().getName() == null || result.getDevice().getName().length() == 0)
                    return;
                String name = result.getDevice().getName();
                if (Games.getInstance(activity).getGameType() == Games.Type.Carpet) {
                    // The last character is cut off and the rest compared ignoring case: for
                    // example, WTS1 becomes WTS and is kept for a carpet game, while WTS-B1
                    // becomes WTS-B and is kept only for a board game.
                    if (!name.substring(0, name.length() - 1).equalsIgnoreCase("WTS"))
                        return;
                    BleDeviceInfo info = new BleDeviceInfo(result);
                    JLog.d(DEBUG, TAG, info.toString());
                    // Called for every matching advertisement, so the adapter gets the same device
                    // again each time the scanner reports it.
                    devicesAdapter.update(info);
                } else if (Games.getInstance(activity).getGameType() == Games.Type.Board) {
                    if (!name.substring(0, name.length() - 1).equalsIgnoreCase("WTS-B"))
                        return;
                    BleDeviceInfo info = new BleDeviceInfo(result);
                    devicesAdapter.update(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Refreshes the player list when the add-player dialog closes, so the list reflects whatever
     * the dialog changed.
     */
    private JDialog.OnDismissListener onDismissListener = new JDialog.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            playerAdapter.update();
        }
    };
    /**
     * Sizes the content box and button margins from the screen width after the root's first
     * layout.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so the resizing runs only once, not on every later layout pass.
            rl_root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            // Content takes 90% of the screen width and the buttons are inset by half the
            // remainder: a 1080 px screen gives 972 px of content and a 54 px margin, lining the
            // back and next buttons up with the content edges.
            int width = (int) (JScreenUtils.getWidth(activity) * 0.9);
            ll_content.getLayoutParams().width = width;
            ll_content.requestLayout();

            int margin = (JScreenUtils.getWidth(activity) - width) / 2;
            btn_next.requestLayout();
            ((RelativeLayout.LayoutParams) btn_next.getLayoutParams()).setMarginEnd(margin);
            btn_back.requestLayout();
            ((RelativeLayout.LayoutParams) btn_back.getLayoutParams()).setMarginStart(margin);
        }
    };

    /**
     * Hooks read by JFragment for the log tag, the debug switch and the layout resource id.
     */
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
        return R.layout.view_game_menu_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a GameMenuActivity; initBle must follow it because it
        // reads the game type and the BLE singletons through this activity.
        activity = (GameMenuActivity) getActivity();
        initBle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binding fills the @BindView fields that initViews then uses, so bind must come before
        // initViews.
        unbinder = ButterKnife.bind(this, jView);
        initViews();
        return jView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning runs only while the fragment is resumed and stops in onPause; the device
        // callback for the current game type is registered at the same point.
        bleScan.scan(activity, bleScanSettings, bleScanFilters, bleScanCallback);
        if (Games.getInstance(activity).getGameType() == Games.Type.Carpet)
            bleCarpet.setCallback(carpetCallback);
        else if (Games.getInstance(activity).getGameType() == Games.Type.Board)
            bleBoard.setCallback(boardCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        bleScan.stopScan(bleScanCallback);
    }

    @Override
    public void onDestroyView() {
        // Clearing the device callback stops connection events from reaching this fragment once
        // its view is gone; unbind then nulls the view fields.
        super.onDestroyView();
        if (Games.getInstance(activity).getGameType() == Games.Type.Carpet)
            bleCarpet.setCallback(null);
        else if (Games.getInstance(activity).getGameType() == Games.Type.Board)
            bleBoard.setCallback(null);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // addPlayerDialog is set only after the add-player button has been clicked, so it may
        // still be null here.
        if (addPlayerDialog != null)
            addPlayerDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as a canceled scan, is ignored by both branches.
        if (requestCode == REQUEST_QR_CODE_SCANNER && resultCode == Activity.RESULT_OK) {
            String opicon_id = data.getStringExtra("result");
            // The device selection is read when the result arrives; without one, a message is
            // shown and no connection starts.
            BleDeviceInfo deviceInfo = devicesAdapter.getSelected();
            if (deviceInfo == null) {
                activity.showResponse("請先選擇藍牙裝置");
                return;
            }
            // The id returned in the result extra becomes the OPicon player passed to connectTo.
            OPiconPlayer player = new OPiconPlayer(opicon_id);
            connectTo(deviceInfo, player);
        } else if (requestCode == REQUEST_PAKKA_FACE_DETECTOR && resultCode == Activity.RESULT_OK) {
            Logger.t(TAG).d("onActivityResult: REQUEST_PAKKA_FACE_DETECTOR");
            BleDeviceInfo deviceInfo = devicesAdapter.getSelected();
            if (deviceInfo == null) {
                activity.showResponse("請先選擇藍牙裝置");
                return;
            }
            String id = data.getStringExtra("extra_pakka_id"),
                    name = data.getStringExtra("extra_pakka_name");
            // A missing or empty Pakka id ends the handling silently; the name is passed on as
            // given, even if null.
            if (id == null || id.length() == 0)
                return;
            PakkaPlayer player = new PakkaPlayer(id, name);
            connectTo(deviceInfo, player);
        }
    }

    /**
     * Runs once per fragment instance from onCreate, so the scan filter is added to the list only
     * once.
     */
    private void initBle() {
        if (Games.getInstance(activity).getGameType() == Games.Type.Carpet)
            bleCarpet = BleCarpet.getInstance(activity.getApplicationContext());
        else if (Games.getInstance(activity).getGameType() == Games.Type.Board)
            bleBoard = BleBoard.getInstance(activity.getApplicationContext());
        bleScan = BleScan.getInstance(activity);
        // setting settings
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        // Balanced mode is one of the platform's preset trade-offs between scan latency and power
        // use.
        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        bleScanSettings = settingsBuilder.build();
        // setting filters
        ScanFilter.Builder filtersBuilder = new ScanFilter.Builder();
        // Only advertisements whose manufacturer-specific data match this ID and data reach
        // bleScanCallback, where the name check follows.
        filtersBuilder.setManufacturerData(WhizToysBle.Manufacture.ID, WhizToysBle.Manufacture.DATA);
        ScanFilter filter = filtersBuilder.build();
        bleScanFilters.add(filter);
    }

    @Override
    public void onSelectedOtherPlayerType(GameMenuPlayerAdapter.PlayerType type) {
        // A device must already be selected before either activity is launched, and
        // onActivityResult checks the selection again.
        BleDeviceInfo deviceInfo = devicesAdapter.getSelected();
        if (deviceInfo == null) {
            JLog.w(DEBUG, TAG, "onSelectedOtherPlayerType device info is null");
            activity.showResponse("請先選擇藍牙裝置");
        } else if (type == GameMenuPlayerAdapter.PlayerType.OPicon) {
            Intent i = new Intent(activity, QRCodeScannerActivity.class);
            // REORDER_TO_FRONT brings an existing instance of the activity in the task to the
            // front instead of starting another one.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Tells the scanner activity to read an OPicon code.
            i.putExtra("action", QRCodeScannerActivity.Action.OPicon);
            startActivityForResult(i, REQUEST_QR_CODE_SCANNER);
        } else if (type == GameMenuPlayerAdapter.PlayerType.Pakka) {
            Intent i = new Intent(activity, PakkaFaceDetectorActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(i, REQUEST_PAKKA_FACE_DETECTOR);
        }
    }

    private void initViews() {
        // The layout listener waits for the root to be laid out before resizing the content.
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // New adapters are built for each view, so the device and player lists start empty after
        // the view is recreated.
        lv_devices.setAdapter(devicesAdapter = new GameMenuDevicesAdapter(activity));
        lv_players.setAdapter(playerAdapter = new GameMenuPlayerAdapter(activity));
        playerAdapter.setOnSelectOtherPlayerTypeListener(this);
    }

    @OnClick({R.id.gameMenuHome_btn_next, R.id.gameMenuHome_btn_back, R.id.gameMenuHome_imBtn_addPlayer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gameMenuHome_btn_back: {
                // Plays the back sound at full volume on both channels with priority 0, no loop
                // and normal rate, then closes the whole activity.
                activity.soundPool.play(activity.sound_back, 1.0F, 1.0F, 0, 0, 1.0F);
                activity.finish();
                break;
            }

            case R.id.gameMenuHome_btn_next: {
                activity.soundPool.play(activity.sound_next, 1.0F, 1.0F, 0, 0, 1.0F);
                // Both a device and a player must be selected; the device is checked first, so
                // only one message shows at a time.
                BleDeviceInfo deviceInfo = devicesAdapter.getSelected();
                Player player = playerAdapter.getSelected();

                if (deviceInfo == null) {
                    activity.showResponse(JResUtils.getString(activity, R.string.game_menu_home_error_message_device_not_selected));
                    return;
                } else if (player == null) {
                    activity.showResponse(JResUtils.getString(activity, R.string.game_menu_home_error_message_player_not_selected));
                    return;
                }
                Logger.t(TAG).d("menu player selected: " + player.toString());
                connectTo(deviceInfo, player);
                break;
            }

            case R.id.gameMenuHome_imBtn_addPlayer: {
                // A new dialog is built on each click, and its dismiss listener refreshes the
                // player list.
                addPlayerDialog = AddPlayerDialog.newInstance();
                addPlayerDialog.setOnDismissListener(onDismissListener);
                addPlayerDialog.show(getChildFragmentManager(), AddPlayerDialog.class.getSimpleName());
                break;
            }
        }
    }

    private void connectTo(BleDeviceInfo deviceInfo, BasePlayer player) {
        // prepare ble device
        bleLoadingDialog = BleLoadingDialog.newInstance(JResUtils.getString(activity, R.string.game_menu_home_message_pairing));
        bleLoadingDialog.setCancelable(false);
        bleLoadingDialog.show(getChildFragmentManager(), BleLoadingDialog.class.getSimpleName());

        if (Games.getInstance(activity).getGameType() == Games.Type.Carpet) {
            bleCarpet.setBleDeviceInfo(deviceInfo);
            bleCarpet.setPlayer(player);
            // The Games singleton keeps the same player as the BLE object.
            Games.getInstance(activity).setPlayer(player);
            // The connection starts only after device and player are set, so the callback
            // registered in onResume reports on this attempt.
            bleCarpet.connect();
        } else if (Games.getInstance(activity).getGameType() == Games.Type.Board) {
            bleBoard.setBleDeviceInfo(deviceInfo);
            bleBoard.setPlayer(player);
            Games.getInstance(activity).setPlayer(player);
            bleBoard.connect();
        }
    }

}
