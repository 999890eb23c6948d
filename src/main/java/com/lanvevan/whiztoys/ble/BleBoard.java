/*
 * Connects to one BLE board, reads its sensor grid size and turns bit-packed sensor notifications
 * into arrays of changed sensors. The work runs as a chain of library callbacks. connect leads to
 * bleConnectResponse, which registers the status listener and reads the size characteristic.
 * bleReadResponse then builds the sensors grid and enables notifications, and bleNotifyResponse
 * compares each frame with that grid. After a successful connect, an unexpected disconnect
 * schedules a new connect two seconds later, until disconnect clears autoReconnect. Every
 * DeviceCallback event is posted to the main looper and dropped if no callback is set when it
 * runs; setBleDeviceInfo must be called before connect or disconnect.
 */
package com.lanvevan.whiztoys.ble;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.lanvevan.whiztoys.items.BasePlayer;
import com.lanvevan.whiztoys.items.BleDeviceInfo;
import com.lanvevan.whiztoys.items.BoardSensor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bluetooth-BLE communication
 */
public class BleBoard {

    private static final UUID SERVICE = UUID.fromString("342300f0-4A54-0315-0082-472D54656368");
    private static final UUID SIZE_CHAR = UUID.fromString("342300f1-4A54-0315-0082-472D54656368");
    private static final UUID SENSORS_CHAR = UUID.fromString("342300f2-4A54-0315-0082-472D54656368");

    private AtomicBoolean isConnecting = new AtomicBoolean(false);
    private AtomicBoolean isConnected = new AtomicBoolean(false);
    private AtomicBoolean autoReconnect = new AtomicBoolean(false);
    private BluetoothClient bleClient;
    private DeviceCallback callback;
    private Handler callbackHandler = new Handler(Looper.getMainLooper());
    private BleDeviceInfo bleDeviceInfo;

    /**
     * Grid dimensions read from the size characteristic, each 0 to 255 because they come from
     * unsigned bytes.
     */
    private int sensors_row = 0;
    private int sensors_col = 0;
    /**
     * Last known state of every sensor, 0 or 1, indexed [row][col]; null until the first
     * successful size read.
     */
    private int[][] sensors;

    /**
     * Handler() binds to the looper of the thread that creates this singleton, so scheduled
     * reconnects run on that thread.
     */
    private Handler autoReconnectHandler = new Handler();
    /**
     * Kept so disconnect can cancel a reconnect that is still waiting.
     */
    private Runnable autoReconnectRunnable;

    private static BleBoard bleBoard;

    /**
     * The first call's context builds the BluetoothClient; later calls return the same instance
     * and ignore their argument.
     */
    public static BleBoard getInstance(Context c) {
        if (bleBoard == null) {
            bleBoard = new BleBoard(c);
        }
        return bleBoard;
    }

    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    private BleBoard(Context c) {
        bleClient = new BluetoothClient(c);
    }

    private BasePlayer player;
    public BasePlayer getPlayer() {
        return player;
    }
    public void setPlayer(BasePlayer player) {
        this.player = player;
    }

    public void setBleDeviceInfo(BleDeviceInfo data) {
        this.bleDeviceInfo = data;
    }

    public BleDeviceInfo getBleDeviceInfo() {
        return this.bleDeviceInfo;
    }

    public void connect() {
        // A call made while an attempt is pending is ignored; bleConnectResponse clears the flag
        // on both success and failure.
        if (isConnecting.get()) {
            return;
        }
        // Each attempt allows 3 connect retries and 2 service discovery retries, each with a 5000
        // ms timeout.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(5000)
                .setServiceDiscoverRetry(2)
                .setServiceDiscoverTimeout(5000)
                .build();

        isConnecting.set(true);
        bleClient.connect(bleDeviceInfo.getAddress(), options, bleConnectResponse);
    }

    public void disconnect() {
        // Cancelling the pending reconnect and clearing autoReconnect first means the
        // STATUS_DISCONNECTED caused below does not schedule another connect.
        if (autoReconnectRunnable != null) {
            autoReconnectHandler.removeCallbacks(autoReconnectRunnable);
        }
        autoReconnect.set(false);

        // Each step has its own try, so an exception while disconnecting still lets the status
        // listener be unregistered.
        try {
            bleClient.disconnect(bleDeviceInfo.getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bleClient.unregisterConnectStatusListener(bleDeviceInfo.getAddress(), bleConnectStatusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportConnected() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnected();
                }
            }
        });
    }

    private void reportConnectFail() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConnectFail();
                }
            }
        });
    }

    private void reportReconnect() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReconnect();
                }
            }
        });
    }

    /**
     * row and col are captured here, so the callback gets the size that was read even if a later
     * read changes the fields.
     */
    private void reportSize(int row, int col) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSizeChanged(row, col);
                }
            }
        });
    }

    private void reportSensorChanged(BoardSensor[] sensors) {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSensorChanged(sensors);
                }
            }
        });
    }

    private BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // A reconnection reads the size again through the same chain, which resets the grid
            // and re-enables notifications.
            if (status == STATUS_CONNECTED) {
                isConnected.set(true);
                bleClient.read(bleDeviceInfo.getAddress(), SERVICE, SIZE_CHAR, bleReadResponse);
            } else if (status == STATUS_DISCONNECTED) {
                isConnected.set(false);
                if (autoReconnect.get() == false) {
                    return;
                }
                reportReconnect();
                // Assigning the runnable inside the call keeps the reference that disconnect needs
                // to remove it.
                autoReconnectHandler.postDelayed(autoReconnectRunnable = new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, 2000);
            }
        }
    };

    private BleConnectResponse bleConnectResponse = new BleConnectResponse() {
        @Override
        public void onResponse(int code, BleGattProfile data) {
            // Cleared before branching so that a failed attempt does not block later connect
            // calls.
            isConnecting.set(false);

            if (code == REQUEST_SUCCESS) {
                isConnected.set(true);
                // Auto-reconnect turns on only after a first success, so a failed initial connect
                // is reported once and not retried.
                autoReconnect.set(true);
                reportConnected();
                // Registered only after success; disconnect unregisters it.
                bleClient.registerConnectStatusListener(bleDeviceInfo.getAddress(), bleConnectStatusListener);
                bleClient.read(bleDeviceInfo.getAddress(), SERVICE, SIZE_CHAR, bleReadResponse);
            } else {
                isConnected.set(false);
                reportConnectFail();
            }
        }
    };

    private BleReadResponse bleReadResponse = new BleReadResponse() {
        @Override
        public void onResponse(int code, byte[] data) {
            if (code == REQUEST_SUCCESS) {
                int row = 0;
                int col = 0;
                // Any payload other than exactly two bytes leaves the size at 0 by 0. The & 0xFF
                // makes a byte of -1 read as 255 instead of -1.
                if (data != null && data.length == 2) {
                    row = data[0] & 0xFF;
                    col = data[1] & 0xFF;
                }
                sensors_row = row;
                sensors_col = col;
                // A fresh all-zero grid means the first notification after this reports every
                // sensor whose bit is 1.
                sensors = new int[sensors_row][sensors_col];
                for (int i = 0; i < sensors_row; i++) {
                    for (int j = 0; j < sensors_col; j++) {
                        sensors[i][j] = 0;
                    }
                }

                reportSize(row, col);
                bleClient.notify(bleDeviceInfo.getAddress(), SERVICE, SENSORS_CHAR, bleNotifyResponse);
            } else {
                // A failed read disconnects. With autoReconnect set, a STATUS_DISCONNECTED
                // reported by the library then schedules a fresh connect.
                bleClient.disconnect(bleDeviceInfo.getAddress());
            }
        }
    };

    private BleNotifyResponse bleNotifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (service.equals(SERVICE) && character.equals(SENSORS_CHAR)) {
                // Frames are dropped before the grid exists or when they carry fewer bits than
                // there are sensors. For a 3 by 4 grid, 12 bits need 2 bytes, so a 1-byte frame is
                // ignored.
                if (sensors == null || value == null
                        || (long) value.length * 8 < (long) sensors_row * sensors_col) {
                    return;
                }
                List<BoardSensor> datas = new ArrayList<>();

                for (int i = 0; i < sensors_row; i++) {
                    for (int j = 0; j < sensors_col; j++) {
                        // One bit per sensor, most significant bit first
                        int pos = i * sensors_col + j;
                        // With 4 columns, sensor (2,1) has pos 9, so it is bit 7 - 1 = 6 of
                        // value[1], counting from the least significant bit.
                        int temp = (value[pos / 8] >> (7 - pos % 8)) & 0x01;
                        // Only sensors whose bit differs from the stored state are collected; the
                        // stored state is updated afterwards either way.
                        if (temp != sensors[i][j]) {
                            datas.add(new BoardSensor(i, j, temp > 0));
                        }
                        sensors[i][j] = temp;
                    }
                }

                BoardSensor[] output = new BoardSensor[datas.size()];
                for (int i=0; i<datas.size(); i++) {
                    output[i] = datas.get(i);
                }
                // Reported for every accepted frame, so the array is empty when no sensor changed.
                reportSensorChanged(output);
            }
        }

        @Override
        public void onResponse(int code) {
            // Failing to enable notifications drops the connection, which may lead to the
            // auto-reconnect path.
            if (code != REQUEST_SUCCESS) {
                bleClient.disconnect(bleDeviceInfo.getAddress());
            }
        }
    };

    /**
     * Every method is called on the main thread through callbackHandler. onSensorChanged receives
     * only sensors that changed since the previous frame, and onSizeChanged is posted before
     * notifications for that grid are requested.
     */
    public interface DeviceCallback {
        void onConnected();
        void onConnectFail();
        void onReconnect();
        void onSizeChanged(int row, int col);
        void onSensorChanged(BoardSensor[] output);
    }
}
