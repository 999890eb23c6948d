package com.lanvevan.whiztoys.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Taps views by their id names, as a user does, and follows the activities that the taps start. */
public final class Taps {
    private Taps() {
    }

    /** The taps of -Dstart.journey (carpet or board: guest, the tile, the toy, the player, Next), then those of -Dstart.taps. */
    public static String requested() {
        String journey = System.getProperty("start.journey", "");
        String toGame = journey.isEmpty() ? "" : "login_content_btn_guest,main_content_rl_game" + (journey.equals("board") ? "Board" : "Carpet")
                + ",itemGameMenuDevices_rl_root,itemGameMenuPlayers_rl_root,gameMenuHome_btn_next,";
        return toGame + System.getProperty("start.taps", "");
    }

    /** Taps each name of a comma-separated list in turn, printing each screen before its tap; returns the screen on top at the end. */
    public static Activity run(Activity activity, String taps) {
        for (String name : taps.split(",")) {
            if (name.trim().isEmpty()) continue;
            AppStart.printScreen(activity);
            System.out.println("Tap: " + name.trim());
            activity = tap(activity, name.trim());
        }
        return activity;
    }

    /** Taps the first shown view with that id name, on the screen or in its dialog; returns the activity the tap started, else this one. */
    public static Activity tap(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) view = dialog.findViewById(id);
        if (view == null) throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) return activity;
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(cls, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return started;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
