/* The MQTT broker for runs and tests: the served moquette broker (io.moquette:moquette-broker) started in-process on this machine, in memory, keeping what is published to each topic for readers. */
package com.lanvevan.standin;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MqttBroker {
    private final Server server = new Server();
    private final Map<String, List<String>> messages = new HashMap<>();

    /** Listens at host and port (the mqtt_host and mqtt_port settings); any user name is let in. */
    public static MqttBroker start(String host, int port) throws IOException {
        return new MqttBroker(host, port);
    }

    private MqttBroker(String host, int port) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", host);
        config.setProperty("port", Integer.toString(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        server.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "MqttBroker";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                synchronized (MqttBroker.this) {
                    messages.computeIfAbsent(msg.getTopicName(), t -> new ArrayList<>())
                            .add(msg.getPayload().toString(StandardCharsets.UTF_8));
                }
            }
        }));
    }

    public void stop() {
        server.stopServer();
    }

    /** The payloads published to topic, oldest first, as UTF-8 text. */
    public synchronized List<String> messages(String topic) {
        return new ArrayList<>(messages.getOrDefault(topic, new ArrayList<>()));
    }
}
