/*
 * Each test starts the app as a new process would. The setup clears the SignInDalriTo singleton,
 * starts a TrainingStandIn server at the app's dalrito_api_url and registers the DALRITO package
 * with a launcher activity. The helpers copy the round trip: assertLaunched checks a tap that
 * should open the DALRITO program, answer() builds that program's reply as the app's own launch
 * intent with extras, and follow() turns each activity start the app requested into a created
 * activity. The tests cover sign-in and its restore on a second start, changing user, an AI
 * session's day list, and a full daily lesson played on a StandInCarpet.
 */
package com.lanvevan.whiztoys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrito.mylibrary.ApiEncrypt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.standin.TrainingStandIn;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.sign_in_up.SignInDalriTo;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.start.Toys;
import com.lanvevan.whiztoys.utils.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** From the app's start (Journey.freshApp); DalriTo's program (com.dalrito.ideabuskit) is present and the test hands the app the intents it sends back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DalriToTest {
    static final String DALRITO = "com.dalrito.ideabuskit";
    private final Context app = RuntimeEnvironment.getApplication();
    TrainingStandIn server;

    @Before
    public void start() throws Exception {
        ReflectionHelpers.setStaticField(SignInDalriTo.class, "_instance", null); // a new process
        server = new TrainingStandIn(app.getString(R.string.dalrito_api_url));
        install(DALRITO);
    }

    void install(String pkg) throws Exception {
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        // A MAIN/LAUNCHER filter on pkg.MainActivity lets the package manager produce a launch
        // intent for pkg; tests remove the package again to take the program away.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @After
    public void stop() {
        server.stop();
        ReflectionHelpers.setStaticField(SignInDalriTo.class, "_instance", null);
    }

    static JSONObject member(String code, String name) throws Exception {
        // The name is sent encrypted with ApiEncrypt, yet shownName later reads it in plain text,
        // so the app decrypts it before showing it.
        JSONObject data = new JSONObject().put("account", code + "@dalrito.example").put("areaName", "Taipei").put("memberID", "7")
                .put("memberCode", code).put("name", ApiEncrypt.encryptData(name)).put("birthday", "1950-03-01")
                .put("sex", "F").put("height", "158").put("weight", "52").put("fraction", "0");
        return new JSONObject().put("data", data);
    }

    /** What DalriTo's program sends back: the app's launch intent with extras. */
    Intent answer(String key, String value) {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only the login reply carries return=true; the AI-session reply under "data" goes without
        // it.
        if (key.equals("loginData")) i.putExtra("return", true);
        return i.putExtra(key, value);
    }

    static void assertLaunched(Activity from, String situation) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DALRITO, next.getComponent().getPackageName());
        assertEquals(situation, next.getStringExtra("situation"));
        // Launching the DALRITO program also finishes the screen that launched it.
        assertTrue(from.isFinishing());
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities(); // the same start asked again (LoginActivity asks on create and on resume)
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String shownName(MainActivity main) {
        return ((TextView) main.findViewById(R.id.main_drawer_tv_profileName)).getText().toString();
    }

    /** The DalriTo button on the login screen opens DalriTo's program, which answers; the login screen it answers to. */
    LoginActivity viaDalriTo(Activity login, String key, String value) {
        login.findViewById(R.id.login_content_imBtn_dalriToSignIn).performClick();
        assertLaunched(login, "login");
        // A new LoginActivity built from the reply is the app reopened by that program's answer.
        return Robolectric.buildActivity(LoginActivity.class, answer(key, value)).setup().get();
    }

    MainActivity signIn(String code, String name) throws Exception {
        LoginActivity login = viaDalriTo(Journey.freshApp(), "loginData", member(code, name).toString());
        // The sign-in method is already stored once the reply's LoginActivity is set up, before
        // MainActivity starts.
        assertEquals(Prefs.SignInMethod.Method.DalriTo, Prefs.SignInMethod.getSignInMethod(app));
        return follow(login, MainActivity.class);
    }

    @Test
    public void signInStoresTheMemberAndASecondStartRestoresIt() throws Exception {
        MainActivity main = signIn("M-1001", "Lin Mei");
        assertEquals("Lin Mei", shownName(main));
        main.findViewById(R.id.main_content_rl_gameCarpet).performClick();
        GameMenuActivity menu = follow(main, GameMenuActivity.class);
        ListView players = menu.findViewById(R.id.gameMenuHome_lv_players);
        // Position 2 of the game menu's player list holds the signed-in member, identified by the
        // member code M-1001.
        assertEquals("M-1001", ((Player) players.getAdapter().getItem(2)).getUserId());

        // Clearing the singleton and removing the DALRITO package leave only what the app stored
        // itself, yet a fresh start still goes to MainActivity with the same name.
        ReflectionHelpers.setStaticField(SignInDalriTo.class, "_instance", null);
        shadowOf(app.getPackageManager()).removePackage(DALRITO);
        assertEquals("Lin Mei", shownName(follow(Journey.freshApp(), MainActivity.class)));
    }

    @Test
    public void changeUserRelaunchesDalriToForItsMembersOnly() throws Exception {
        MainActivity main = signIn("M-1001", "Lin Mei");
        main.findViewById(R.id.main_drawer_tv_changeUser).performClick();
        assertLaunched(main, "select_user");
        // The reply to select_user goes to a new MainActivity, not to LoginActivity, and switches
        // the member shown.
        main = Robolectric.buildActivity(MainActivity.class, answer("loginData", member("M-2002", "Chen Hao").toString())).setup().get();
        assertEquals("Chen Hao", shownName(main));
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(DALRITO, DALRITO + ".MainActivity"));
        shadowOf(app.getPackageManager()).removePackage(DALRITO);  // without DalriTo's program the screen stays
        main.findViewById(R.id.main_drawer_tv_changeUser).performClick();
        assertFalse(main.isFinishing());

        // Switching the stored method to None hides the change-user entry on the next
        // MainActivity.
        Prefs.SignInMethod.setSignInMethod(app, Prefs.SignInMethod.Method.None);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.main_drawer_tv_changeUser).getVisibility());
    }

    static String aiSession(JSONArray day) throws Exception {
        return new JSONObject().put("account", "ai@dalrito.example").put("memberCode", "M-3003").put("data", day).toString();
    }

    @Test
    public void aiSessionStoresTheDayAndOpensTheCarpetMenu() throws Exception {
        JSONArray day = new JSONArray()
                .put(new JSONObject().put("trainingType", "matching_color").put("trainingTime", "5").put("difficulty", "2").put("isFinished", "0"))
                .put(new JSONObject().put("trainingType", "tug").put("trainingTime", "3").put("difficulty", "1").put("isFinished", "1"));
        LoginActivity login = viaDalriTo(Journey.freshApp(), "data", aiSession(day));
        List<HashMap<String, String>> stored = SignInDalriTo.get_instance().getTrainingList();
        assertEquals(2, stored.size());
        // The app stores each entry with trainingType renamed to gameType, so the second entry
        // (tug, difficulty 1, isFinished 1) reads back as "tug 1 1".
        assertEquals("tug 1 1", stored.get(1).get("gameType") + " " + stored.get(1).get("difficulty") + " " + stored.get(1).get("isFinished"));
        assertEquals(Prefs.SignInMethod.Method.DalriTo, Prefs.SignInMethod.getSignInMethod(app));
        MainActivity main = follow(login, MainActivity.class);
        // An AI session also selects the carpet game type and sends MainActivity straight on to
        // GameMenuActivity without a tap.
        assertEquals(Games.Type.Carpet, Games.getInstance(main).getGameType());
        assertEquals(GameMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Every wait in this class goes through Journey.await with the same limit, 10000.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        Journey.await(10000, done);
    }

    /**
     * Builds one planned day entry in the form the TrainingStandIn server takes: the game goes
     * under game_type with difficulty 2, and finished is "0" or "1".
     */
    static JsonArray day(String game, String finished) {
        JsonObject item = new JsonObject();
        item.addProperty("trainingType", "memory");
        item.addProperty("game_type", game);
        item.addProperty("trainingTime", "5");
        item.addProperty("difficulty", "2");
        item.addProperty("isFinished", finished);
        JsonArray day = new JsonArray();
        day.add(item);
        return day;
    }

    static List<String> lesson(GameCarpetActivity game) {
        RecyclerView list = game.findViewById(R.id.gameCarpetDalriTo_rv_dailyList);
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out are its children, so this reads what is on
        // screen; each row is the mission text, a space, then the finish text.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item_daily_train_tv_mission)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.item_daily_train_tv_finish)).getText());
        return rows;
    }

    @Test
    public void dailyLessonPlaysTheNextGameReportsItAndThenOffersTheOtherApps() throws Exception {
        // The member gets a day in three apps: whiztoys and kada still open, spoz already
        // finished; only the kada package is installed below.
        server.plan("M-3003", "whiztoys", day("matching_color", "0"));
        server.plan("M-3003", "kada", day("kada_cards", "0"));
        server.plan("M-3003", "spoz", day("spoz_squat", "1"));
        install("com.dalrito.kada");
        // The AI session carries an empty day list, so the lesson shown later comes from the
        // server's plan and not from the reply.
        LoginActivity login = viaDalriTo(Journey.freshApp(), "data", aiSession(new JSONArray()));
        // The carpet joins before the menu opens, so scans the menu starts can find it when the
        // device row is tapped.
        StandInCarpet carpet = Toys.inRange(new StandInCarpet(Journey.mac(), 3, 3));
        Activity menu = follow(follow(login, MainActivity.class), GameMenuActivity.class);
        Taps.tap(menu, "itemGameMenuDevices_rl_root");
        ListView players = menu.findViewById(R.id.gameMenuHome_lv_players);
        // The player row is taken from the adapter and clicked directly, which selects position 2,
        // the signed-in member.
        players.getAdapter().getView(2, null, players).findViewById(R.id.itemGameMenuPlayers_rl_root).performClick();
        // the detail page opens the lesson (category 5, game 0) for AI-Exercise, as its program icon does
        GameCarpetActivity game = (GameCarpetActivity) Taps.tap(menu, "gameMenuHome_btn_next");
        assertEquals(5, game.getIntent().getIntExtra("game_category_id", -1));
        String colourMatch = game.getString(R.string.game_name_carpet_match_color);
        await(() -> lesson(game).equals(List.of(colourMatch + " 未完成")));

        Taps.tap(game, "gameCarpetDalriTo_tv_play");
        Taps.tap(game, "gameCarpetMatchColor_ll_play");
        // p is a flat index on the 3x3 carpet: p / 3 is the row and p % 3 the column, so p = 5
        // presses row 1, column 2.
        for (List<Integer> pair : Journey.colourPairs(game)) // the cards are shown to memorise
            for (int p : pair) {
                carpet.press(p / 3, p % 3);
                // Idling between press and release lets the game handle the press before the cell
                // is let go.
                shadowOf(Looper.getMainLooper()).idle();
                carpet.release(p / 3, p % 3);
            }
        // The result counts only once the server holds exactly one record for the member and the
        // whiztoys day entry reads isFinished "1".
        await(() -> server.records("M-3003").size() == 1 && server.day("M-3003", "whiztoys").get(0).getAsJsonObject().get("isFinished").getAsString().equals("1"));
        JsonObject record = server.records("M-3003").get(0).getAsJsonObject();
        // The record repeats the planned game and its difficulty 2 from day("matching_color",
        // "0").
        assertEquals("matching_color 2", record.get("game_type").getAsString() + " " + record.get("difficulty").getAsString());
        Taps.tap(game, "gameMatchResult_ll_replay");
        await(() -> lesson(game).equals(List.of(colourMatch + " 完成")));

        Taps.tap(game, "gameCarpetDalriTo_tv_play"); // finds nothing left to play
        Taps.tap(game, "gameCarpetDalriTo_tv_play");
        // The second tap offers the other apps in an AlertDialog list with one entry, kada; spoz,
        // whose day is finished and whose package is not installed, is absent.
        ListView offer = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, offer.getAdapter().getCount());
        assertEquals("kada", offer.getAdapter().getItem(0));
        // Picking kada finishes the game screen and starts that package, handing it the member
        // code and kada's own planned day under data.
        offer.performItemClick(null, 0, 0);
        await(game::isFinishing);
        Intent kada = shadowOf(game).getNextStartedActivity();
        assertEquals("com.dalrito.kada", kada.getComponent().getPackageName());
        JSONObject handed = new JSONObject(kada.getStringExtra("data"));
        assertEquals("M-3003 kada_cards", handed.getString("memberCode") + " " + handed.getJSONArray("data").getJSONObject(0).getString("game_type"));
    }
}
