package com.lanvevan.whiztoys.game_carpet;

import static com.lanvevan.whiztoys.game_carpet.GameCarpetLadderTest.idle;
import static com.lanvevan.whiztoys.game_carpet.GameCarpetLadderTest.open;
import static com.lanvevan.whiztoys.game_carpet.GameCarpetLadderTest.spoken;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.start.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The walk test on an 8x1 carpet, which the game turns into one strip of 8 columns: carpet row 7 is the start,
 * row 0 the far end; on a tile, bits 0x0C are the game's sensor row 0 and bits 0x03 its row 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameCarpetTestTUGTest {

    /** A foot down on strip column t for ms (the stand times read the wall clock), then up. */
    static void foot(StandInCarpet carpet, int t, int bits, long ms) throws InterruptedException {
        carpet.sensors(7 - t, 0, bits);
        idle(0);
        Thread.sleep(ms);
        carpet.release(7 - t, 0);
        idle(0);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int percent(Dialog dialog, int id) {
        return Integer.parseInt(text(dialog, id).replaceAll("\\D", ""));
    }

    static float seconds(Dialog dialog, int id) {
        return Float.parseFloat(text(dialog, id).replaceAll("[^\\d.]", ""));
    }

    /** Stand on the start, Play, walk to the far columns and back: the foot on row 1 going and row 0 coming held ms1, the other ms0. */
    static Dialog walk(Activity game, StandInCarpet carpet, long ms1, long ms0, boolean rest) throws InterruptedException {
        idle(1000);
        assertEquals("Please stand at the start of the mat.", spoken(game));
        carpet.press(7, 0);
        idle(0);
        assertEquals("Ready. Press Start test to begin.", spoken(game));
        Taps.tap(game, "gameCarpetTestTUG_ll_play");
        assertEquals("Walk forward to the end of the mat.", spoken(game));
        carpet.release(7, 0);
        idle(0);
        for (int t = 1; t <= 6; t++) foot(carpet, t, t % 2 == 1 ? 0x03 : 0x0C, t % 2 == 1 ? ms1 : ms0);
        foot(carpet, 7, 0x03, ms1);
        assertEquals("Turn around.", spoken(game));
        if (rest)   // the sensors idle: encouragement within 6 s
            for (long end = System.currentTimeMillis() + 7000; !"繼續加油喔".equals(spoken(game)) && System.currentTimeMillis() < end; Thread.sleep(50))
                idle(0);
        if (rest) assertEquals("繼續加油喔", spoken(game));
        foot(carpet, 7, 0x0C, ms0);
        for (int t = 6; t >= 1; t--) foot(carpet, t, t % 2 == 0 ? 0x0C : 0x03, t % 2 == 0 ? ms1 : ms0);
        carpet.press(7, 0);     // back on the start columns
        idle(0);
        carpet.release(7, 0);
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void walkThereAndBackGivesTheResultAndAReplayCountsAfresh() throws Exception {
        Journey j = Journey.carpet(8, 1);
        Activity game = open(j, 2, 0);
        Dialog result = walk(game, j.carpet, 200, 100, true);
        assertTrue(result.isShowing());
        // 13 presses going, 12 coming (a step is a press of two sensors), 4 in the turn
        assertEquals("Average step length: 48.0 cm", text(result, R.id.gameCarpetTestTUGResult_tv_stepLenTitle));
        assertEquals("14 steps", text(result, R.id.gameCarpetTestTUGResult_tv_totalStep));
        // each second of the clock goes to its phase; the rest at the turn is in the turn's time
        float there = seconds(result, R.id.gameCarpetTestTUGResult_tv_forwardTime), turn = seconds(result, R.id.gameCarpetTestTUGResult_tv_turnAroundTime);
        assertTrue(there >= 1 && turn >= 5);
        assertEquals(seconds(result, R.id.gameCarpetTestTUGResult_tv_timeTitle), there + turn + seconds(result, R.id.gameCarpetTestTUGResult_tv_backwardTime), 0);
        assertEquals(66, percent(result, R.id.gameCarpetTestTUGResult_tv_standLeft), 2);    // 1.2 s of 1.8 s, by the wall clock
        assertEquals(100, percent(result, R.id.gameCarpetTestTUGResult_tv_standLeft) + percent(result, R.id.gameCarpetTestTUGResult_tv_standRight));

        Taps.tap(game, "gameCarpetTestTUGResult_ll_replay");
        assertFalse(result.isShowing());
        result = walk(game, j.carpet, 100, 200, false);
        assertEquals(33, percent(result, R.id.gameCarpetTestTUGResult_tv_standLeft), 2);     // this walk's stands only
        Taps.tap(game, "gameCarpetTestTUGResult_ll_toMenu");
        assertTrue(game.isFinishing());
    }
}
