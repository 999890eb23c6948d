package com.lanvevan.whiztoys.game_carpet.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.databinding.FragmentGameCarpetMatchMahjongBinding;
import com.lanvevan.whiztoys.game_carpet.vm.GameCarpetMatchMahjongViewModel;
import com.lanvevan.whiztoys.game_carpet.vm.MahjongConstants;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.view.TUGResultView;

import eu.davidea.flipview.FlipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The two data-binding games on the stand-in carpet, from the detail page's Go to their result dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class BindingGamesTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's timers and debounces run on real threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Journey.await(20000, condition);
    }

    private static void sleep(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity ttsReady(Activity game) {
        ShadowTextToSpeech.addLanguageAvailability(new Locale(Locale.getDefault().getLanguage()));
        shadowOf(((GameCarpetActivity) game).textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return game;
    }

    private static String spoken(Activity game) {
        return shadowOf(((GameCarpetActivity) game).textToSpeech).getLastSpokenText();
    }

    private static FlipView card(Activity game, int pos) {
        RecyclerView cards = game.findViewById(R.id.gcMatchMj_recycler_cards);
        return cards.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.itemGcMatchMj_flipCard);
    }

    /** The tile image on a card's face. */
    private static int image(Activity game, int pos) {
        ImageView face = card(game, pos).getRearLayout().findViewById(R.id.gcMatchMjCard_iv_image);
        return shadowOf(face.getDrawable()).getCreatedFromResId();
    }

    private static List<Integer> opened(Activity game) {
        List<Integer> open = new ArrayList<>();
        for (int p = 0; p < 9; p++) if (p != 4 && card(game, p).isFlipped()) open.add(p);
        return open;
    }

    /** A press on the carpet tile of a card, held past the game's 200 ms debounce. */
    private static void step(Journey j, int pos) throws InterruptedException {
        j.carpet.press(pos / 3, pos % 3);
        sleep(300);
        j.carpet.release(pos / 3, pos % 3);
        sleep(300);
    }

    /** Mahjong: pairs on the 3x3 carpet, a debounced double press, a miss, the encouragement after 12 s, the result, play again and menu. */
    @Test
    public void mahjongPlaysToTheResult() throws Exception {
        Journey j = Journey.carpet(3, 3);
        Activity game = ttsReady(j.go(0, 2));
        GameCarpetMatchMahjongFragment fragment = (GameCarpetMatchMahjongFragment) ((GameCarpetActivity) game).fragments.getFragment(GameCarpetMatchMahjongFragment.class);
        GameCarpetMatchMahjongViewModel vm = ReflectionHelpers.getField(fragment, "viewModel");
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(vm, "soundPool"));
        FragmentGameCarpetMatchMahjongBinding binding = ReflectionHelpers.getField(fragment, "binding");
        assertEquals(R.id.gcMatchMj_iv_play, binding.gcMatchMjIvPlay.getId());
        List<Integer> images = new ArrayList<>();
        for (int p = 0; p < 9; p++) if (p != 4) images.add(image(game, p));
        assertEquals(4, images.stream().distinct().count());
        for (int img : images) assertEquals(2, images.stream().filter(i -> i == img).count());
        assertNotEquals(View.VISIBLE, card(game, 4).getVisibility());
        images.add(4, 0);

        step(j, 0);
        assertEquals(List.of(), opened(game));      // not started
        Taps.tap(game, "gcMatchMj_cstLayout_play");
        waitFor(() -> text(game, R.id.gcMatchMj_tv_play).equals("Pause"));
        // two presses within 200 ms: only the later one counts
        int b = images.lastIndexOf(images.get(0)), c = 1;            // b pairs with 0; c does not with b
        while (c == 4 || c == b || images.get(c).equals(images.get(b))) c++;
        j.carpet.press(0, 0);
        j.carpet.press(b / 3, b % 3);
        sleep(300);
        assertEquals(List.of(b), opened(game));
        String name = MahjongConstants.INSTANCE.getNameList().get(MahjongConstants.INSTANCE.getImgList().indexOf(images.get(b)));
        assertEquals(name, spoken(game));
        // a miss, tapped: both turn back (after a second)
        card(game, c).performClick();
        sleep(300);
        assertEquals(List.of(Math.min(b, c), Math.max(b, c)), opened(game));
        waitFor(() -> opened(game).isEmpty());
        // no pair for 12 s: the encouragement plays as the clock passes 12 s
        waitFor(() -> text(game, R.id.gcMatchMj_tv_clock).equals("00:12"));
        assertFalse(sounds.wasResourcePlayed(R.raw.mahjong_encourage_01) || sounds.wasResourcePlayed(R.raw.mahjong_encourage_02));
        waitFor(() -> text(game, R.id.gcMatchMj_tv_clock).equals("00:13"));
        assertTrue(sounds.wasResourcePlayed(R.raw.mahjong_encourage_01) || sounds.wasResourcePlayed(R.raw.mahjong_encourage_02));
        // every pair: the first card pressed, the second tapped; pairs stay open
        for (int p = 0; p < 9; p++) {
            int first = images.indexOf(images.get(p));
            if (p != 4 && first != p) {
                step(j, first);
                card(game, p).performClick();
                sleep(300);
            }
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("80%", ((TUGResultView) result.findViewById(R.id.gameMatchResult_resultView_accuracy)).getText());
        assertEquals("Steps: 10", ((TextView) result.findViewById(R.id.gameMatchResult_tv_steps_title)).getText().toString());
        assertEquals(8, opened(game).size());

        Taps.tap(game, "gameMatchResult_ll_replay");
        assertFalse(result.isShowing());
        waitFor(() -> opened(game).isEmpty());
        assertEquals("Play", text(game, R.id.gcMatchMj_tv_play));
        for (int p = 0; p < 9; p++) if (p != 4) assertEquals(vm.getMahjongs().get(p).getImg(), image(game, p));
        Taps.tap(game, "gcMatchMj_cstLayout_toMenu");
        waitFor(game::isFinishing);
    }

    /** One frame of a foot on carpet tile (row, 0): which of its four sensors it presses (bits 0x08 0x04 0x02 0x01). */
    private static void foot(Journey j, int row, int bits, long hold) throws InterruptedException {
        j.carpet.sensors(row, 0, bits);
        sleep(hold);
        j.carpet.release(row, 0);
        sleep(100);
    }

    /** Play, the count-down, then a walk of 6 steps up the 8x1 carpet (the first on the given sensors), the turn, 6 steps back, sitting; the result dialog and the seconds the walk took. */
    private static Object[] walk(Journey j, Activity game, long hold, int first) throws InterruptedException {
        long clock = SystemClock.uptimeMillis();
        Taps.tap(game, "gameCarpetTugNew_cstLayout_play");
        View countDown = game.findViewById(R.id.gameCarpetTugNew_cstLayout_countDown);
        waitFor(() -> countDown.getVisibility() == View.GONE && text(game, R.id.gameCarpetTugNew_tv_play).equals("Pause test"));
        assertTrue(SystemClock.uptimeMillis() - clock >= 2999);   // the count-down's 3 s ran first
        long start = System.currentTimeMillis();
        assertEquals("Walk forward to the end of the mat.", text(game, R.id.gameCarpetTugNew_tv_hint));
        for (int row = 6; row >= 1; row--) foot(j, row, row == 6 ? first : row % 2 == 0 ? 0x01 : 0x08, hold);   // right, left, ...
        foot(j, 0, 0x0F, hold);
        assertEquals("Turn around.", text(game, R.id.gameCarpetTugNew_tv_hint));
        for (int row = 1; row <= 6; row++) {
            foot(j, row, row % 2 == 1 ? 0x08 : 0x01, hold);
            assertEquals("Walk back to the chair.", text(game, R.id.gameCarpetTugNew_tv_hint));
        }
        j.carpet.press(7, 0);
        sleep(300);
        assertEquals("Sit down.", text(game, R.id.gameCarpetTugNew_tv_hint));
        j.carpet.release(7, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return new Object[]{ShadowDialog.getLatestDialog(), (System.currentTimeMillis() - start) / 1000f};
    }

    /** New walk test: carpet settings, the count-down, the stages, the result shown and spoken, twice (play again), menu and the settings restored. */
    @Test
    @Config(qualifiers = "+zh-rTW")
    public void newWalkTestRunsItsStagesToTheResult() throws Exception {
        Journey j = Journey.carpet(8, 1);
        ActivityController<GameCarpetActivity> controller = Robolectric.buildActivity(GameCarpetActivity.class, j.choose(2, 1)).setup();
        Activity game = ttsReady(controller.get());
        waitFor(() -> j.carpet.sampleRate == 0.4f && j.carpet.threshold == 2);
        for (int run = 0; run < 2; run++) {
            long hold = run == 0 ? 300 : 500;                      // the replay walks slower
            Object[] walked = walk(j, game, hold, run == 0 ? 0x01 : 0x02);   // the replay starts on the tile's lower half
            Dialog result = (Dialog) walked[0];
            String total = ((TextView) result.findViewById(R.id.gamCarpetTugResult_tv_timeTitle)).getText().toString();
            float seconds = Float.parseFloat(total.replaceAll("[^0-9.]", ""));
            assertTrue(total, seconds > 0.7f * (float) walked[1] && seconds <= (float) walked[1] + 0.2f);
            assertEquals("12 steps", ((TextView) result.findViewById(R.id.gamCarpetTugResult_tv_totalStep)).getText().toString());
            String length = run == 0 ? "50.0" : "52.1";                 // starting a quarter tile back adds 25 cm to the first left step and the 12 steps' 600
            assertEquals("Average step length: " + length + " cm", ((TextView) result.findViewById(R.id.gamCarpetTugResult_tv_weightTitle)).getText().toString());
            assertEquals(run == 0 ? "Left 50%" : "Left 52%", ((TextView) result.findViewById(R.id.gamCarpetTugResult_tv_weightLeft)).getText().toString());
            String freq = ((TextView) result.findViewById(R.id.gamCarpetTugResult_tv_stepFrequency)).getText().toString();
            float perMinute = Float.parseFloat(freq.replaceAll("[^0-9.]", ""));
            assertTrue(freq, perMinute > 45000f / (hold + 100) && perMinute < 78000f / (hold + 100));  // a step every hold + 0.1 s
            assertTrue(spoken(game), spoken(game).startsWith("Guest，您總共花費" + total.substring(12, total.length() - 2) + "秒，測驗中您走了12步，平均步長" + length + "公分"));
            if (run == 0) {                                        // leaving the app with the result shown parcels its state
                Bundle saved = new Bundle();
                controller.pause().stop().saveInstanceState(saved);
                Parcel parcel = Parcel.obtain();
                saved.writeToParcel(parcel, 0);
                parcel.recycle();
                controller.start().resume();
            }
            Taps.tap(game, run == 0 ? "gamCarpetTugResult_ll_replay" : "gamCarpetTugResult_ll_toMenu");
            assertFalse(result.isShowing());
        }
        assertTrue(game.isFinishing());
        controller.pause().stop().destroy();
        waitFor(() -> j.carpet.threshold == 0);
        assertEquals(0.08f, j.carpet.sampleRate, 0);
    }
}
