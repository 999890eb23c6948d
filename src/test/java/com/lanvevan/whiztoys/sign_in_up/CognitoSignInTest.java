/*
 * Drives the app's sign-in screens under Robolectric, starting from AppStart.launch, against the
 * cognito, iot and dynamoDb servers that StandInServers starts for each test. Robolectric only
 * records startActivity calls and does not launch the activities. The tests therefore take each
 * recorded intent, build the target activity from it, and hand results back to the login screen
 * with receiveResult. The static helpers type and tap on views, and wait for a started activity or
 * a text by polling through Journey.await. GameResultsTest and PlayerSyncTest import and reuse
 * these helpers.
 */
package com.lanvevan.whiztoys.sign_in_up;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevan.whiztoys.ForgotPasswordActivity;
import com.lanvevan.whiztoys.Journey;
import com.lanvevan.whiztoys.LoginActivity;
import com.lanvevan.whiztoys.MainActivity;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.SignUpActivity;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.lanvevan.whiztoys.aws.AWSCognitoProviderClient;
import com.lanvevan.whiztoys.items.Player;
import com.lanvevan.whiztoys.start.AppStart;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.Prefs.SignInMethod.Method;

import io.objectbox.Box;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Sign-in through Cognito (the stand-in CognitoStandIn at the app's settings), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CognitoSignInTest extends StandInServers {
    /** Runs the main looper until done holds (background threads answer meanwhile), at most 30 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        Journey.await(30000, done);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call waits for a new start.
     * The one-element array lets the lambda hand that intent out, because a lambda cannot assign a
     * local variable.
     */
    static Intent awaitStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // This covers the case where the wait returns with no intent recorded, so the test fails
        // here with a message rather than with a null further on.
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    /**
     * The text is compared with the resource string, not with a literal, so the check holds in any
     * locale. The assertion after the wait reports expected and actual text if no match came.
     */
    static void awaitText(Activity activity, int id, int text) throws InterruptedException {
        TextView view = activity.findViewById(id);
        await(() -> view.getText().toString().equals(activity.getString(text)));
        assertEquals(activity.getString(text), view.getText().toString());
    }

    /**
     * Setting the text needs no looper run; only tap idles the main looper.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the tasks the click posted to the main thread; work on background threads
        // still has to be awaited.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the same login activity so a call can feed straight into awaitText, awaitStarted or
     * home. A failed attempt keeps the login screen, so one activity serves several attempts.
     */
    static Activity signIn(Activity login, String email, String password) {
        type(login, R.id.login_content_et_account, email);
        type(login, R.id.login_content_et_password, password);
        tap(login, R.id.login_content_btn_signIn);
        return login;
    }

    /** MainActivity as the login screen opens it; its drawer shows the signed-in name. */
    static Activity home(Activity login, String name) throws InterruptedException {
        // This takes the intent out of login's list of started activities, so home can be called
        // only once for each start.
        Intent next = awaitStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start and resume, so the drawer views exist before the name is
        // read.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(name, ((TextView) main.findViewById(R.id.main_drawer_tv_profileName)).getText().toString());
        return main;
    }

    @Test
    public void emailSignIn() throws Exception {
        // The fourth argument differs between these two users: the user added with false is sent
        // to SignUpActivity rather than home, as checked below.
        cognito.addUser("amy@example.com", "Amy12345", "Amy", true);
        cognito.addUser("bob@example.com", "Bob12345", "Bob", false);
        Activity login = AppStart.launch();
        // A wrong password and an unknown email give two different messages, and neither attempt
        // leaves the login screen.
        awaitText(signIn(login, "amy@example.com", "Wrong123"), R.id.login_content_tv_error, R.string.login_error_message_wrong_account_password);
        awaitText(signIn(login, "nobody@example.com", "Amy12345"), R.id.login_content_tv_error, R.string.login_error_message_account_not_found);
        Intent confirm = awaitStarted(signIn(login, "bob@example.com", "Bob12345"));
        assertEquals(SignUpActivity.class.getName(), confirm.getComponent().getClassName());
        // With a default of 0, a missing "page" extra fails this check as well.
        assertEquals(1, confirm.getIntExtra("page", 0));

        // The good sign-in comes after three failed ones on the same activity, so those earlier
        // failures must not block it.
        home(signIn(login, "amy@example.com", "Amy12345"), "Amy");
        assertEquals(Method.UserPool, Prefs.SignInMethod.getSignInMethod(app));
        // The identity id of the signed-in client keys the IoT policies; the expected list holds
        // exactly that one policy name.
        String identityId = AWSCognitoProviderClient.getInstance(app).getIdentityId();
        assertEquals("[WhizToys-GameStatusApi]", iot.policies(identityId).toString());
    }

    @Test
    public void signUp() throws Exception {
        Activity login = AppStart.launch();
        tap(login, R.id.login_content_tv_signUp);
        Intent open = awaitStarted(login);
        Activity signUp = Robolectric.buildActivity(SignUpActivity.class, open).setup().get();
        // Each row of forms matches the same index in messages: email, name, password and
        // confirmation, and then the error expected. For example, row 3's seven-character password
        // gives password_too_short, while the eight-character ones pass.
        String[][] forms = {{"", "Cy", "Cy123456", "Cy123456"}, {"cy@", "Cy", "Cy123456", "Cy123456"}, {"cy@example.com", "", "Cy123456", "Cy123456"},
                {"cy@example.com", "Cy", "Cy12345", "Cy12345"}, {"cy@example.com", "Cy", "Cy123456", "Cy654321"}, {"cy@example.com", "Cy", "Cy123456", "Cy123456"}};
        // The final 0 marks the valid last form, which has no error text to wait for.
        int[] messages = {R.string.sign_up_error_message_empty_account, R.string.sign_up_error_message_invalid_account_format, R.string.sign_up_error_message_empty_name,
                R.string.sign_up_error_message_password_too_short, R.string.sign_up_error_message_password_not_the_same, 0};
        for (int i = 0; i < forms.length; i++) {
            type(signUp, R.id.signUp_et_email, forms[i][0]);
            type(signUp, R.id.signUp_et_name, forms[i][1]);
            type(signUp, R.id.signUp_et_password, forms[i][2]);
            type(signUp, R.id.signUp_et_passwordConfirm, forms[i][3]);
            tap(signUp, R.id.signUp_btn_signUp);
            // For the valid form nothing waits here; the wait on the next line covers the page
            // change instead.
            if (messages[i] != 0) awaitText(signUp, R.id.signUpActivity_tv_response, messages[i]);
        }
        // The confirm page replaces the form inside the same activity, and findViewById gives null
        // until its code field exists.
        await(() -> signUp.findViewById(R.id.signUpConfirm_et_code) != null);
        assertEquals("cy@example.com", ((TextView) signUp.findViewById(R.id.signUpConfirm_tv_email)).getText().toString());
        // The first code is kept before resending; the test expects it to be rejected after the
        // resend.
        String first = cognito.lastCode("cy@example.com");
        tap(signUp, R.id.signUpConfirm_tv_resendCode);
        awaitText(signUp, R.id.signUpActivity_tv_response, R.string.sign_up_confirm_re_send_code);
        type(signUp, R.id.signUpConfirm_et_code, first);
        tap(signUp, R.id.signUpConfirm_btn_confirm);
        awaitText(signUp, R.id.signUpActivity_tv_response, R.string.sign_up_confirm_error_message_fail);
        // lastCode now gives the code from the resend.
        type(signUp, R.id.signUpConfirm_et_code, cognito.lastCode("cy@example.com"));
        tap(signUp, R.id.signUpConfirm_btn_confirm);
        await(signUp::isFinishing);
        // The result is delivered by hand, and login then starts MainActivity, which home checks.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(signUp).getResultIntent());
        home(login, "Cy");
    }

    @Test
    public void forgottenPassword() throws Exception {
        cognito.addUser("dee@example.com", "Dee12345", "Dee", true);
        Activity login = AppStart.launch();
        tap(login, R.id.login_content_tv_forgotPassword);
        Intent open = awaitStarted(login);
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, open).setup().get();
        type(forgot, R.id.forgotPassword_request_et_email, "dee@example.com");
        tap(forgot, R.id.forgotPassword_request_btn_request);
        // Like sign-up, the confirm page appears inside the same activity once the request is
        // answered.
        await(() -> forgot.findViewById(R.id.forgotPassword_confirm_et_code) != null);
        type(forgot, R.id.forgotPassword_confirm_et_code, cognito.lastCode("dee@example.com"));
        type(forgot, R.id.forgotPassword_confirm_et_password, "Dee67890");
        type(forgot, R.id.forgotPassword_confirm_et_passwordConfirm, "Dee67890");
        tap(forgot, R.id.forgotPassword_confirm_btn_confirm);
        await(forgot::isFinishing);
        // The new password comes back in the result, and login given this result goes on to
        // MainActivity.
        assertEquals("Dee67890", shadowOf(forgot).getResultIntent().getStringExtra("password"));
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(forgot).getResultIntent());
        home(login, "Dee");
    }

    /** The button starts the hosted sign-in page in the browser; the person signs in there, and the page's redirect signs the app in. */
    Activity providerSignIn(int button, String provider, String name) throws Exception {
        Activity login = AppStart.launch();
        tap(login, button);
        Intent browser = awaitStarted(login);
        // The app opens the hosted page as a VIEW intent. Its identity_provider query value must
        // equal a Method constant name, because Method.valueOf throws on any other value.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(provider, browser.getData().getQueryParameter("identity_provider"));
        String redirect = cognito.hostedSignIn(browser.getDataString(), name, name.toLowerCase() + "@example.com");
        // The redirect arrives as a VIEW intent, just as a browser would deliver it. The sign-in
        // it causes shows up as login starting MainActivity, which home awaits.
        Robolectric.buildActivity(ExtProviderLoginTempActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).setup();
        Activity main = home(login, name);
        assertEquals(Method.valueOf(provider), Prefs.SignInMethod.getSignInMethod(app));
        return main;
    }

    @Test
    public void facebook() throws Exception {
        providerSignIn(R.id.login_content_imBtn_facebookSignIn, "Facebook", "Fay");
    }

    @Test
    public void google() throws Exception {
        Activity main = providerSignIn(R.id.login_content_imBtn_googleSignIn, "Google", "Gus");
        // the drawer shows the picture of the Google claim, 500 px wide as the profile asks
        ViewGroup picture = main.findViewById(R.id.main_drawer_rl_profilePicture);
        BooleanSupplier shown = () -> picture.getChildCount() == 1 && ((ImageView) picture.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) picture.getChildAt(0)).getDrawable()).getBitmap().getWidth() == 500;
        // time goes on, so Picasso hands on its decoded pictures in their 200 ms batch
        await(() -> { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); return shown.getAsBoolean(); });
    }

    @Test
    public void aLaterStartRestoresTheSession() throws Exception {
        cognito.tokenSeconds = 120; // the tokens run out, so the session is refreshed
        cognito.addUser("eve@example.com", "Eve12345", "Eve", true);
        home(signIn(AppStart.launch(), "eve@example.com", "Eve12345"), "Eve");
        // Preferences survive, but singletons and SDK caches do not, so the next start must
        // rebuild the session from what was stored.
        newProcess();
        // No credentials are typed here; the launched screen must go straight to MainActivity.
        home(AppStart.launch(), "Eve");
    }

    @Test
    public void signOut() throws Exception {
        cognito.addUser("fin@example.com", "Fin12345", "Fin", true);
        // After sign-in the app copies this server row into the local ObjectBox store, which the
        // wait below checks.
        dynamoDb.put("WhizToys_Player", Map.of("userId", "fin@example.com", "name", "Ann", "gender", 0, "birthdayYear", 2015, "birthdayMonth", 3));
        Activity main = home(signIn(AppStart.launch(), "fin@example.com", "Fin12345"), "Fin");
        Box<Player> players = ObjectBoxClient.getInstance(app).getBoxStore().boxFor(Player.class);
        await(() -> !players.getAll().isEmpty());
        assertEquals("Ann", players.getAll().get(0).getName());
        // The credential expiration is set while signed in, and sign-out must clear it to null, as
        // checked at the end.
        assertNotNull(AWSCognitoProviderClient.getInstance(app).getCognitoProvider().getSessionCredentitalsExpiration());

        tap(main, R.id.main_drawer_tv_logout);
        // The confirm dialog is found by its tag, which is its simple class name. Its click is not
        // followed by an idle, so awaitStarted's polling runs the looper.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag(SignOutConfirmDialog.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.removeDeviceDialog_tv_confirm).performClick();
        Intent next = awaitStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Sign-out resets three things: the sign-in method to None, the local players to none, and
        // the session credentials.
        assertEquals(Method.None, Prefs.SignInMethod.getSignInMethod(app));
        assertEquals(0, ObjectBoxClient.getInstance(app).getBoxStore().boxFor(Player.class).getAll().size());
        assertNull(AWSCognitoProviderClient.getInstance(app).getCognitoProvider().getSessionCredentitalsExpiration());
    }
}
