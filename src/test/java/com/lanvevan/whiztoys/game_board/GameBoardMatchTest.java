/*
 * Plays level 0 of the board's picture-match game, from Journey.board(4, 4) and go(0, 0) through a
 * miss, the hint, every pair, the result dialog and a replay, back to the menu. A pick is a press
 * and release of a StandInBoard sensor. The cards are FlipViews held in rows of
 * gameBoardMatchImage_ll_flipViews, and a card's face is identified by the resource id of its
 * drawable. The main looper's clock is moved with idleFor, so the one-second turn-back and the
 * three-second hint are checked between bounds.
 */
package com.lanvevan.whiztoys.game_board;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.lanvevan.standin.StandInBoard;
import com.lanvevan.whiztoys.GameBoardActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.view.TUGResultView;

import eu.davidea.flipview.FlipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameBoardMatchTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Screen grid coordinates: the r-th row layout, then its c-th card; a card at screen (r, c) is
     * picked on board row r + 2.
     */
    private static FlipView card(Activity game, int r, int c) {
        ViewGroup rows = game.findViewById(R.id.gameBoardMatchImage_ll_flipViews);
        return (FlipView) ((ViewGroup) rows.getChildAt(r)).getChildAt(c);
    }

    /**
     * The face is read from the rear layout, and equal resource ids mark the two cards of a pair.
     */
    private static int image(Activity game, int r, int c) {
        ImageView iv = card(game, r, c).getRearLayout().findViewById(R.id.gameBoardMatchImageCard_iv_image);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /**
     * Counts the face-up cards in the first `rows` rows, always over four columns.
     */
    private static int opened(Activity game, int rows) {
        int n = 0;
        for (int r = 0; r < rows; r++) for (int c = 0; c < 4; c++) if (card(game, r, c).isFlipped()) n++;
        return n;
    }

    /**
     * idle(0) runs what the press and release posted without moving the clock.
     */
    private static void pick(StandInBoard board, int row, int col) {
        board.press(row, col);
        board.release(row, col);
        idle(0);
    }

    private static String spoken(Activity game) {
        return shadowOf(((GameBoardActivity) game).textToSpeech).getLastSpokenText();
    }

    /** Level 0 (2x4 cards on the board's rows 2-3): pairs, a miss, the hint, all pairs, the result, restart and menu. */
    @Test
    public void levelZeroPlaysOnTheBoardsLowerRowsToTheResult() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        Journey j = Journey.board(4, 4);
        Activity game = j.go(0, 0);
        shadowOf(((GameBoardActivity) game).textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);   // the engine is up
        // cards are drawn in pairs
        List<Integer> images = new ArrayList<>();
        for (int r = 0; r < 2; r++) for (int c = 0; c < 4; c++) images.add(image(game, r, c));
        // Eight cards with four distinct faces, each face used exactly twice.
        assertEquals(4, images.stream().distinct().count());
        for (int img : images) assertEquals(2, images.stream().filter(i -> i == img).count());

        pick(j.board, 2, 0);
        assertEquals(0, opened(game, 2));       // not started yet
        Taps.tap(game, "gameBoardMatchImage_ll_play");
        assertEquals("遊戲開始囉，請試著翻牌並配對相同圖案的卡牌", spoken(game));
        pick(j.board, 1, 0);
        assertEquals(0, opened(game, 2));       // above the cards
        // a miss: card (0,0) and the first card of another image turn back after 1 s
        int miss = images.indexOf(images.stream().filter(i -> !i.equals(images.get(0))).findFirst().get());
        pick(j.board, 2, 0);
        assertTrue(card(game, 0, 0).isFlipped());
        pick(j.board, 2 + miss / 4, miss % 4);
        // After 500 ms both cards are still open, and after 1100 ms both have closed, which bounds
        // the turn-back to that window.
        idle(500);      // the host's frames move its clock on too: bounds, not the exact millisecond
        assertEquals(2, opened(game, 2));
        idle(600);
        assertEquals(0, opened(game, 2));
        // the hint opens every card for 3 s
        Taps.tap(game, "gameBoardMatchImage_ll_hint");
        assertEquals(8, opened(game, 2));
        // Still fully open at 2.5 s and closed by 3.1 s.
        idle(2500);
        assertEquals(8, opened(game, 2));
        idle(600);
        assertEquals(0, opened(game, 2));
        // every pair found: 5 steps for 4 pairs
        for (int i = 0; i < 8; i++) {
            // When card i is not the first with its face, its partner at `first` is picked and
            // then i, so each pair takes one pick with no miss; with the earlier miss that makes
            // five picks, and four right out of five gives 80%.
            int first = images.indexOf(images.get(i));
            if (first != i) {
                pick(j.board, 2 + first / 4, first % 4);
                pick(j.board, 2 + i / 4, i % 4);
            }
        }
        DialogFragment result = (DialogFragment) ((FragmentActivity) game).getSupportFragmentManager()
                .findFragmentByTag("GameBoardMatchResultDialog");
        assertTrue(result.getDialog().isShowing());
        ViewGroup dialog = (ViewGroup) result.getDialog().getWindow().getDecorView();
        assertEquals("80%", ((TUGResultView) dialog.findViewById(R.id.gameMatchResult_resultView_accuracy)).getText());
        assertEquals("答題次數 (平均約為8次)", ((TextView) dialog.findViewById(R.id.gameMatchResult_tv_answerTimesTitle)).getText().toString());
        assertEquals("5次", ((TUGResultView) dialog.findViewById(R.id.gameMatchResult_resultView_answerTimes)).getText());
        String time = ((TextView) dialog.findViewById(R.id.gameMatchResult_tv_time)).getText().toString();
        assertTrue(time, time.matches("\\d+秒"));
        // The spoken summary reuses the same seconds text as the dialog.
        assertEquals("Guest，您總共花費" + time + "，翻牌正確率為80%，總共翻了5次卡牌", spoken(game));
        LottieAnimationView win = dialog.findViewById(R.id.gameMatchResult_lottieView_win);
        // The Lottie composition loads off the main thread, so real time is waited, up to 5 s,
        // while the looper runs; the 500 ms after it let the animation advance.
        for (long end = System.currentTimeMillis() + 5000; win.getComposition() == null && System.currentTimeMillis() < end; Thread.sleep(20))
            idle(0);
        idle(500);
        assertTrue(win.getProgress() > 0);      // the win animation plays

        // restart: a new deal, face down, ready to start
        Taps.tap(game, "gameMatchResult_ll_replay");
        assertFalse(result.isAdded());
        assertEquals(0, opened(game, 2));
        assertEquals("開始遊戲", ((TextView) game.findViewById(R.id.gameBoardMatchImage_tv_play)).getText().toString());
        // cards tapped on the screen are picks too; a missed pair takes no pick until it turns back
        Taps.tap(game, "gameBoardMatchImage_ll_play");
        // other is the first screen index after 0 whose face differs from card (0,0), a sure miss.
        int other = 1;
        while (image(game, other / 4, other % 4) == image(game, 0, 0)) other++;
        card(game, 0, 0).performClick();
        idle(500);
        card(game, other / 4, other % 4).performClick();
        // The two screen taps count as a miss, so both cards close within the 1600 ms.
        idle(1600);
        assertEquals(0, opened(game, 2));
        pick(j.board, 2, 0);
        pick(j.board, 2 + other / 4, other % 4);
        // This third pick arrives while the missed pair is still turning back, so it opens
        // nothing.
        pick(j.board, 2, 0);
        idle(1100);
        assertEquals(0, opened(game, 2));
        pick(j.board, 2, 0);
        // Once the cards have closed, the same pick opens card (0,0) as usual.
        assertTrue(card(game, 0, 0).isFlipped());
        Taps.tap(game, "gameBoardMatchImage_ll_gameMenu");
        assertTrue(game.isFinishing());
    }
}
