/*
 * Robolectric tests that drive the game menu from the guest login, through the carpet or board
 * tile and the menu's home page, to the carpet and board detail pages. Taps.tap presses views by
 * resource name and returns the activity it opened. Toys.inRange makes a StandInCarpet or
 * StandInBoard visible to the scan. The assertions read views, Prefs, the Games singleton and
 * Robolectric shadows. Each test takes a fresh MAC from Journey.mac(), and Journey.freshApp resets
 * the BLE singletons and the music, because both outlive a single test.
 */
package com.lanvevan.whiztoys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanvevan.library.whizcarpet.WhizCarpet.PressureStatus;
import com.lanvevan.standin.StandInBoard;
import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.game_menu.GameMenuDetailCarpetFragment;
import com.lanvevan.whiztoys.game_menu.GameMenuHomeFragment;
import com.lanvevan.whiztoys.items.BleDeviceInfo;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.start.Toys;
import com.lanvevan.whiztoys.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs under the landscape 1024x600 dp mdpi qualifiers, so each view id looked up here
 * comes from the layouts inflated for that configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameMenuTest {

    /**
     * Runs the tasks already due on the main looper without moving its clock, so callbacks the app
     * posted land before the next assertion; delayed tasks need idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row for each adapter position with getView(i, null, list) instead of reading
     * the ListView's children, so rows count whether or not the list was laid out; names come back
     * in adapter order.
     */
    private static List<String> players(Activity menu) {
        ListView list = menu.findViewById(R.id.gameMenuHome_lv_players);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.itemGameMenuPlayers_tv_name)).getText().toString());
        return names;
    }

    /**
     * Reads the package-visible fragments holder of GameMenuActivity; the cast fails if menu is
     * some other activity.
     */
    private static Fragment fragment(Activity menu, Class<?> cls) {
        return ((GameMenuActivity) menu).fragments.getFragment(cls);
    }

    /**
     * True only when the tagged dialog fragment exists in the parent's child manager, has built
     * its Dialog and that dialog is showing; once dismissed it reads false.
     */
    private static boolean pairingShown(Fragment parent) {
        DialogFragment dialog = (DialogFragment) parent.getChildFragmentManager().findFragmentByTag("BleLoadingDialog");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Test
    public void tilesSetTheGameTypeAndOpenTheMenuWithMusicAndClicks() throws Exception {
        Activity login = Journey.freshApp();
        List<MediaPlayer> music = new ArrayList<>();
        // Registered before the guest tap so the home screen's background player is the first one
        // recorded; each later MediaPlayer creation would add to the list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> music.add(player));
        Activity main = Taps.tap(login, "login_content_btn_guest");
        assertEquals(1, music.size());
        assertTrue(music.get(0).isPlaying() && music.get(0).isLooping());
        // The click sounds are counted on the home activity's SoundPool, which is read by
        // reflection from its field named soundPool.
        ShadowSoundPool clicks = shadowOf((SoundPool) ReflectionHelpers.getField(main, "soundPool"));

        // Both tiles are tapped on the same home activity; each tap sets the shared Games type
        // before the menu opens.
        assertTrue(Taps.tap(main, "main_content_rl_gameCarpet") instanceof GameMenuActivity);
        assertEquals(Games.Type.Carpet, Games.getInstance(main).getGameType());
        assertTrue(Taps.tap(main, "main_content_rl_gameBoard") instanceof GameMenuActivity);
        assertEquals(Games.Type.Board, Games.getInstance(main).getGameType());
        // One confirm click per tile tap gives two playbacks.
        assertEquals(2, clicks.getResourcePlaybacks(R.raw.confirmbuton).size());
        // the menus' music goes on, not started again
        assertEquals(1, music.size());
        assertTrue(music.get(0).isPlaying());
    }

    @Test
    public void theScanListsEachToyOfTheGameTypeOnce() throws Exception {
        StandInCarpet carpet = new StandInCarpet(Journey.mac(), 3, 3);
        Activity menu = Journey.toMenu("main_content_rl_gameCarpet", carpet);
        // toMenu has already announced the carpet, so this second announcement tests duplicates;
        // the board belongs to the other game type; the list must still hold exactly one row.
        Toys.inRange(carpet);
        Toys.inRange(new StandInBoard(Journey.mac(), 4, 4));
        ListView devices = menu.findViewById(R.id.gameMenuHome_lv_devices);
        assertEquals(1, devices.getAdapter().getCount());
        BleDeviceInfo info = (BleDeviceInfo) devices.getAdapter().getItem(0);
        assertEquals(carpet.mac, info.getAddress());
        assertEquals("1.5", info.getVersion());
    }

    @Test
    public void thePlayerListFollowsTheSignInMethodAndPlusOpensAddPlayer() throws Exception {
        Activity menu = Journey.toMenu("main_content_rl_gameCarpet", new StandInCarpet(Journey.mac(), 3, 3));
        // A guest sign-in yields the single Guest row.
        assertEquals(List.of("Guest"), players(menu));
        Taps.tap(menu, "gameMenuHome_imBtn_addPlayer");
        // Only checks that the dialog was added under its tag in the home fragment's child
        // manager, not that it is showing.
        assertNotNull(fragment(menu, GameMenuHomeFragment.class).getChildFragmentManager().findFragmentByTag("AddPlayerDialog"));

        Prefs.SignInMethod.setSignInMethod(menu, Prefs.SignInMethod.Method.DalriTo);
        // A new GameMenuActivity is built through create, start and resume so its list is rebuilt
        // under the new sign-in method; the old menu's list is not re-read. The assertion on index
        // 2 needs at least three rows.
        List<String> rows = players(Robolectric.buildActivity(GameMenuActivity.class).setup().get());
        assertEquals(List.of("點睛"), rows.subList(2, 3));
        Prefs.SignInMethod.setSignInMethod(menu, Prefs.SignInMethod.Method.UserPool);
        // The player is written straight into the ObjectBox store that the menu reads.
        ObjectBoxClient.getInstance(menu).getBoxStore().boxFor(Player.class).put(new Player(0, "u1", "Amy", 1, 2015, 3));
        rows = players(Robolectric.buildActivity(GameMenuActivity.class).setup().get());
        // The store is deleted before the assertions run, so it is cleared even when one of them
        // fails and cannot leak into later tests.
        ObjectBoxClient.getInstance(menu).deleteAllFile(menu);
        // Under UserPool the first two rows are fixed entries, and stored players follow them.
        assertEquals(List.of("歐品康玩家請點此掃描QRCode", "Pakka人臉掃描"), rows.subList(0, 2));
        assertTrue(rows.contains("Amy"));
    }

    @Test
    public void nextConnectsToTheChosenToyOrSaysWhatIsMissing() throws Exception {
        StandInCarpet carpet = new StandInCarpet(Journey.mac(), 3, 3);
        Activity menu = Journey.toMenu("main_content_rl_gameCarpet", carpet);
        // Next checks the device first, then the player, then the connection; each failure writes
        // its message into gameMenu_tv_toast.
        Taps.tap(menu, "gameMenuHome_btn_next");
        assertEquals(menu.getString(R.string.game_menu_home_error_message_device_not_selected), text(menu, R.id.gameMenu_tv_toast));
        Taps.tap(menu, "itemGameMenuDevices_rl_root");
        Taps.tap(menu, "gameMenuHome_btn_next");
        assertEquals(menu.getString(R.string.game_menu_home_error_message_player_not_selected), text(menu, R.id.gameMenu_tv_toast));
        Taps.tap(menu, "itemGameMenuPlayers_rl_root");
        // The carpet is switched off before Next, so the chosen device fails to pair and the
        // pairing error text is shown.
        carpet.switchOff();
        Taps.tap(menu, "gameMenuHome_btn_next");
        assertEquals("無法順利配對藍牙，請靠近裝置再試一次", text(menu, R.id.gameMenu_tv_toast));

        carpet.switchOn();
        Fragment home = fragment(menu, GameMenuHomeFragment.class);
        // Clicked directly and the child transactions are run at once, so the pairing dialog can
        // be seen before idle() lets the connection finish.
        menu.findViewById(R.id.gameMenuHome_btn_next).performClick();
        home.getChildFragmentManager().executePendingTransactions();
        assertTrue(pairingShown(home));
        idle();
        assertTrue(fragment(menu, GameMenuDetailCarpetFragment.class).isResumed());
        // Once connected, no BLE scan callback is left registered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void carpetDetailShowsTheChosenGameKeepsTheVolumeAndGoes() throws Exception {
        Journey journey = Journey.carpet(3, 3);
        Activity menu = journey.menu;
        ListView games = menu.findViewById(R.id.gameMenuDetailCarpet_lv_games);
        // The row count includes the Games.Section headers, and the first row is one of them.
        assertEquals(Games.getInstance(menu).getCarpetGames().size(), games.getAdapter().getCount());
        assertTrue(games.getAdapter().getItem(0) instanceof Games.Section);

        // Each tap flips Prefs.Game volume, true then false then true, so the test ends with
        // volume on for the tests that follow.
        Taps.tap(menu, "gameMenuDetailCarpet_ll_volume");
        assertFalse(Prefs.Game.getVolume(menu));
        assertEquals(menu.getString(R.string.game_menu_speak_volume_on), text(menu, R.id.gameMenuDetailCarpet_tv_volume));
        Taps.tap(menu, "gameMenuDetailCarpet_ll_volume");
        assertTrue(Prefs.Game.getVolume(menu));

        // Picks category 1, game 2 in the side list and taps Go; the result is the intent the menu
        // started.
        Intent go = journey.choose(1, 2);
        Games.Game ladder = Games.getInstance(menu).getSelectedGame();
        assertEquals(menu.getString(R.string.game_name_carpet_ladder_level_03), text(menu, R.id.gameMenuDetailCarpet_tv_descTitle));
        assertEquals(menu.getString(R.string.game_carpet_ladder_level_03_description), text(menu, R.id.gameMenuDetailCarpet_tv_descContent));
        assertEquals(R.mipmap.img_game_carpet_ladder_foot_color_hand,
                shadowOf(((ImageView) menu.findViewById(R.id.gameMenuDetailCarpet_iv_desc)).getDrawable()).getCreatedFromResId());
        assertEquals(GameCarpetActivity.class.getName(), go.getComponent().getClassName());
        // The target activity learns the chosen game only from these two extras.
        assertEquals(1, go.getIntExtra("game_category_id", -1));
        assertEquals(2, go.getIntExtra("game_id", -1));
        assertEquals(2, ladder.getId());

        Taps.tap(menu, "gameMenuDetailCarpet_ll_leaveGameMenu");
        // The leave button finishes the menu itself.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void theLiveCarpetLightsAndALostLinkIsPairedAgain() throws Exception {
        Journey journey = Journey.carpet(2, 3);
        Activity menu = journey.menu;
        // The assertions fix the mapping from a pressed cell (row, col) to [2*col][2*row]:
        // press(1, 2) lands on [4][2], and press(0, 1) below lands on [2][0].
        journey.carpet.press(1, 2);
        idle();
        // WhizCarpetView writes the presses into the layout it draws (the one BleCarpet read), sensor by sensor [column][row]
        PressureStatus[][] cells = BleCarpet.getInstance(menu).getLayout().getLayoutArray();
        assertEquals(PressureStatus.P1, cells[4][2]);
        assertEquals(PressureStatus.NORMAL, cells[0][0]);

        // Losing the link while the detail page is shown brings back the pairing dialog in the
        // detail fragment's child manager.
        journey.carpet.switchOff();
        idle();
        Fragment detail = fragment(menu, GameMenuDetailCarpetFragment.class);
        assertTrue(pairingShown(detail));
        journey.carpet.switchOn();
        // The clock is advanced two seconds so the delayed reconnection can run and close the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(pairingShown(detail));
        journey.carpet.press(0, 1);
        idle();
        // The layout is read again after reconnection to show that presses still arrive on the
        // same BleCarpet instance.
        cells = BleCarpet.getInstance(menu).getLayout().getLayoutArray();
        assertEquals(PressureStatus.P1, cells[2][0]);
    }

    @Test
    public void boardDetailGoesToTheBoardGameOrSaysItIsNotOpen() throws Exception {
        Journey journey = Journey.board(4, 4);
        Activity menu = journey.menu;
        // Category 0, game 2 on the board opens GameBoardActivity with the same two extras.
        Intent go = journey.choose(0, 2);
        assertEquals("圖像配對 - 困難", text(menu, R.id.gameMenuDetailBoard_tv_descTitle));
        assertEquals(GameBoardActivity.class.getName(), go.getComponent().getClassName());
        assertEquals(0, go.getIntExtra("game_category_id", -1));
        assertEquals(2, go.getIntExtra("game_id", -1));
        // A game that is not open starts no activity, so choose returns null and the toast
        // explains why.
        assertNull(journey.choose(1, 0));
        assertEquals("遊戲尚未開放", text(menu, R.id.gameMenu_tv_toast));
    }
}
