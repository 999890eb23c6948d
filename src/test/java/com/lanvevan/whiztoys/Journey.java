package com.lanvevan.whiztoys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvevan.standin.StandInBoard;
import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.standin.StandInToy;
import com.lanvevan.whiztoys.ble.BleBoard;
import com.lanvevan.whiztoys.ble.BleCarpet;
import com.lanvevan.whiztoys.ble.BleScan;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.start.AppStart;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.start.Toys;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * From the app's start as guest, through the carpet or board tile, the stand-in toy found by the scan,
 * the guest player and Next, to the game detail page; go(...) then chooses a game and taps Go. For tests.
 */
public final class Journey {
    private static final AtomicInteger MACS = new AtomicInteger();

    /** GameMenuActivity showing the detail page. */
    public final Activity menu;
    /** The connected stand-in: one of the two, by the tile taken. */
    public final StandInCarpet carpet;
    public final StandInBoard board;
    /** The game that go started, to pause and resume it. */
    public ActivityController<? extends Activity> game;

    private Journey(Activity menu, StandInCarpet carpet, StandInBoard board) {
        this.menu = menu;
        this.carpet = carpet;
        this.board = board;
    }

    public static Journey carpet(int rows, int cols) throws Exception {
        StandInCarpet carpet = new StandInCarpet(mac(), rows, cols);
        return new Journey(toDetail("main_content_rl_gameCarpet", carpet), carpet, null);
    }

    public static Journey board(int rows, int cols) throws Exception {
        StandInBoard board = new StandInBoard(mac(), rows, cols);
        return new Journey(toDetail("main_content_rl_gameBoard", board), null, board);
    }

    /** As carpet(rows, cols), but from a home screen already open (a guest's or a signed-in user's), with this carpet and the last player row. */
    public static Journey carpetFrom(Activity main, StandInCarpet carpet) throws Exception {
        Toys.inRange(carpet);
        Activity menu = Taps.tap(main, "main_content_rl_gameCarpet");
        Taps.tap(menu, "itemGameMenuDevices_rl_root");
        ListView players = menu.findViewById(R.id.gameMenuHome_lv_players);
        players.getAdapter().getView(players.getAdapter().getCount() - 1, null, players).findViewById(R.id.itemGameMenuPlayers_rl_root).performClick();
        return new Journey(Taps.tap(menu, "gameMenuHome_btn_next"), carpet, null);
    }

    /** A fresh MAC address a test, since the stand-in devices and the app's BLE singletons outlive a test. */
    /** Runs the main looper until done holds (the app's timers and threads post to it), failing after ms. */
    public static void await(long ms, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The colour match game's pairs, as the cells (row * 3 + col) of the cards of each colour. */
    public static Collection<List<Integer>> colourPairs(Activity game) {
        Map<String, List<Integer>> pairs = new LinkedHashMap<>();
        for (int p = 0; p < 9; p++) {
            if (p == 4) continue;
            View card = game.findViewById(game.getResources().getIdentifier("gameCarpetMatchColor_fv_" + p / 3 + p % 3, "id", game.getPackageName()));
            String colour = ((TextView) card.findViewById(R.id.gameCarpetMatchColorCard_tv_name)).getText().toString();
            pairs.computeIfAbsent(colour, k -> new ArrayList<>()).add(p);
        }
        return pairs.values();
    }

    /** A press and release of the carpet's cell p (row * 3 + col), each followed by the main looper. */
    public void step(int p) {
        carpet.press(p / 3, p % 3);
        shadowOf(Looper.getMainLooper()).idle();
        carpet.release(p / 3, p % 3);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String mac() {
        return String.format("C0:FE:E0:00:%02X:%02X", MACS.get() / 256, MACS.getAndIncrement() % 256);
    }

    /** Starts the app as a new process would: its BLE singletons and music, kept in statics, start afresh. */
    public static Activity freshApp() throws Exception {
        ReflectionHelpers.setStaticField(BleScan.class, "bleScan", null);
        ReflectionHelpers.setStaticField(BleCarpet.class, "bleCarpet", null);
        ReflectionHelpers.setStaticField(BleBoard.class, "bleBoard", null);
        MainMusic.stopMusic();
        // ButterKnife re-enables clicks by a post; a click that threw in an earlier test left that post in a cleared looper.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The host decodes no media: every sound is a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return AppStart.launch();
    }

    /** Home page of the game menu with the toy in range (nothing chosen yet). */
    public static Activity toMenu(String tile, StandInToy toy) throws Exception {
        Activity main = Taps.tap(freshApp(), "login_content_btn_guest");
        Toys.inRange(toy);
        return Taps.tap(main, tile);
    }

    private static Activity toDetail(String tile, StandInToy toy) throws Exception {
        Activity menu = toMenu(tile, toy);
        Taps.tap(menu, "itemGameMenuDevices_rl_root");
        Taps.tap(menu, "itemGameMenuPlayers_rl_root");
        return Taps.tap(menu, "gameMenuHome_btn_next");
    }

    /** Chooses the game in the side list, as a tap on its row, and taps Go; the intent it started, or null. */
    public Intent choose(int categoryId, int gameId) {
        boolean onCarpet = carpet != null;
        ListView list = menu.findViewById(onCarpet ? R.id.gameMenuDetailCarpet_lv_games : R.id.gameMenuDetailBoard_lv_games);
        List<Games.GameBase> games = onCarpet ? Games.getInstance(menu).getCarpetGames() : Games.getInstance(menu).getBoardGames();
        for (int i = 0; i < games.size(); i++) {
            Games.GameBase g = games.get(i);
            if (g instanceof Games.Game && g.getCategoryId() == categoryId && ((Games.Game) g).getId() == gameId) {
                View row = list.getAdapter().getView(i, null, list);
                row.findViewById(R.id.gameMenuDetailItem_rl_game).performClick();
            }
        }
        menu.findViewById(onCarpet ? R.id.gameMenuDetailCarpet_btn_goGame : R.id.gameMenuDetailBoard_btn_goGame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Chooses the game, taps Go and starts the GameCarpetActivity or GameBoardActivity it asks for. */
    public Activity go(int categoryId, int gameId) {
        Intent intent = choose(categoryId, gameId);
        game = carpet != null ? Robolectric.buildActivity(GameCarpetActivity.class, intent).setup()
                : Robolectric.buildActivity(GameBoardActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return game.get();
    }
}
