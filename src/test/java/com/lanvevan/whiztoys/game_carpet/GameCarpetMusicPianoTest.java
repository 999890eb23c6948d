package com.lanvevan.whiztoys.game_carpet;

import static com.lanvevan.whiztoys.game_carpet.GameCarpetLadderTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;

import com.lanvevan.whiztoys.GameCarpetActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.view.PianoKey;
import com.lanvevan.whiztoys.view.PianoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameCarpetMusicPianoTest {

    /** The menu's Music section opens the piano; on a 2x4 carpet row 0 plays the high keys, row 1 the normal ones, a sensor column each key. */
    @Test
    public void aPressOnTheCarpetPlaysAndLightsItsKey() throws Exception {
        Journey j = Journey.carpet(2, 4);
        Activity game = j.go(4, 0);
        // ShadowSoundPool records every resource loaded and played through this pool, so later
        // checks need no audio output.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(
                ((GameCarpetActivity) game).fragments.getFragment(GameCarpetMusicPianoFragment.class), "soundPool"));
        PianoView high = game.findViewById(R.id.gcMusicPiano_pianoView_high), normal = game.findViewById(R.id.gcMusicPiano_pianoView_normal);
        PianoKey a = normal.findViewById(R.id.pianoView_piano_whiteKey_a);

        j.carpet.sensors(1, 2, 0x01);    // tile (1,2), its upper right sensor: sensor column 5
        idle(0);
        assertTrue(a.isPressed());
        // The same key in the high keyboard must stay unlit, which shows that carpet row 1 drives
        // only the normal keyboard.
        assertFalse(((PianoKey) high.findViewById(R.id.pianoView_piano_whiteKey_a)).isPressed());
        assertTrue(sounds.wasResourcePlayed(R.raw.piano_sound_a));
        // The high-octave sound for the same key must not play, so the press reached exactly one
        // key.
        assertFalse(sounds.wasResourcePlayed(R.raw.piano_sound_aa));
        // 200 ms of looper time is enough for the key to drop its pressed state again, so lighting
        // is a short flash rather than a latch.
        idle(200);
        assertFalse(a.isPressed());

        j.carpet.sensors(0, 0, 0x08);    // tile (0,0), upper left: the high C
        idle(0);
        assertTrue(((PianoKey) high.findViewById(R.id.pianoView_piano_whiteKey_c)).isPressed());
        assertTrue(sounds.wasResourcePlayed(R.raw.piano_sound_cc));
        // The menu button ends the game activity rather than swapping fragments.
        Taps.tap(game, "gcMusicPiano_cstLayout_gameMenu");
        assertTrue(game.isFinishing());
    }
}
