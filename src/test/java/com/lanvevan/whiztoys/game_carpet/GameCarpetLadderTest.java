package com.lanvevan.whiztoys.game_carpet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.view.LadderView;
import com.lanvevan.whiztoys.view.LadderView.FootPrintStatus;
import com.lanvevan.whiztoys.view.TUGResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

/** The ladder on an 8x1 carpet: row 7 is the start pad, row 0 the far pad; tile row r holds a left (col 0) and a right (col 1) step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameCarpetLadderTest {

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits on the host's clock (the games' timers are threads) while the looper runs. */
    static void sleep(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) idle(0);
    }

    static String spoken(Activity game) {
        return shadowOf(((GameCarpetActivity) game).textToSpeech).getLastSpokenText();
    }

    static Activity open(Journey j, int cat, int id) {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Activity game = j.go(cat, id);
        shadowOf(((GameCarpetActivity) game).textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return game;
    }

    /** One sensor column of a tile: a foot on its left (0) or right (1) half; both halves go down with the foot. */
    static void step(StandInCarpet carpet, int row, int x) {
        carpet.sensors(row, 0, x == 0 ? 0x0C : 0x03);
        idle(0);
        carpet.release(row, 0);
        idle(0);
    }

    /** Both feet on the start pad, Play, the 3 s count-down. */
    static void start(Activity game, StandInCarpet carpet) throws InterruptedException {
        idle(1000);
        carpet.press(7, 0);
        idle(0);
        Taps.tap(game, "gameCarpetLadderFoot_ll_play");
        // the host's frame clock runs the count-down out at once; its end starts the forward leg
        for (long end = System.currentTimeMillis() + 5000; !spoken(game).equals("Walk forward along the ladder.") && System.currentTimeMillis() < end; Thread.sleep(20))
            idle(100);
        assertEquals(View.GONE, game.findViewById(R.id.gameCarpetLadderFoot_cstLayout_countDown).getVisibility());
        carpet.release(7, 0);
        idle(0);
    }

    /** The ladder view after a frame, which places its footprints. */
    static LadderView ladder(Activity game) {
        LadderView ladder = game.findViewById(R.id.gameCarpetLadderFoot_view_ladder);
        ladder.draw(new Canvas(Bitmap.createBitmap(ladder.getWidth(), ladder.getHeight(), Bitmap.Config.ARGB_8888)));
        return ladder;
    }

    static DialogFragment result(Activity game) {
        return (DialogFragment) ((GameCarpetActivity) game).fragments.getFragment(GameCarpetLadderFragment.class)
                .getChildFragmentManager().findFragmentByTag("GameCarpetLadderResultDialog");
    }

    /** Level 2 skips 3, 7, 11 forward and 6, 10, 14 back: a skipped cell is ignored, a jump is marked wrong; the result, restart and menu. */
    @Test
    public void levelTwoWalksForwardAndBackToTheResult() throws Exception {
        Journey j = Journey.carpet(8, 1);
        Activity game = open(j, 1, 1);
        LadderView ladder = ladder(game);
        assertEquals(LadderView.GameLevel.LEVEL_2, ladder.getGameLevel());
        Taps.tap(game, "gameCarpetLadderFoot_ll_play");     // not on the start pad yet
        assertEquals(View.GONE, game.findViewById(R.id.gameCarpetLadderFoot_cstLayout_countDown).getVisibility());
        start(game, j.carpet);
        // forward: tile row r holds 2(7-r)+1 on the right, 2(7-r)+2 on the left
        for (int n : new int[]{4, 5, 6, 7, 8, 10, 12, 13, 14}) step(j.carpet, 7 - (n - 1) / 2, n % 2 == 1 ? 1 : 0);
        assertEquals(FootPrintStatus.SUCCESS, ladder.getFootPrintStatus(7));   // its cell was ignored, 8 passes it
        assertEquals(FootPrintStatus.WRONG, ladder.getFootPrintStatus(9));
        assertEquals(FootPrintStatus.WRONG, ladder.getFootPrintStatus(10));
        assertEquals(FootPrintStatus.SUCCESS, ladder.getFootPrintStatus(12));
        sleep(1100);
        j.carpet.press(0, 0);   // the far pad turns the leg after 1 s
        idle(1000);
        assertEquals("Now walk back on the coloured footprints.", spoken(game));
        assertTrue(ladder.isReversed());
        j.carpet.release(0, 0);
        idle(0);
        // backward: tile row r holds 2r+1 on the left, 2r+2 on the right
        for (int n : new int[]{3, 4, 5, 7, 8, 9, 11, 12, 13}) step(j.carpet, (n - 1) / 2, n % 2 == 1 ? 0 : 1);
        assertEquals(FootPrintStatus.SUCCESS, ladder.getFootPrintStatus(13));
        sleep(1100);
        j.carpet.press(7, 0);
        idle(0);
        assertEquals("Well done! You finished the ladder.", spoken(game));
        DialogFragment result = result(game);
        View dialog = result.getDialog().getWindow().getDecorView();
        // 2 wrong (9, 10) of 24
        assertEquals("91%", ((TUGResultView) dialog.findViewById(R.id.gameCarpetLadderResult_resultView_accuracy)).getText());
        String fwd = ((TextView) dialog.findViewById(R.id.gameCarpetTestTUGResult_tv_forwardTime)).getText().toString();
        String back = ((TextView) dialog.findViewById(R.id.gameCarpetTestTUGResult_tv_backwardTime)).getText().toString();
        String all = ((TextView) dialog.findViewById(R.id.gameCarpetLadderResult_tv_time)).getText().toString();
        assertEquals("Total steps:17步", ((TextView) dialog.findViewById(R.id.gameCarpetLadderResult_tv_stepTitle)).getText().toString());
        assertTrue(fwd, fwd.matches("[1-9]\\d* s"));
        assertTrue(back, back.matches("[1-9]\\d* s"));
        assertTrue(all, all.matches("[1-9]\\d* s"));

        Taps.tap(game, "gameCarpetLadderResult_ll_replay");
        assertFalse(result.isAdded());
        assertEquals(FootPrintStatus.NORMAL, ladder.getFootPrintStatus(8));
        Object fragment = ((GameCarpetActivity) game).fragments.getFragment(GameCarpetLadderFragment.class);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(fragment, "mediaPlayer")).isPlaying());   // the music again
        j.game.pause().stop();                          // leaving the app stops the music, coming back plays it on
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(fragment, "mediaPlayer")).isPlaying());
        j.game.start().resume();
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(fragment, "mediaPlayer")).isPlaying());
        Taps.tap(game, "gameCarpetLadderFoot_ll_gameMenu");
        assertTrue(game.isFinishing());
    }

    /** GameCarpetActivity keeps one fragment of each game: a game shown again in the activity runs its clock again. */
    @Test
    public void gamesShownAgainRunTheirClocks() throws Exception {
        Journey j = Journey.carpet(8, 1);
        GameCarpetActivity game = (GameCarpetActivity) open(j, 1, 0);
        game.fragments.transaction(GameCarpetTestTUGFragment.class);
        idle(0);
        game.fragments.transaction(GameCarpetLadderFragment.class);
        idle(0);
        ladder(game);
        start(game, j.carpet);
        sleep(1100);
        String clock = ((TextView) game.findViewById(R.id.gameCarpetLadderFoot_tv_clock)).getText().toString();
        assertTrue(clock, clock.matches("00:0[1-9]"));

        game.fragments.transaction(GameCarpetTestTUGFragment.class);
        idle(1000);
        j.carpet.press(7, 0);
        idle(0);
        Taps.tap(game, "gameCarpetTestTUG_ll_play");
        sleep(1100);
        clock = ((TextView) game.findViewById(R.id.gameCarpetTestTUG_tv_clock)).getText().toString();
        assertTrue(clock, clock.matches("00:0[1-9]"));
    }
}
