/*
 * Starts the app from its manifest launcher through AppStart.launch and checks that the login
 * screen's controls are shown. It then follows the guest path: guest sign-in records Method.None
 * and starts MainActivity. That screen's sport tile shows a not-ready message in a TextView and
 * starts nothing, and its quit button calls System.exit(0).
 */
package com.lanvevan.whiztoys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvevan.whiztoys.start.AppStart;
import com.lanvevan.whiztoys.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppStartTest {

    /**
     * isShown() also requires every ancestor to be visible, so a control inside a hidden layout
     * fails even when its own visibility is VISIBLE.
     */
    private static void assertShown(Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertNotNull(view);
            assertTrue(view.isShown());
        }
    }

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        Activity login = AppStart.launch();
        assertTrue(login instanceof LoginActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertShown(login, R.id.login_content_et_account, R.id.login_content_et_password, R.id.login_content_btn_signIn,
                R.id.login_content_btn_guest, R.id.login_content_tv_signUp, R.id.login_content_tv_forgotPassword,
                R.id.login_content_imBtn_facebookSignIn, R.id.login_content_imBtn_googleSignIn, R.id.login_content_imBtn_dalriToSignIn);
    }

    @Test
    @SuppressWarnings("removal")
    public void guestOpensTheHomeWhoseQuitEndsTheApp() throws Exception {
        Activity login = AppStart.launch();
        login.findViewById(R.id.login_content_btn_guest).performClick();
        assertEquals(Prefs.SignInMethod.Method.None, Prefs.SignInMethod.getSignInMethod(login));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the login screen asked for, so it gets the same
        // extras as a real start.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertShown(main, R.id.main_content_rl_gameCarpet, R.id.main_content_rl_gameBoard, R.id.main_content_rl_gameSport);
        main.findViewById(R.id.main_content_rl_gameSport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.main_toy_not_ready),
                ((TextView) main.findViewById(R.id.main_content_tv_toast)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // System.exit would end the test JVM, so this SecurityManager turns an exit into a
        // SecurityException whose message carries the status. It allows every other permission
        // check, so the rest of the code runs unchanged; the removal warning is suppressed because
        // SecurityManager is deprecated for removal.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.findViewById(R.id.main_content_imBtn_quit).performClick();
            // Reached only if the click returned without exiting.
            fail("quit did not end the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even on failure, and the looper is drained so that
            // work posted before the exit does not spill into later tests.
            System.setSecurityManager(previous);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
