/*
 * Checks that a signed-in user's local ObjectBox players match the player rows in dynamoDb. Before
 * each test the user is added to cognito and the Player box is opened. serverPlayer adds a row,
 * and local() gives the stored players as sorted "name year" strings. addAPlayer goes through the
 * add-player dialogs and expects errors for an empty and an existing name, then the new player
 * locally, in the menu list and on the server. The other test changes the server rows between two
 * process starts and expects the local store to follow them.
 */
package com.lanvevan.whiztoys.sign_in_up;

import static com.lanvevan.whiztoys.sign_in_up.CognitoSignInTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.view.wheelview.WheelView;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.start.AppStart;
import com.lanvevan.whiztoys.start.Taps;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in user's players: added through the game menu's "+", and kept in step with the server (DynamoDbStandIn). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class PlayerSyncTest extends StandInServers {
    /**
     * newProcess does not reset ObjectBoxClient, so this box stays usable across the restart in
     * the second test.
     */
    private Box<Player> box;

    @Before
    public void start() throws Exception {
        cognito.addUser("amy@example.com", "Amy12345", "Amy", true);
        box = ObjectBoxClient.getInstance(app).getBoxStore().boxFor(Player.class);
    }

    private void serverPlayer(String name, int year) {
        // Only name and year vary; gender 0 and month 3 are the same in every row.
        dynamoDb.put("WhizToys_Player", Map.of("userId", "amy@example.com", "name", name, "gender", 0, "birthdayYear", year, "birthdayMonth", 3));
    }

    private List<String> local() {
        List<String> players = new ArrayList<>();
        // Sorting gives an order that does not depend on the box, for example ["Ann 2014", "Dan
        // 2017"].
        for (Player p : box.getAll()) players.add(p.getName() + " " + p.getBirthdayYear());
        players.sort(null);
        return players;
    }

    /** The view with that id in the topmost showing dialog. */
    private static View inDialog(int id) {
        // The shown dialogs include ones dismissed since, so only showing ones are searched,
        // newest first.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) return view;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static void tapIn(int id) {
        inDialog(id).performClick();
        // Idling lets the dialog that the click opens appear before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void name(String name) {
        // Opens the name dialog, fills it in and confirms, which returns to the add-player dialog.
        tapIn(R.id.addPlayerDialog_rl_name);
        ((EditText) inDialog(R.id.addPlayerName_et_name)).setText(name);
        tapIn(R.id.addPlayerName_tv_confirm);
    }

    private static String response() {
        return ((TextView) inDialog(R.id.addPlayerDialog_tv_response)).getText().toString();
    }

    @Test
    public void addAPlayer() throws Exception {
        serverPlayer("Ann", 2015);
        Activity main = home(signIn(AppStart.launch(), "amy@example.com", "Amy12345"), "Amy");
        await(() -> box.getAll().size() == 1);
        Activity menu = Taps.tap(main, "main_content_rl_gameCarpet");
        Taps.tap(menu, "gameMenuHome_imBtn_addPlayer");
        // The empty-name error is checked without waiting, so it is set on the main thread before
        // any server call.
        tapIn(R.id.addPlayerDialog_tv_confirm);
        assertEquals(app.getString(R.string.add_player_error_message_empty_name), response());

        // "Ann" already exists on the server, so this name fails only after the server answers,
        // hence the wait below.
        name("Ann");
        tapIn(R.id.addPlayerDialog_rl_gender);
        tapIn(R.id.addPlayerGender_rl_male);
        tapIn(R.id.addPlayerDialog_rl_age);
        // the endless wheels open at their first year and month; one turn back reaches this year - 10, two on reach March
        WheelView year = (WheelView) inDialog(R.id.addPlayerBirthday_wheel_year), month = (WheelView) inDialog(R.id.addPlayerBirthday_wheel_month);
        // Passing false skips the wheel animation, so the new item is current at once.
        year.setCurrentItem(year.getCurrentItem() - 11, false);
        month.setCurrentItem(month.getCurrentItem() + 2, false);
        tapIn(R.id.addPlayerBirthday_tv_confirm);
        assertEquals("男", ((TextView) inDialog(R.id.addPlayerDialog_tv_gender)).getText().toString());
        assertEquals("10", ((TextView) inDialog(R.id.addPlayerDialog_tv_age)).getText().toString());

        tapIn(R.id.addPlayerDialog_tv_confirm);
        String loading = app.getString(R.string.add_player_loading); // shown while the player is sent (and gone once answered)
        // Checked right after the tap, while the request is still pending; any shown dialog with
        // the loading text passes.
        assertTrue(ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(R.id.loading_tv_content))
                .anyMatch(t -> t != null && t.getText().toString().equals(loading)));
        String exists = app.getString(R.string.add_player_error_message_name_exists);
        await(() -> response().equals(exists));
        assertEquals(exists, response());

        name("Bea");
        tapIn(R.id.addPlayerDialog_tv_confirm);
        ListView list = menu.findViewById(R.id.gameMenuHome_lv_players);
        await(() -> list.getAdapter().getCount() == 4); // the QR-code and face rows, then the players
        // Index 3 is the second player row, after the two fixed rows and Ann.
        TextView row = list.getAdapter().getView(3, null, list).findViewById(R.id.itemGameMenuPlayers_tv_name);
        assertEquals("Bea", row.getText().toString());
        // Ten years back from now, matching the age 10 picked on the wheel.
        int born = Calendar.getInstance().get(Calendar.YEAR) - 10;
        assertEquals(List.of("Ann 2015", "Bea " + born), local());
        // The server row holds its values as text: gender "1" after the male choice, and month "3"
        // from the wheel.
        assertTrue(dynamoDb.items("WhizToys_Player").contains(Map.of("userId", "amy@example.com", "name", "Bea",
                "gender", "1", "birthdayYear", "" + born, "birthdayMonth", "3")));
    }

    @Test
    public void playersFollowTheServerAtTheAppsStart() throws Exception {
        serverPlayer("Ann", 2015);
        serverPlayer("Cal", 2016);
        home(signIn(AppStart.launch(), "amy@example.com", "Amy12345"), "Amy");
        await(() -> box.getAll().size() == 2);
        long annId = box.query().equal(com.lanvevan.whiztoys.items.Player_.name, "Ann").build().findFirst().getId();

        // Between the starts, Ann's year changes, Cal is removed and Dan is added.
        dynamoDb.clear();
        serverPlayer("Ann", 2014);
        serverPlayer("Dan", 2017);
        // Only singletons and caches go; the local box keeps Ann and Cal until the sync at the
        // next start.
        newProcess();
        home(AppStart.launch(), "Amy");
        await(() -> local().equals(List.of("Ann 2014", "Dan 2017")));
        assertEquals(List.of("Ann 2014", "Dan 2017"), local());
        // An unchanged id shows Ann was updated in place, not deleted and added again.
        assertEquals(annId, box.query().equal(com.lanvevan.whiztoys.items.Player_.name, "Ann").build().findFirst().getId());
    }
}
