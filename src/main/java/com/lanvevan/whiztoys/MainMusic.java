package com.lanvevan.whiztoys;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The menus' background music: one looping MediaPlayer for the whole app.
 */
public class MainMusic {
    private static MediaPlayer mediaPlayer;
    private static int playingResId;

    /** Starts the raw resource looping; the same music already playing goes on uninterrupted. */
    public static synchronized void startMusic(Context context, int resId) {
        if (mediaPlayer != null && playingResId == resId && mediaPlayer.isPlaying()) return;
        stopMusic();
        mediaPlayer = MediaPlayer.create(context.getApplicationContext(), resId);
        if (mediaPlayer == null) return;
        playingResId = resId;
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    public static synchronized void stopMusic() {
        if (mediaPlayer == null) return;
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
