package com.lanvevan.whiztoys.game_carpet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.GameMenuActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.dialog.RealityOrientationDialog;
import com.lanvevan.whiztoys.game_menu.GameMenuDetailCarpetFragment;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.utils.RealityOrientationHelper;

import eu.davidea.flipview.FlipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/** The four card games of category 0 on the stand-in carpet, from the detail page's Go to their result dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MatchGamesTest {
    /**
     * The carpet journey of the current test; start sets it, and playTwice uses its carpet, game
     * and menu activities.
     */
    private Journey j;
    private GameCarpetActivity game;
    /**
     * The view-id prefix shared by a game's cards and buttons, such as prefix + "_ll_play".
     */
    private String prefix;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(int gameId, String viewPrefix) throws Exception {
        j = Journey.carpet(3, 3);
        game = (GameCarpetActivity) j.go(0, gameId);
        prefix = viewPrefix;
        // an engine that has the language (not only this country's variant): the app takes it
        ShadowTextToSpeech.addLanguageAvailability(new Locale(Locale.getDefault().getLanguage()));
        // The shadow engine stores the init listener without calling it, so the test reports
        // SUCCESS itself so that the game can start speaking.
        shadowOf(game.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /**
     * Looks cards up by name at run time: r=1, c=2 gives prefix + "_fv_12". This only works
     * because both indices are single digits.
     */
    private FlipView card(int r, int c) {
        return game.findViewById(res(prefix + "_fv_" + r + c, "id"));
    }

    /**
     * Scans positions in rising order, so the list is always sorted; for example, cards at 5 and 0
     * open give [0, 5]. The assertion after a miss relies on that order.
     */
    private List<Integer> open() {
        List<Integer> open = new ArrayList<>();
        for (int p = 0; p < 9; p++) if (p != 4 && card(p / 3, p % 3).isFlipped()) open.add(p);
        return open;
    }

    private void step(int p) {
        // Position p uses the same 3r + c numbering as open, so step(4) is the empty centre.
        j.step(p);
    }

    private static int image(View face) {
        // Robolectric's drawable shadow reports the resource id the image was created from, which
        // serves as the face's identity.
        return shadowOf(((ImageView) face.findViewById(R.id.gameCarpetMatchImageCard_iv_image)).getDrawable()).getCreatedFromResId();
    }

    private boolean music() {
        // Reads the private mediaPlayer of whatever fragment currently fills the content area, so
        // it follows the game that is shown.
        return ((MediaPlayer) ReflectionHelpers.getField(game.getSupportFragmentManager().findFragmentById(R.id.gameCarpet_rl_content), "mediaPlayer")).isPlaying();
    }

    private int res(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type.
        return game.getResources().getIdentifier(name, type, game.getPackageName());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Plays a game twice (restart between) and leaves by the result's menu; pairOf names a card face's pair by the game's rule. */
    private void playTwice(Function<View, Object> pairOf) throws Exception {
        // Round 0 also checks the music across pause and resume and waits out a memory time. Round
        // 1 shows that a replay starts over with every card face down.
        for (int round = 0; round < 2; round++) {
            assertEquals(List.of(), open());
            Taps.tap(game, prefix + "_ll_play");
            // The centre holds no card, so a 3x3 grid deals 8.
            assertEquals(8, open().size());             // the hint stage shows every card
            if (round == 0) {                           // leaving the app stops the music, coming back plays it on
                j.game.pause().stop();
                assertFalse(music());
                j.game.start().resume();
                assertTrue(music());
            }
            // LinkedHashMap keeps the first-seen order of pair keys. Because positions are scanned
            // from 0, dealt.get(0) is the pair holding position 0.
            Map<Object, List<Integer>> pairs = new LinkedHashMap<>();
            for (int p = 0; p < 9; p++)
                if (p != 4) pairs.computeIfAbsent(pairOf.apply(card(p / 3, p % 3).getRearLayout()), k -> new ArrayList<>()).add(p);
            assertEquals(4, pairs.size());
            List<List<Integer>> dealt = new ArrayList<>(pairs.values());
            for (List<Integer> pair : dealt) assertEquals(2, pair.size());
            // This wall-clock wait of at least 2 s during the hint stage is what makes the
            // memory-time check at the result hold in round 0.
            if (round == 0) for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) idle();

            step(4);                                    // the centre holds no card: it ends the hint
            assertEquals(List.of(), open());
            // a and b are the first cards of two different pairs, so stepping on both is always a
            // miss.
            int a = dealt.get(0).get(0), b = dealt.get(1).get(0);
            step(a);
            assertEquals(List.of(a), open());
            step(4);
            step(b);                                    // a miss: both show, then turn back
            assertEquals(List.of(Math.min(a, b), Math.max(a, b)), open());
            // One second of looper time lets the two mismatched cards turn face down again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of(), open());
            Taps.tap(game, prefix + "_ll_hint");        // the hint shows the cards again; the next step covers the others
            assertEquals(8, open().size());
            for (List<Integer> pair : dealt) {
                step(pair.get(0));
                // After the first step of the first pair, only that card is open, which shows that
                // the step covered the hint's other cards.
                if (pair == dealt.get(0)) assertEquals(pair.subList(0, 1), open());
                step(pair.get(1));
            }
            // Matched cards stay face up, so all 8 are open once the last pair is found.
            assertEquals(8, open().size());

            Fragment f = game.getSupportFragmentManager().findFragmentById(R.id.gameCarpet_rl_content);
            // The result dialog is a child of the game fragment and is found by its tag.
            DialogFragment shown = (DialogFragment) f.getChildFragmentManager().findFragmentByTag("GameCarpetMatchResultDialog");
            Dialog d = shown.getDialog();
            assertTrue(d.isShowing());
            GameCarpetMatchResult r = shown.requireArguments().getParcelable("GameCarpetMatchResult");
            // Five turns means one miss plus four matches, so accuracy is 4/5 = 80%. The steps
            // label shows 10 because each turn flips two cards.
            assertEquals(5, r.getStep());
            assertEquals("80%", ((com.lanvevan.whiztoys.view.TUGResultView) d.findViewById(R.id.gameMatchResult_resultView_accuracy)).getText());
            assertEquals("Steps: 10", text(d, R.id.gameMatchResult_tv_steps_title));
            // Memory time counts only the hint stage, so it can be at most the total time; only
            // round 0 waits long enough to guarantee 2 s.
            if (round == 0) assertTrue(r.getMemoryTime() >= 2 && r.getTime() >= r.getMemoryTime());
            assertEquals(String.format("%.1f s", (float) r.getMemoryTime()), text(d, R.id.gameCarpetMatchResult_tv_memoryTime));
            // The game-time label is total time minus memory time, formatted to one decimal like
            // the memory label.
            assertEquals(String.format("%.1f s", (float) (r.getTime() - r.getMemoryTime())), text(d, R.id.gameCarpetMatchResult_tv_gameTime));
            Taps.tap(game, round == 0 ? "gameMatchResult_ll_replay" : "gameMatchResult_ll_toMenu");
            assertFalse(d.isShowing());
        }
        // Leaving by the result's menu finishes only the game activity, and the menu activity
        // comes back showing its carpet detail page.
        assertTrue(game.isFinishing());
        assertFalse(j.menu.isFinishing());
        assertTrue(((GameMenuActivity) j.menu).fragments.getFragment(GameMenuDetailCarpetFragment.class).isVisible());
    }

    /** Colour, in Chinese: the day is shown and said, each card's colour and the result are said. */
    @Test
    @Config(qualifiers = "zh-rTW-w1024dp-h600dp-land-mdpi")
    public void colourPairsByColourAndSpeaks() throws Exception {
        start(0, "gameCarpetMatchColor");
        // The date dialog that opening the game shows is the latest dialog at this point.
        Dialog day = ShadowDialog.getLatestDialog();
        RealityOrientationHelper helper = RealityOrientationHelper.getInstance(game);
        LocalDate today = LocalDate.now();
        assertEquals(String.valueOf(today.getDayOfMonth()), text(day, R.id.realityDialog_tv_day));
        String yearMonth = today.getYear() + "年" + today.getMonthValue() + "月";
        assertEquals(yearMonth, text(day, R.id.realityDialog_tv_year));
        assertEquals(helper.getWeekDay(), text(day, R.id.realityDialog_tv_weekDay));
        assertEquals(helper.getHoliday(), text(day, R.id.realityDialog_tv_holiday));
        String[] seasons = {"winter", "spring", "summer", "autumn"}, weathers = {"cold", "warm", "hot", "cool"};
        // Maps months to season index 0..3: December gives 12 % 12 / 3 = 0 (winter), March gives 1
        // (spring), June 2 (summer), and November 11 / 3 = 3 (autumn). The same index picks the
        // weather string and both icons.
        int s = today.getMonthValue() % 12 / 3;
        assertEquals(helper.getSeason(), text(day, R.id.realityDialog_tv_season));
        assertEquals(game.getString(res("reality_season_" + seasons[s], "string")), helper.getSeason());
        assertEquals(game.getString(res("reality_weather_" + weathers[s], "string")), text(day, R.id.realityDialog_tv_weather));
        assertEquals(res("ic_season_" + seasons[s], "drawable"), shadowOf(((ImageView) day.findViewById(R.id.realityDialog_iv_season)).getDrawable()).getCreatedFromResId());
        assertEquals(res("ic_weather_" + weathers[s], "drawable"), shadowOf(((ImageView) day.findViewById(R.id.realityDialog_iv_weather)).getDrawable()).getCreatedFromResId());
        // One second of looper time lets the game speak the date after the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowTextToSpeech tts = shadowOf(game.textToSpeech);
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith("今天是" + yearMonth + today.getDayOfMonth() + "日"));

        playTwice(face -> ((TextView) face.findViewById(R.id.gameCarpetMatchColorCard_tv_name)).getText().toString());
        // The spoken list holds each card's colour name, which the colour game speaks as cards
        // turn.
        assertTrue(tts.getSpokenTextList().containsAll(List.of("Red", "Green", "Blue", "Yellow")));
        // The spoken result sentence ends with the same 80% accuracy and the five turns checked in
        // the dialog.
        assertTrue(tts.getSpokenTextList().stream().anyMatch(t -> t.endsWith("翻牌正確率為80%，總共翻了5次卡牌")));
    }

    /** Image: an animal and its food make a pair. */
    @Test
    public void imagePairsAnAnimalWithItsFood() throws Exception {
        start(1, "gameCarpetMatchImage");
        // Each row is one pair of an animal and its food, and pairIn uses the row index as the
        // pair key.
        int[][] food = {{R.mipmap.img_game_carpet_match_monkey, R.mipmap.img_game_carpet_match_banana},
                {R.mipmap.img_game_carpet_match_panda, R.mipmap.img_game_carpet_match_bamboo},
                {R.mipmap.img_game_carpet_match_dog, R.mipmap.img_game_carpet_match_bone},
                {R.mipmap.img_game_carpet_match_bird, R.mipmap.img_game_carpet_match_earthwarm}};
        playTwice(face -> pairIn(food, image(face)));
    }

    /** Robot: two equal robots make a pair; the day can be called up again. */
    @Test
    public void robotPairsEqualRobots() throws Exception {
        start(3, "gameCarpetMatchImage");
        Taps.tap(game, prefix + "_imBtn_reality");
        // Opening the game already shows one day dialog, so tapping the button adds a second,
        // giving two RealityOrientationDialog children.
        assertEquals(2, game.getSupportFragmentManager().findFragmentById(R.id.gameCarpet_rl_content).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RealityOrientationDialog).count());
        playTwice(MatchGamesTest::image);
    }

    /** Robot 2: a robot and its vehicle make a pair. */
    @Test
    public void robot2PairsARobotWithItsVehicle() throws Exception {
        start(4, "gameCarpetMatchImage");
        // Each row pairs a robot image with its vehicle image.
        int[][] vehicle = {{R.drawable.img_game_match_robot_bot_01, R.drawable.img_game_match_robot_tank},
                {R.drawable.img_game_match_robot_bot_02, R.drawable.img_game_match_robot_swim},
                {R.drawable.img_game_match_robot_bot_03, R.drawable.img_game_match_robot_rocket},
                {R.drawable.img_game_match_robot_bot_04, R.drawable.img_game_match_robot_pad}};
        playTwice(face -> pairIn(vehicle, image(face)));
    }

    /**
     * Linear search over the rows; an image found in no row throws AssertionError, which fails the
     * test instead of grouping the card wrongly.
     */
    private static int pairIn(int[][] pairs, int image) {
        for (int i = 0; i < pairs.length; i++) if (pairs[i][0] == image || pairs[i][1] == image) return i;
        throw new AssertionError("no pair has image " + image);
    }
}
