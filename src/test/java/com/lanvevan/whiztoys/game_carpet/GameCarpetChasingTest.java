/*
 * Plays the three chasing games of carpet category 3 (cockroach, two kinds and robot) on a 3x3
 * StandInCarpet. Each test runs Journey.carpet and go(3, n), sets the game time and the step
 * duration through wheel dialogs, and plays with carpet presses or taps on the cells. It then
 * waits for the result dialog in the game fragment's child manager and checks its counts. The game
 * clocks tick on Timer threads that post to the main looper, so waits use Journey.await in real
 * time, while idle(ms) moves the looper clock for delayed posts.
 */
package com.lanvevan.whiztoys.game_carpet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.view.wheelview.WheelView;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.view.TUGResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The chasing games (category 3): cockroach, two kinds and robot, from the detail page's Go to their results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameCarpetChasingTest {
    /**
     * View resource names are this prefix plus a suffix such as tv_clock, looked up with
     * getIdentifier.
     */
    private static final String COCKROACH = "gameCarpetOtherCockroach_", TWO = "gcChasingTwo_", ROBOT = "gameCarpetRobot_";

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The clocks run on Timer threads that post to the main looper: run it until done holds, at most 10 s. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        Journey.await(10000, done);
    }

    private static int id(Activity game, String name) {
        // An unknown name gives 0, so the callers' findViewById returns null and they fail with a
        // NullPointerException.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private static String text(Activity game, String name) {
        return ((TextView) game.findViewById(id(game, name))).getText().toString();
    }

    /**
     * The board is a 3x3 grid of ImageButtons: row pos / 3, column pos % 3; pos 5 is row 1, column
     * 2, and pos 4 is the centre.
     */
    private static ImageButton cell(Activity game, String prefix, int pos) {
        ViewGroup rows = game.findViewById(id(game, prefix + "ll_gameContent"));
        return (ImageButton) ((ViewGroup) rows.getChildAt(pos / 3)).getChildAt(pos % 3);
    }

    private static int image(Activity game, String prefix, int pos) {
        return shadowOf(cell(game, prefix, pos).getDrawable()).getCreatedFromResId();
    }

    /** The cell showing one of the images, or -1. */
    private static int showing(Activity game, String prefix, Integer... images) {
        // Scans positions 0 to 8 in order and returns the first cell whose drawable is any of the
        // given images.
        for (int pos = 0; pos < 9; pos++) if (Arrays.asList(images).contains(image(game, prefix, pos))) return pos;
        return -1;
    }

    private static void step(StandInCarpet carpet, int pos) {
        carpet.press(pos / 3, pos % 3);
        carpet.release(pos / 3, pos % 3);
        idle(0);
    }

    /** Turns the latest dialog's wheel by some rows, as a scroll does. */
    private static void turn(int wheel, int rows) {
        WheelView w = ShadowDialog.getLatestDialog().findViewById(wheel);
        // Moves relative to the current item with no animation; negative rows turn back.
        w.setCurrentItem(w.getCurrentItem() + rows, false);
    }

    /** Sets the game's time (under a minute) through GameTimeSelectDialog; it opens on 00:30. */
    private static void gameTime(Activity game, String prefix, int seconds) {
        Taps.tap(game, prefix + "cstLayout_clock");
        turn(R.id.gameTimeSelect_wheel_min, -5);         // a whole round back from 0 comes to 0 again
        // The seconds wheel opens on 30, so 5 s turns it by -25 and the clock reads 00:05.
        turn(R.id.gameTimeSelect_wheel_sec, seconds - 30);
        Taps.tap(game, "gameTimeSelect_tv_confirm");
        assertEquals(String.format("00:%02d", seconds), text(game, prefix + "tv_clock"));
    }

    private static Fragment fragment(Activity game) {
        // The running game is whichever fragment currently fills gameCarpet_rl_content.
        return ((FragmentActivity) game).getSupportFragmentManager().findFragmentById(R.id.gameCarpet_rl_content);
    }

    private static DialogFragment result(Activity game) {
        // The robot's own dialog is also found under this tag, as its test asserts.
        return (DialogFragment) fragment(game).getChildFragmentManager().findFragmentByTag("GameCarpetChasingResultDialogNew");
    }

    private static void awaitResult(Activity game, String hits, String steps, String accuracy, int seconds) throws Exception {
        // Waits in real time for the dialog to be built and showing before its texts are read.
        until(() -> result(game) != null && result(game).getDialog() != null && result(game).getDialog().isShowing());
        ViewGroup d = (ViewGroup) result(game).getDialog().getWindow().getDecorView();
        assertEquals("Caught" + hits + "隻", ((TextView) d.findViewById(R.id.gameOtherCockroachResult_tv_amount)).getText().toString());
        assertEquals("Total steps" + steps + "步", ((TextView) d.findViewById(R.id.gameOtherCockroachResult_tv_stepTitle)).getText().toString());
        assertEquals(accuracy, ((TUGResultView) d.findViewById(R.id.gameOtherCockroachResult_resultView_accuracy)).getText());
        assertEquals("Time: " + seconds + " s", ((TextView) d.findViewById(R.id.gameOtherCockroachResult_tv_total_time)).getText().toString());
    }

    private static boolean played(Activity game, int sound) {
        // The fragment's SoundPool is read by reflection from its field named soundPool.
        return shadowOf((SoundPool) ReflectionHelpers.getField(fragment(game), "soundPool")).wasResourcePlayed(sound);
    }

    private static boolean music(Activity game) {
        return ((MediaPlayer) ReflectionHelpers.getField(fragment(game), "mp_game_background")).isPlaying();
    }

    /**
     * Any of the three pictures counts as a cockroach being shown.
     */
    private static final Integer[] COCKROACHES = {R.mipmap.img_game_cockroach_01, R.mipmap.img_game_cockroach_02, R.mipmap.img_game_cockroach_03};

    /** Cockroach: time and duration dialogs, a hit on the carpet, a miss, a timed-out target, pause/resume, result, restart. */
    @Test
    public void cockroachRunsToItsResultAndRestarts() throws Exception {
        Journey j = Journey.carpet(3, 3);
        Activity game = j.go(3, 0);
        assertTrue(fragment(game) instanceof GameCarpetChasingCockroachFragmentNew);
        gameTime(game, COCKROACH, 5);
        Taps.tap(game, COCKROACH + "tv_gameSpeed");     // opens on "until pressed" (11)
        turn(R.id.gameChasingDuration_wheel_sec, -19);  // a whole round back and on to 2
        Taps.tap(game, "gameChasingDuration_tv_confirm");
        assertEquals("Every 2 s", text(game, COCKROACH + "tv_gameSpeed"));
        // Before Play no cell shows a cockroach.
        assertEquals(-1, showing(game, COCKROACH, COCKROACHES));

        Taps.tap(game, COCKROACH + "cstLayout_play");
        assertEquals("Pause", text(game, COCKROACH + "tv_play"));
        assertTrue(music(game));
        // One second has passed on the game clock, so a target is on the board.
        until(() -> text(game, COCKROACH + "tv_clock").equals("00:04"));
        int a = showing(game, COCKROACH, COCKROACHES);
        // Each target in these tests is asserted to stand off the centre cell.
        assertTrue(a >= 0 && a != 4);
        step(j.carpet, a);                              // a hit: its picture and sound, the next cockroach elsewhere
        assertEquals(R.mipmap.img_game_cockroach_punched, image(game, COCKROACH, a));
        assertTrue(played(game, R.raw.game_cockroach_punched));
        int b = showing(game, COCKROACH, COCKROACHES);
        assertTrue(b >= 0 && b != 4 && b != a);
        // 300 ms later the hit cell shows grass again.
        idle(300);
        assertEquals(R.drawable.img_game_cockroach_grass, image(game, COCKROACH, a));
        // A press on the centre counts as a step without a hit.
        step(j.carpet, 4);                              // a step, no hit
        long shown = System.currentTimeMillis();        // unpressed, it moves after 2 s
        until(() -> showing(game, COCKROACH, COCKROACHES) != b);
        long stayed = System.currentTimeMillis() - shown;
        // The 2 s duration is checked between wide bounds because it is measured in real time
        // across Timer threads.
        assertTrue("stayed " + stayed, stayed > 1500 && stayed < 4000);
        int c = showing(game, COCKROACH, COCKROACHES);
        assertTrue(c >= 0 && c != 4 && c != b);

        Taps.tap(game, COCKROACH + "cstLayout_play");  // pause: the clock holds, presses do not count
        assertEquals("Game paused.", text(game, COCKROACH + "tv_message"));
        assertFalse(music(game));
        String held = text(game, COCKROACH + "tv_clock");
        // The press during the pause is not counted: the result still shows two steps.
        step(j.carpet, c);
        // Real time passes so that a running Timer would have ticked the clock.
        Thread.sleep(1200);
        idle(0);
        assertEquals(held, text(game, COCKROACH + "tv_clock"));
        Taps.tap(game, COCKROACH + "cstLayout_play");  // resume
        assertEquals("Game resumed.", text(game, COCKROACH + "tv_message"));
        assertTrue(music(game));
        j.game.pause().stop();                          // leaving the app stops the music, coming back plays it on
        assertFalse(music(game));
        j.game.start().resume();
        assertTrue(music(game));
        // After coming back, a cockroach is still shown.
        assertTrue(showing(game, COCKROACH, COCKROACHES) >= 0);

        // One hit (cell a) in two steps (a and the centre) gives 50% over the 5 s game.
        awaitResult(game, "1", "2", "50%", 5);
        Taps.tap(game, "gameOtherCockroachResult_cstLayout_replay");
        assertNull(result(game));
        // Replay resets the button and the board but keeps the chosen 00:05.
        assertEquals("Play", text(game, COCKROACH + "tv_play"));
        assertEquals("00:05", text(game, COCKROACH + "tv_clock"));
        assertEquals(-1, showing(game, COCKROACH, COCKROACHES));
    }

    private static void choose(Activity game, String recycler, int pos) {
        RecyclerView list = game.findViewById(id(game, recycler));
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs the row on screen.
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle(0);
    }

    /** Two kinds: the selection's Next opens the game with the red envelope to chase and the grenade not to. */
    @Test
    public void twoKindsScoresTheChasedImageOnly() throws Exception {
        Journey j = Journey.carpet(3, 3);
        Activity game = j.go(3, 1);
        assertTrue(fragment(game) instanceof GameCarpetChasingTwoKindSelectionFragment);
        // Next is not clickable until both images are chosen.
        assertFalse(game.findViewById(R.id.gcChasingTwo_cstLayout_tabNext).isClickable());
        choose(game, "gcChasingTwo_recycler_bad", 3);   // to chase
        choose(game, "gcChasingTwo_recycler_good", 1);  // not to chase
        Taps.tap(game, "gcChasingTwo_cstLayout_tabNext");
        assertTrue(fragment(game) instanceof GameCarpetChasingTwoKindFragment);
        gameTime(game, TWO, 3);
        Taps.tap(game, TWO + "cstLayout_play");
        int chased = showing(game, TWO, R.drawable.img_game_chasing_red_envelope);
        int other = showing(game, TWO, R.mipmap.img_game_chasing_not_grenade);
        // Both images are shown on distinct cells off the centre.
        assertTrue(chased >= 0 && other >= 0 && chased != 4 && other != 4 && chased != other);
        step(j.carpet, chased);
        assertEquals(R.mipmap.img_game_chasing_red_envelope_punched, image(game, TWO, chased));
        assertTrue(played(game, R.raw.game_chasing_red_envelope));
        idle(300);                                      // the next pair
        // The grenade's new cell is read again for the next pair.
        other = showing(game, TWO, R.mipmap.img_game_chasing_not_grenade);
        assertFalse(played(game, R.raw.game_chasing_wrong_grenade));
        // Stepping on the grenade plays its wrong sound and counts a step with no hit: 1 hit in 2
        // steps, 50%.
        step(j.carpet, other);
        assertTrue(played(game, R.raw.game_chasing_wrong_grenade));
        awaitResult(game, "1", "2", "50%", 3);
        Taps.tap(game, "gameOtherCockroachResult_cstLayout_replay");   // again, 11 s of 2 s rounds left to time out
        Taps.tap(game, TWO + "cstLayout_clock");
        // The clock wheel reopens on the 3 s kept from the first game, so 8 rows on gives the 11 s
        // the result checks.
        turn(R.id.gameTimeSelect_wheel_sec, 8);
        Taps.tap(game, "gameTimeSelect_tv_confirm");
        Taps.tap(game, TWO + "tv_gameSpeed");
        turn(R.id.gameChasingDuration_wheel_sec, -9);
        Taps.tap(game, "gameChasingDuration_tv_confirm");
        Taps.tap(game, TWO + "cstLayout_play");
        // An 11 s game outlasts a single 10 s wait, so the wait is split: first to 00:05, then up
        // to 10 s more for the result.
        until(() -> text(game, TWO + "tv_clock").equals("00:05"));
        awaitResult(game, "0", "0", "0%", 11);                          // a round that times out is a miss
    }

    /** Robot: its mouse stays until pressed (the duration dialog's last choice); taps on the cells play it; its own result dialog. */
    @Test
    public void robotShowsItsOwnResultDialog() throws Exception {
        Journey j = Journey.carpet(3, 3);
        Activity game = j.go(3, 2);
        assertTrue(fragment(game) instanceof GameCarpetChasingRobotFragment);
        gameTime(game, ROBOT, 3);
        Taps.tap(game, ROBOT + "tv_gameSpeed");
        Taps.tap(game, "gameChasingDuration_tv_confirm");
        // Confirming without turning keeps the wheel's opening choice.
        assertEquals("Until stepped on", text(game, ROBOT + "tv_gameSpeed"));
        Taps.tap(game, ROBOT + "cstLayout_play");
        assertEquals("Game started! Catch the mouse.", text(game, ROBOT + "tv_message"));
        int a = showing(game, ROBOT, R.drawable.img_game_chasing_mouse);
        // A tap on the screen cell plays like a press, and the hit cell shows the explosion.
        cell(game, ROBOT, a).performClick();
        assertEquals(R.mipmap.img_game_chasing_explosion, image(game, ROBOT, a));
        // Running the looper brings the next mouse onto a new cell.
        idle(0);
        int b = showing(game, ROBOT, R.drawable.img_game_chasing_mouse);
        assertTrue(b >= 0 && b != 4 && b != a);
        // One hit in one step gives 100% over the 3 s game.
        awaitResult(game, "1", "1", "100%", 3);
        assertTrue(result(game) instanceof GameCarpetChasingResultDialogRobot);
        assertEquals(b, showing(game, ROBOT, R.drawable.img_game_chasing_mouse));   // it stayed the whole game
        Taps.tap(game, "gameOtherCockroachResult_cstLayout_toMenu");
        // The result's menu button finishes the game activity.
        assertTrue(game.isFinishing());
    }
}
