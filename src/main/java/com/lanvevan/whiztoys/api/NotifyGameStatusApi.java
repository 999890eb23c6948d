/*
 * Publishes one game-status message for the current player and game to an AWS IoT topic, on a
 * background thread. execute creates and starts the thread. run first lets AWSThread.run refresh
 * the sign-in session and set cognitoUsername, then builds a JSON payload from the player, the
 * selected game and the given status and speech text. It publishes that payload with QoS 0 to a
 * topic ending in the username. Every failure is caught and printed, so the caller is never told
 * whether the publish happened.
 */
package com.lanvevan.whiztoys.api;

import android.content.Context;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.amazonaws.services.iotdata.model.PublishRequest;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.aws.AWSCognitoProviderClient;
import com.lanvevan.whiztoys.aws.AWSThread;
import com.lanvevan.whiztoys.items.BasePlayer;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.items.OPiconPlayer;
import com.lanvevan.whiztoys.items.Player;

import java.nio.ByteBuffer;
import java.util.Locale;

import org.json.JSONObject;

/**
 * <h1>Notify Game Status API</h1>
 * <p>
 * Notify Game Status API<br/>
 * </p>
 */
public class NotifyGameStatusApi extends AWSThread {

    /*
     * Debug
     */
    private static final boolean DEBUG = true;
    private static final String TAG = NotifyGameStatusApi.class.getSimpleName();

    /*
     * Member
     */
    private Context context;
    private int status;
    private String message;

    /*
     * Public function........................................................................................................
     */
    public static NotifyGameStatusApi execute(Context context, int status, String message) {

        // The returned thread is already started; callers can join it to wait for the publish, but
        // there is no result value.
        NotifyGameStatusApi thread = new NotifyGameStatusApi(context, status, message);
        thread.start();
        return thread;
    }

    /*
     * Private function........................................................................................................
     */
    private NotifyGameStatusApi(Context context, int status, String message) {
        super(context);
        this.context = context;
        this.status = status;
        this.message = message;
    }

    /*
     * Override function........................................................................................................
     */
    @Override
    public void run() {
        // Must come first: it blocks on the session refresh and the connectivity check, and it
        // sets cognitoUsername, which the topic below depends on.
        super.run();

        try {
            Games.Game selectedGame = Games.getInstance(context).getSelectedGame();
            BasePlayer player = Games.getInstance(context).getPlayer();
            // Nothing is published for a missing player or an OPiconPlayer; only a Player has the
            // name, gender and birth fields read below.
            if (player == null || player instanceof OPiconPlayer) {
                return;
            }
            Player p = (Player)player;

            // A new IoT data client is built for each publish, signed by the shared Cognito
            // credentials provider that AWSThread has just updated with a fresh ID token.
            AWSIotDataClient iotDataClient = new AWSIotDataClient(
                    AWSCognitoProviderClient.getInstance(context).getCognitoProvider()
            );
            iotDataClient.setEndpoint(context.getString(R.string.iot_endpoint));

            JSONObject json = new JSONObject();

            JSONObject playerJson = new JSONObject();
            playerJson.put("name", p.getName());
            playerJson.put("gender", p.getGender());
            playerJson.put("birthYear", p.getBirthdayYear());
            playerJson.put("birthMonth", p.getBirthdayMonth());
            json.put("player", playerJson);

            // name() stores the enum constant's name as a string, not its ordinal.
            json.put("gameType", Games.getInstance(context).getGameType().name());
            // A null selected game throws a NullPointerException here, which the catch below
            // swallows, so nothing is published.
            json.put("gameCategory", selectedGame.getCategoryId());
            json.put("gameId", selectedGame.getId());
            json.put("gameName", selectedGame.getName());

            JSONObject msgJson = new JSONObject();
            msgJson.put("status", this.status);
            msgJson.put("speech", this.message);
            json.put("message", msgJson);

            // Each user gets their own topic; for example, username "alice" gives
            // "G-Tech/WhizToys/gameStatusApi/alice". If no sign-in method matched in AWSThread,
            // the username stays "" and the topic ends in a slash.
            String topic = String.format(Locale.getDefault(), "G-Tech/WhizToys/gameStatusApi/%s", this.cognitoUsername);

            JLog.d(DEBUG, TAG, "[API] notify game status topic: " + topic);
            JLog.d(DEBUG, TAG, "[API] notify game status payload: " + json.toString());

            // getBytes() uses the platform default charset. QoS 0 means the broker does not
            // acknowledge the message and the SDK does not resend it.
            PublishRequest publishRequest = new PublishRequest();
            publishRequest.withTopic(topic)
                    .withPayload(ByteBuffer.wrap(json.toString().getBytes()))
                    .withQos(0);
            // The publish is a blocking network call on this worker thread.
            iotDataClient.publish(publishRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
