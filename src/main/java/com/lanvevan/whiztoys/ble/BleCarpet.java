/*
 * Connects to one BLE carpet, reads its layout, forwards sensor notifications and writes two
 * settings. connect starts the chain. bleConnectResponse registers the status listener and reads
 * the layout characteristic, bleReadResponse stores the parsed layout and enables sensor
 * notifications, and bleNotifyResponse passes each frame to WhizCarpet.parseSensor and reports the
 * result. After a successful connect, an unexpected disconnect schedules a new connect two seconds
 * later, until disconnect clears autoReconnect. DeviceCallback events are posted to the main
 * looper and dropped if no callback is set when they run; setBleDeviceInfo must be called before
 * connect, disconnect or either adjust method.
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
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.items.BasePlayer;
import com.lanvevan.whiztoys.items.BleDeviceInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class BleCarpet {

    private static final UUID SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    private static final UUID LAYOUT_CHAR = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    private static final UUID SENSOR_CHAR = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");

    private static final UUID SETTING_SERVICE = UUID.fromString("0000fed0-0000-1000-8000-00805f9b34fb");
    private static final UUID SAMPLE_RATE_CHAR = UUID.fromString("0000fed1-0000-1000-8000-00805f9b34fb");
    private static final UUID PRESSURE_THRESHOLD_CHAR = UUID.fromString("0000fed2-0000-1000-8000-00805f9b34fb");

    private AtomicBoolean isConnecting = new AtomicBoolean(false);
    private AtomicBoolean isConnected = new AtomicBoolean(false);
    private AtomicBoolean autoReconnect = new AtomicBoolean(false);
    private BluetoothClient bleClient;
    private DeviceCallback callback;
    private Handler callbackHandler = new Handler(Looper.getMainLooper());
    private BleDeviceInfo bleDeviceInfo;

    /**
     * Handler() uses the looper of the thread that creates this singleton, so scheduled reconnects
     * run on that thread.
     */
    private Handler autoReconnectHandler = new Handler();
    /**
     * Kept so disconnect can cancel a reconnect that is still waiting.
     */
    private Runnable autoReconnectRunnable;

    /**
     * Null until the first successful layout read; replaced on each later read.
     */
    private WhizCarpet.Layout layout;

    private static BleCarpet bleCarpet;

    /**
     * The first call's context builds the BluetoothClient; later calls return the same instance
     * and ignore their argument.
     */
    public static BleCarpet getInstance(Context context) {
        if (bleCarpet == null) {
            bleCarpet = new BleCarpet(context);
        }

        return bleCarpet;
    }

    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    private BleCarpet(Context context) {
        bleClient = new BluetoothClient(context);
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
        // on either outcome.
        if (isConnecting.get()) {
            return;
        }
        // Up to 3 connect retries and 2 service discovery retries, each with a 5000 ms timeout.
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
        // Done before disconnecting so the STATUS_DISCONNECTED that follows finds autoReconnect
        // false and schedules nothing.
        if (autoReconnectRunnable != null) {
            autoReconnectHandler.removeCallbacks(autoReconnectRunnable);
        }
        autoReconnect.set(false);

        // Separate try blocks let unregistering run even if disconnect throws.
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

    public WhizCarpet.Layout getLayout() {
        return layout;
    }

    /**
     * Accepts 0.08 to 1 inclusive and ignores other values; nothing is sent and no callback
     * reports the rejection.
     */
    public void adjustSampleRate(float freq) {
        if (freq < 0.08f || freq > 1) {
            return;
        }

        // Float bits sent little-endian
        int freqInt = Float.floatToIntBits(freq);
        // For 0.5f the bits are 0x3F000000, so the bytes written are 0x00, 0x00, 0x00, 0x3F.
        byte[] freqByte = new byte[4];
        freqByte[0] = (byte)(freqInt & 0xFF);
        freqByte[1] = (byte)((freqInt >> 8) & 0xFF);
        freqByte[2] = (byte)((freqInt >> 16) & 0xFF);
        freqByte[3] = (byte)((freqInt >> 24) & 0xFF);

        bleClient.write(bleDeviceInfo.getAddress(), SETTING_SERVICE, SAMPLE_RATE_CHAR, freqByte, bleWriteResponse);
    }

    public void adjustPressureThreshold(int threshold) {
        // Only 0 to 7 are sent, as one byte, so 5 becomes {0x05}; other values are ignored.
        if (threshold < 0 || threshold > 7) {
            return;
        }

        byte[] thresholtValue = {(byte)threshold};
        bleClient.write(bleDeviceInfo.getAddress(), SETTING_SERVICE, PRESSURE_THRESHOLD_CHAR, thresholtValue, bleWriteResponse);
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

    private void reportLayoutUpdated() {
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Reads the layout field when the runnable runs, so the callback sees any
                    // newer layout stored between posting and running.
                    callback.onLayoutUpdated(layout);
                }
            }
        });
    }

    private void reportSensorChanged(WhizCarpet.Sensor[] sensors) {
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
            if (status == STATUS_CONNECTED) {
                isConnected.set(true);
                // A reconnection reads the layout again, which re-enables sensor notifications
                // through bleReadResponse.
                bleClient.read(bleDeviceInfo.getAddress(), SERVICE, LAYOUT_CHAR, bleReadResponse);
            } else if (status == STATUS_DISCONNECTED) {
                isConnected.set(false);
                if (autoReconnect.get() == false) {
                    return;
                }
                reportReconnect();
                // Assigning the runnable inside the call keeps the reference that disconnect
                // removes.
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
            // Cleared first so that a failed attempt does not block later connect calls.
            isConnecting.set(false);
            if (code == REQUEST_SUCCESS) {
                isConnected.set(true);
                // Auto-reconnect turns on only after a first success, so an initial failure is
                // reported once and not retried.
                autoReconnect.set(true);
                reportConnected();
                // Registered only after success; disconnect unregisters it.
                bleClient.registerConnectStatusListener(bleDeviceInfo.getAddress(), bleConnectStatusListener);
                bleClient.read(bleDeviceInfo.getAddress(), SERVICE, LAYOUT_CHAR, bleReadResponse);
            } else {
                isConnected.set(false);
                reportConnectFail();
            }
        }
    };

    // Write results are ignored
    private BleWriteResponse bleWriteResponse = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };

    private BleReadResponse bleReadResponse = new BleReadResponse() {
        @Override
        public void onResponse(int code, byte[] data) {
            if (code == REQUEST_SUCCESS) {
                // Stored before the report is posted, so getLayout already returns the new layout
                // inside onLayoutUpdated.
                layout = WhizCarpet.parseLayout(data);
                reportLayoutUpdated();

                // The layout report is posted before sensor notifications are requested.
                bleClient.notify(bleDeviceInfo.getAddress(), SERVICE, SENSOR_CHAR, bleNotifyResponse);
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
            if (service.equals(SERVICE) && character.equals(SENSOR_CHAR)) {
                // Every matching frame is passed on as parsed, with no check or change filtering
                // in this class.
                reportSensorChanged(WhizCarpet.parseSensor(value));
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
     * All methods run on the main thread through callbackHandler. onLayoutUpdated is posted before
     * the sensor notifications for that layout are requested.
     */
    public interface DeviceCallback {
        void onConnected();
        void onConnectFail();
        void onReconnect();

        void onLayoutUpdated(WhizCarpet.Layout layout);
        void onSensorChanged(@NotNull WhizCarpet.Sensor[] sensor);
    }
}
