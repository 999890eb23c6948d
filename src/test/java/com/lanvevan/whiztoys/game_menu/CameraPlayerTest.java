/*
 * Robolectric tests of choosing a player from the game menu, either by scanning a QR code or by
 * face lookup. Each test reaches the menu through openGameMenu and taps a row of the player list
 * with tapPlayerRow. It then builds the screen that tap started, and where that screen finishes it
 * hands the result back to the menu by hand. FrameCamera keeps the last opened camera in a static
 * field, so that frames built by frame can be pushed into it. The face tests instead call the
 * detector view's listener directly with such a frame.
 */
package com.lanvevan.whiztoys.game_menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.face.Face3DAngle;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.LivenessInfo;
import com.dalrito.mylibrary.ApiEncrypt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvevan.papago_face_detector.FaceDetectorView;
import com.lanvevan.papago_face_detector.FacePreviewInfo;
import com.lanvevan.standin.FaceMemberStandIn;
import com.lanvevan.standin.StandInCarpet;
import com.lanvevan.whiztoys.GameMenuActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.LoginActivity;
import com.lanvevan.whiztoys.MainActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.game_menu.ui.PakkaFaceDetectorActivity;
import com.lanvevan.whiztoys.items.Games;
import com.lanvevan.whiztoys.items.OPiconPlayer;
import com.lanvevan.whiztoys.items.PakkaPlayer;
import com.lanvevan.whiztoys.start.Taps;
import com.lanvevan.whiztoys.start.Toys;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

/**
 * The tablet qualifiers and the FrameCamera shadow apply to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = CameraPlayerTest.FrameCamera.class)
public class CameraPlayerTest {

    /** The camera the app opened last, so the test can hand it preview frames. */
    @Implements(Camera.class)
    public static class FrameCamera extends ShadowCamera {
        /**
         * Static, so it is shared across tests and replaced on every open; tests read it only
         * after the app has opened its camera.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // Delegates to ShadowCamera and records the camera it returns.
            return opened = ShadowCamera.open();
        }

        @Implementation
        protected static Camera open(int id) {
            return opened = ShadowCamera.open(id);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After the app's start, signed in through DalriTo's hand-back, the carpet tile opens the menu; a stand-in carpet is in range and chosen. */
    private static GameMenuActivity openGameMenu() throws Exception {
        Journey.freshApp();
        Application app = RuntimeEnvironment.getApplication();
        // A launch intent marked as a return, carrying member login JSON. The name is encrypted
        // with ApiEncrypt and then quoted so it stays a valid JSON string.
        Intent back = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("return", true)
                .putExtra("loginData", "{\"data\":{\"account\":\"a\",\"areaName\":\"b\",\"memberID\":\"7\",\"memberCode\":\"m7\","
                        + "\"name\":" + JSONObject.quote(ApiEncrypt.encryptData("Lin")) + ",\"birthday\":\"2015\",\"sex\":\"1\",\"height\":\"110\",\"weight\":\"20\",\"fraction\":\"0\"}}");
        Activity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        // MainActivity is built from the intent that LoginActivity started, so the sign-in carries
        // over.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // A 3x3 carpet is put in range before the menu opens; the device row tapped below chooses
        // it.
        Toys.inRange(new StandInCarpet("C0:FE:E0:00:14:01", 3, 3));
        // Taps.tap returns the activity the tap started, here the game menu.
        GameMenuActivity menu = (GameMenuActivity) Taps.tap(main, "main_content_rl_gameCarpet");
        Taps.tap(menu, "itemGameMenuDevices_rl_root");
        return menu;
    }

    /** Taps a fixed row of the player list (0: QR code, 1: face) and returns the screen it starts. */
    private static Intent tapPlayerRow(GameMenuActivity menu, int row) {
        ((ListView) menu.findViewById(R.id.gameMenuHome_lv_players)).getChildAt(row).performClick();
        // Idling lets the click's start request run before the next started activity is read.
        idle();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** An NV21 preview frame (640x480, the camera's preview size) showing text as a QR code, or blank; the face tests use its bytes as a face's. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds a full luma plane followed by a half-size chroma plane: 307200 luma bytes
        // plus 153600 chroma bytes. Chroma is set to the neutral 128 and luma to white.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
        if (text != null) {
            // Each dark module of the 160x160 code becomes a black luma pixel in rows 60 to 219
            // and columns 240 to 399, which centres it across the 640 width.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
            for (int y = 0; y < 160; y++)
                for (int x = 0; x < 160; x++)
                    if (code.get(x, y)) nv21[(y + 60) * 640 + x + 240] = 0;
        }
        return nv21;
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper before each check. It returns false
     * on timeout, so callers assert on its result.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return true;
        }
        return false;
    }

    /** Whether a shown view under root has exactly this text. */
    private static boolean shows(View view, String text) {
        // Depth-first search: a TextView matches only if isShown, which also needs every ancestor
        // to be visible. Otherwise the children of a ViewGroup are searched in order.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The menu's face row opens the detector, with the camera allowed. */
    private static Activity openDetector(GameMenuActivity menu, Intent face) {
        assertEquals(PakkaFaceDetectorActivity.class.getName(), face.getComponent().getClassName());
        // Granting the camera permission before the build lets the detector open the camera
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity detector = Robolectric.buildActivity(PakkaFaceDetectorActivity.class, face).setup().get();
        idle();
        return detector;
    }

    /** The detector's view reports one face in the circle with the frame's bytes, as it does on a detection. */
    private static void faceDetected(Activity detector, byte[] frame) {
        // The detector view is taken to be the first child of the scanner layout.
        FaceDetectorView view = (FaceDetectorView) ((ViewGroup) detector.findViewById(R.id.detector_cst_layout_scanner)).getChildAt(0);
        // Default-constructed face, liveness and angle objects go with the frame; the known-face
        // test relies on the frame bytes matching the enrolled ones.
        view.getFaceDetectorListener().onFaceDetected(new FacePreviewInfo(new FaceInfo(), new LivenessInfo(), new Face3DAngle(), 0), frame);
        idle();
    }

    @Before
    public void startFaceMemberService() throws Exception {
        // Started at the URL from the app's papago_api_url string, so the detector's member
        // lookups reach it.
        FaceMemberStandIn.start(RuntimeEnvironment.getApplication().getString(R.string.papago_api_url));
    }

    @Test
    public void qrCodeChoosesAnOPiconPlayer() throws Exception {
        GameMenuActivity menu = openGameMenu();
        Intent scan = tapPlayerRow(menu, 0);
        assertEquals(QRCodeScannerActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<QRCodeScannerActivity> controller = Robolectric.buildActivity(QRCodeScannerActivity.class, scan).setup();
        Activity scanner = controller.get();
        View hint = scanner.findViewById(R.id.qrcodeScan_tv_permission);
        // Without the camera permission the scanner shows this hint, and clicking it requests the
        // permission.
        assertTrue(hint.isShown());
        hint.performClick();
        idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(scanner).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, ask.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is made in the shadow application first, and then the result is delivered by
        // hand, since no permission dialog runs here.
        scanner.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The hint hides once the permission is granted.
        assertFalse(hint.isShown());
        controller.pause().resume(); // as the permission dialog leaves
        idle();
        // FrameCamera.opened now holds the camera the scanner opened on resume.
        ShadowCamera camera = shadowOf(FrameCamera.opened);
        // A blank frame decodes to nothing, so the scanner stays open; the QR frame then makes it
        // finish.
        camera.invokePreviewCallback(frame(null));
        assertFalse(scanner.isFinishing());
        camera.invokePreviewCallback(frame("OP-0042"));
        idle();
        assertTrue(scanner.isFinishing());
        // Results are not passed between separately built activities, so the scanner's result code
        // and intent are handed to the menu by hand.
        shadowOf(menu).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
        // The scanned text becomes the OPiconPlayer's identifier.
        assertEquals("OP-0042", ((OPiconPlayer) Games.getInstance(menu).getPlayer()).getIdentifier());
        // The detail page's Go button appearing shows that the player and carpet are connected.
        assertTrue(waitFor(() -> menu.findViewById(R.id.gameMenuDetailCarpet_btn_goGame) != null)); // connected: the detail page
    }

    @Test
    public void faceDetectorShowsTheRefusedActivation() throws Exception {
        GameMenuActivity menu = openGameMenu();
        Activity detector = openDetector(menu, tapPlayerRow(menu, 1));
        assertTrue(waitFor(() -> shows(detector.findViewById(R.id.detector_cst_layout_scanner),
                detector.getString(R.string.detector_message_engine_refused, 90113))));
        assertTrue(shows(detector.getWindow().getDecorView(), detector.getString(R.string.detector_message_no_face)));
    }

    @Test
    public void knownFaceBecomesAPakkaPlayer() throws Exception {
        GameMenuActivity menu = openGameMenu();
        Intent face = tapPlayerRow(menu, 1);
        Activity detector = openDetector(menu, face);
        byte[] frame = frame("a face");
        // The face service enrols this exact frame with a member id and name before detection, so
        // the lookup finds it.
        FaceMemberStandIn.enrol(frame, "P-31", "Ming");
        faceDetected(detector, frame);
        // The success text is formatted with the member's id and name.
        assertTrue(waitFor(() -> shows(detector.getWindow().getDecorView(), detector.getString(R.string.search_member_success, "P-31", "Ming"))));
        detector.findViewById(R.id.searchMember_btn_confirm).performClick();
        idle();
        // Confirming a found member finishes the detector with a result, which is then handed to
        // the menu as in the QR test.
        assertTrue(detector.isFinishing());
        shadowOf(menu).receiveResult(face, shadowOf(detector).getResultCode(), shadowOf(detector).getResultIntent());
        idle();
        PakkaPlayer player = (PakkaPlayer) Games.getInstance(menu).getPlayer();
        // The chosen player is a PakkaPlayer whose line id and name come from the enrolled member.
        assertEquals("P-31", player.getLineId());
        assertEquals("Ming", player.getName());
    }

    @Test
    public void unknownFaceShowsTheErrorAndConfirmGoesBackToTheDetector() throws Exception {
        GameMenuActivity menu = openGameMenu();
        Activity detector = openDetector(menu, tapPlayerRow(menu, 1));
        // This frame was never enrolled, so the lookup fails.
        faceDetected(detector, frame("a stranger"));
        assertTrue(waitFor(() -> shows(detector.getWindow().getDecorView(), detector.getString(R.string.search_member_error))));
        detector.findViewById(R.id.searchMember_btn_confirm).performClick();
        idle();
        // Confirming the error keeps the detector open: the member panel's confirm button is gone
        // and the scanner layout is back.
        assertFalse(detector.isFinishing());
        assertNull(detector.findViewById(R.id.searchMember_btn_confirm));
        assertNotNull(detector.findViewById(R.id.detector_cst_layout_scanner));
    }
}
