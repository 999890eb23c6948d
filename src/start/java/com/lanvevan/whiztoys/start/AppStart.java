/*
 * main runs the nested Run test through JUnitCore, so Robolectric's runner supplies the Android
 * environment; it prints every failure's trace and exits with 0 only when the run succeeded.
 * Run.start first brings up the StandIn servers and the MQTT broker at the endpoints kept in the
 * app's own resources, then puts a 3x3 carpet and a 4x4 board in range, and only after that
 * launches the app. This order means the servers and toys already exist when the first activity is
 * created. AppStartTest and Taps also call launch(), and Taps.run calls printScreen before each
 * tap to print the same text dump that Run prints once at the end.
 */
package com.lanvevan.whiztoys.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevan.standin.StandInBoard;
import com.lanvevan.standin.StandInCarpet;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host, Robolectric: the application class, then the manifest's LAUNCHER
 * activity, as Android starts them, with a stand-in carpet and board in BLE range; then the taps that
 * -Dstart.taps or -Dstart.journey ask for (Taps). It writes the last screen to target/start.png and prints its texts.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers give a 1024 by 600 dp landscape screen at mdpi, where one dp is one pixel, so
     * the saved PNG is about 1024 by 600 pixels; NATIVE graphics make drawing onto a Canvas
     * produce real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1024dp-h600dp-land-mdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            new com.lanvevan.standin.TrainingStandIn(RuntimeEnvironment.getApplication().getString(com.lanvevan.whiztoys.R.string.dalrito_api_url));
            android.content.res.Resources settings = RuntimeEnvironment.getApplication().getResources();
            com.lanvevan.standin.DynamoDbStandIn.start(settings.getString(com.lanvevan.whiztoys.R.string.dynamodb_endpoint));
            com.lanvevan.standin.IotStandIn.start(settings.getString(com.lanvevan.whiztoys.R.string.iot_endpoint));
            com.lanvevan.standin.CognitoStandIn.start(RuntimeEnvironment.getApplication());
            com.lanvevan.standin.FaceMemberStandIn.start(settings.getString(com.lanvevan.whiztoys.R.string.papago_api_url));
            com.lanvevan.standin.MqttBroker.start(settings.getString(com.lanvevan.whiztoys.R.string.mqtt_host), settings.getInteger(com.lanvevan.whiztoys.R.integer.mqtt_port));
            // The toys join before launch(), so scans that the app starts will find them; the two
            // MAC addresses differ, so each toy is a separate device.
            Toys.inRange(new StandInCarpet("C0:FE:E0:00:00:01", 3, 3));
            Toys.inRange(new StandInBoard("C0:FE:E0:00:00:02", 4, 4));
            Activity activity = Taps.run(launch(), Taps.requested());
            // Runs the work still posted on the main looper, so the screen drawn below shows the
            // effects of the last tap.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height, so this needs a decor view that
            // is already laid out, which setup() and the idle above provide.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories: if target is missing, this throws
            // before any PNG is written.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + activity.getClass().getName() + " (target/start.png)");
            printTexts(root);
        }
    }

    /** Starts the LAUNCHER activity that the manifest names, on a host with no browser and with a keystore. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        com.lanvevan.standin.AndroidKeyStoreStandIn.install(); // the device's keystore, which the host lacks
        // This is null when the manifest names no LAUNCHER activity, and the next line then fails
        // on getComponent().
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // user launch would.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void printScreen(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped along with all its
     * children, and a TextView with neither text nor hint prints nothing. A hint is printed, in
     * brackets, only when the text is empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) System.out.println("  " + text);
            else if (hint != null && hint.length() > 0) System.out.println("  [" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
