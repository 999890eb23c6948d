/*
 * Plays a flawless colour match game on a carpet and checks where the result goes. When signed in,
 * the result becomes a DynamoDB row and IoT status messages. As a guest on a listed carpet, it
 * reaches an MQTT subscriber. On an unlisted carpet, nothing reaches the broker. Each test gets
 * its own MqttBroker on the host and port named in the app's resources, started before and stopped
 * after. play returns the result the game's dialog holds, so the checks compare server data with
 * what the player saw.
 */
package com.lanvevan.whiztoys.sign_in_up;

import static com.lanvevan.whiztoys.sign_in_up.CognitoSignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanvevan.standin.MqttBroker;
import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.game_carpet.GameCarpetMatchResult;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.start.Taps;


import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A short colour match game's result reaches its servers: DynamoDB and IoT (signed in), the MQTT broker (listed carpets only). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameResultsTest extends StandInServers {
    /**
     * Both the subscriber and the unlisted-carpet check use this topic.
     */
    private static final String TOPIC = "WhizToys_Game_Result";
    private MqttBroker broker;

    @Before
    public void start() throws Exception {
        // A new broker for each test keeps one test's messages out of another's.
        broker = MqttBroker.start(app.getString(R.string.mqtt_host), app.getResources().getInteger(R.integer.mqtt_port));
    }

    @After
    public void stop() throws Exception {
        broker.stop();
    }

    /** Plays the colour match game without a miss; the result its dialog shows. */
    private static GameCarpetMatchResult play(Journey j) {
        GameCarpetActivity game = (GameCarpetActivity) j.go(0, 0);
        Taps.tap(game, "gameCarpetMatchColor_ll_play");
        // The pairs are read before any step. After the hint ends, every position of every pair is
        // stepped on in order, so each pair is matched with no miss.
        Collection<List<Integer>> pairs = Journey.colourPairs(game);
        j.step(4); // ends the hint
        for (List<Integer> pair : pairs) for (int p : pair) j.step(p);
        // The result dialog belongs to the child fragment manager of the fragment in
        // gameCarpet_rl_content, not to the activity's own manager.
        Fragment f = game.getSupportFragmentManager().findFragmentById(R.id.gameCarpet_rl_content);
        DialogFragment shown = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("GameCarpetMatchResultDialog");
        assertTrue(shown.getDialog().isShowing());
        return shown.requireArguments().getParcelable("GameCarpetMatchResult");
    }

    /**
     * Reads message.status from each JSON message. A message without that shape fails the test,
     * and the raw text is the failure message.
     */
    private static List<Integer> statuses(List<String> messages) {
        List<Integer> statuses = new ArrayList<>();
        for (String m : messages) {
            try {
                statuses.add(new JSONObject(m).getJSONObject("message").getInt("status"));
            } catch (JSONException e) {
                throw new AssertionError(m, e);
            }
        }
        return statuses;
    }

    @Test
    @Config(qualifiers = "+zh-rTW") // the result status goes out with the spoken result, not in English
    public void aSignedInUsersResultIsStoredUnderThePlayerAndItsStatusesPublished() throws Exception {
        cognito.addUser("amy@example.com", "Amy12345", "Amy", true);
        dynamoDb.put("WhizToys_Player", Map.of("userId", "amy@example.com", "name", "Ann", "gender", 0, "birthdayYear", 2015, "birthdayMonth", 3));
        // The player sync must finish before the game, so the result can be stored under that
        // player.
        Activity main = home(signIn(Journey.freshApp(), "amy@example.com", "Amy12345"), "Amy");
        await(() -> !ObjectBoxClient.getInstance(app).getBoxStore().boxFor(Player.class).getAll().isEmpty());
        GameCarpetMatchResult r = play(Journey.carpetFrom(main, new StandInCarpet("C0:FE:E0:13:00:01", 3, 3)));

        await(() -> !dynamoDb.items("WhizToys_Game_Result").isEmpty());
        Map<String, String> row = dynamoDb.items("WhizToys_Game_Result").get(0);
        // The player key joins the user id and the player name with "/".
        assertEquals("amy@example.com/Ann", row.get("player"));
        assertEquals("match_color", row.get("game"));
        // The row holds its values as text, so the numbers from the result are compared as
        // strings.
        assertEquals(List.of("" + r.getAccuracy(), "4", "" + r.getTime()), List.of(row.get("accuracy"), row.get("step"), row.get("spend_time")));
        // Status messages go to a topic that ends with the signed-in user's id.
        String topic = "G-Tech/WhizToys/gameStatusApi/amy@example.com";
        // containsAll ignores order and any other statuses; the assertion repeats the check so a
        // failure prints the messages received.
        await(() -> statuses(iot.messages(topic)).containsAll(List.of(1, 999))); // the game's start and its result
        assertTrue(iot.messages(topic).toString(), statuses(iot.messages(topic)).containsAll(List.of(1, 999)));
        assertEquals("Ann", new JSONObject(iot.messages(topic).get(0)).getJSONObject("player").getString("name"));
    }

    @Test
    public void aListedCarpetsResultReachesTheBrokersSubscribers() throws Exception {
        // The client connects to the broker started in start(), on the loopback address and the
        // app's MQTT port.
        MqttClient subscriber = new MqttClient("tcp://127.0.0.1:" + app.getResources().getInteger(R.integer.mqtt_port), "reader", new MemoryPersistence());
        subscriber.connect();
        // Paho calls the listener on its own thread while the test thread reads the list, hence a
        // thread-safe list.
        List<String> got = new CopyOnWriteArrayList<>();
        subscriber.subscribe(TOPIC, (topic, message) -> got.add(new String(message.getPayload(), "UTF-8")));
        try {
            StandInCarpet listed = new StandInCarpet("D5:CC:1E:B2:F7:DC", 3, 3);
            // Enters as a guest, so this result must come through the broker rather than through a
            // signed-in service.
            GameCarpetMatchResult r = play(Journey.carpetFrom(Taps.tap(Journey.freshApp(), "login_content_btn_guest"), listed));
            await(() -> !got.isEmpty());
            JSONObject json = new JSONObject(got.get(0));
            assertEquals("D5:CC:1E:B2:F7:DC", json.getString("deviceId"));
            assertEquals("match_color", json.getString("game_name"));
            // List.equals compares element by element, so the boxed types must match: Double,
            // Integer and Long.
            assertEquals(List.of((double) r.getAccuracy(), 4, r.getTime()), List.of(json.getDouble("accuracy"), json.getInt("step"), json.getLong("spend_time")));
        } finally {
            subscriber.disconnect();
            subscriber.close();
        }
    }

    @Test
    public void anUnlistedCarpetsResultIsNotPublished() throws Exception {
        play(Journey.carpet(3, 3));
        // When nothing should arrive there is no event to wait for, so the test sleeps a fixed
        // second; a later publish would go unseen.
        Thread.sleep(1000);
        assertEquals(List.of(), broker.messages(TOPIC));
    }
}
