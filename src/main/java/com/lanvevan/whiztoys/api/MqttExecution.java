package com.lanvevan.whiztoys.api;

import android.content.res.Resources;

import com.lanvevan.whiztoys.MyApplication;
import com.lanvevan.whiztoys.R;
import com.orhanobut.logger.Logger;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * Publishes one message to one topic, then disconnects. Run it on its own thread; a failed
 * publish ends that thread with an IllegalStateException. The broker is the one named by the
 * settings mqtt_host and mqtt_port, which stand for the host and port the caller names.
 */
public class MqttExecution implements Runnable {
    private static final String TAG = MqttExecution.class.getSimpleName();

    private final String username, password, topic, message;

    public MqttExecution(String host, int port, String username, String password, String topic, String message) {
        this.username = username;
        this.password = password;
        this.topic = topic;
        this.message = message;
    }

    @Override
    public void run() {
        Resources res = MyApplication.context.getResources();
        String uri = "tcp://" + res.getString(R.string.mqtt_host) + ":" + res.getInteger(R.integer.mqtt_port);
        try {
            MqttClient client = new MqttClient(uri, MqttClient.generateClientId(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setUserName(username);
            options.setPassword(password.toCharArray());
            client.connect(options);
            try {
                client.publish(topic, new MqttMessage(message.getBytes(StandardCharsets.UTF_8)));
            } finally {
                try {
                    if (client.isConnected()) {
                        client.disconnect();
                    }
                } finally {
                    client.close();
                }
            }
            Logger.t(TAG).d("published to %s on %s", topic, uri);
        } catch (MqttException e) {
            Logger.t(TAG).e(e, "publish to %s on %s failed", topic, uri);
            throw new IllegalStateException(e);
        }
    }
}
