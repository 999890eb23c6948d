/*
 * Process-wide holder for Cognito sign-in state. The first getInstance call reads the client id,
 * secret, pool id and web domain from resources into static fields. It then builds the
 * CognitoUserPool with its own identity-provider client and creates one Facebook and one Google
 * holder. The helper keeps the user pool session, username and details set by other code. The
 * inner Facebook and Google classes each keep an AuthUserSession and build hosted-UI Auth objects
 * that sign in through the same user pool with the named identity provider. RefreshUserSession
 * stores refreshed sessions here, and AWSThread and AWSCognitoProviderClient read usernames and ID
 * tokens from them.
 */
package com.lanvevan.whiztoys.aws;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.cognitoauth.Auth;
import com.amazonaws.mobileconnectors.cognitoauth.AuthUserSession;
import com.amazonaws.mobileconnectors.cognitoauth.handlers.AuthHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.lanvevan.whiztoys.R;

import java.util.HashSet;
import java.util.Set;

/**
 * <h1>Cognito Helper</h1>
 * <p>
 * Cognito Helper<br/>
 * </p>
 */
public class CognitoHelper {

    // Cognito Debug
    private static final String TAG = CognitoHelper.class.getSimpleName();

    public static final String ACTION_REFRESH_TOKEN = "com.lanvevan.whiztoys.ACTION_REFRESH_TOKEN";

    // Read from the Cognito settings (res/values/settings.xml) when the helper is built
    private static String CLIENT_ID;
    /**
     * These static fields are filled only by the constructor. The inner classes' getAuth reads
     * them, and it can only be reached through a built instance, so they are set by then.
     */
    private static String CLIENT_SECRET;
    private static String USER_POOL_ID;
    private static final Regions COGNITO_REGION = Regions.US_WEST_2;
    private static String WEB_DOMAIN;
    /**
     * Used as both the sign-in and the sign-out redirect for the Facebook and Google hosted-UI
     * flows.
     */
    private static final String APP_REDIRECT = "whiztoysapp://whiztoys.example/extprovideractivity";

    /**
     * The singleton is created on the first getInstance call and is never replaced; the Context
     * given later is ignored.
     */
    private static CognitoHelper cognitoHelper;
    private CognitoUserPool userPool;
    private String username;
    /**
     * Null until something calls setUserSession. Callers that chain getIdToken on it throw until
     * then.
     */
    private CognitoUserSession userSession;
    private CognitoUserDetails userDetails;

    private Facebook facebook;
    private Google google;

    public static CognitoHelper getInstance(Context context) {

        if (cognitoHelper == null) {
            cognitoHelper = new CognitoHelper(context);
        }
        return cognitoHelper;
    }

    public static String getRedirectUrl() {
        return APP_REDIRECT;
    }

    public static String getUserPoolId() {
        return USER_POOL_ID;
    }

    private CognitoHelper(Context context) {

        CLIENT_ID = context.getString(R.string.cognito_client_id);
        CLIENT_SECRET = context.getString(R.string.cognito_client_secret);
        USER_POOL_ID = context.getString(R.string.cognito_user_pool_id);
        WEB_DOMAIN = context.getString(R.string.cognito_web_domain);
        // Create a user pool whose client talks to the cognito_endpoint setting
        if (userPool == null) {
            // Anonymous credentials are used because the user pool sign-in calls are not
            // SigV4-signed. The region is fixed and the endpoint is overridden from resources.
            AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            client.setRegion(Region.getRegion(COGNITO_REGION));
            client.setEndpoint(context.getString(R.string.cognito_endpoint));
            // The pool gets the client secret, so the SDK adds the secret hash its requests need.
            userPool = new CognitoUserPool(context, USER_POOL_ID, CLIENT_ID, CLIENT_SECRET, client);
        }

        if (this.facebook == null) {
            // The holder classes are inner (non-static) classes, so each one belongs to this
            // single helper instance.
            this.facebook = new Facebook();
        }

        if (this.google == null) {
            this.google = new Google();
        }
    }

    public CognitoUserPool getUserPool() {
        return userPool;
    }

    public void setUsername(String newUsername) {
        username = newUsername;
    }

    public String getCurrentUsername() {
        return username;
    }

    public void setUserSession(CognitoUserSession session) {
        userSession = session;
    }

    public CognitoUserSession getUserSession() {
        return userSession;
    }

    public void setUserDetails(CognitoUserDetails user) {
        userDetails = user;
    }

    public CognitoUserDetails getUserDetails() {
        return userDetails;
    }

    public Facebook getFacebook() {
        return this.facebook;
    }

    public Google getGoogle() {
        return this.google;
    }

    public class Facebook {

        private AuthUserSession userSession;

        public AuthUserSession getUserSession() {
            return userSession;
        }

        public void setUserSession(AuthUserSession session) {
            this.userSession = session;
        }

        /**
         * Each call builds a new Auth. It asks for the email, openid and profile scopes, and names
         * Facebook as the identity provider, so the hosted sign-in goes through Facebook. The
         * given handler receives the session results.
         */
        public Auth getAuth(Context context, AuthHandler handler) {

            Set<String> scopes = new HashSet<>();
            scopes.add("email");
            scopes.add("openid");
            scopes.add("profile");

            Auth.Builder builder = new Auth.Builder();
            builder.setAppClientId(CLIENT_ID)
                    .setAppClientSecret(CLIENT_SECRET)
                    .setAppCognitoWebDomain(WEB_DOMAIN)
                    .setApplicationContext(context.getApplicationContext())
                    .setAuthHandler(handler)
                    .setScopes(scopes)
                    .setUserPoolId(USER_POOL_ID)
                    .setSignInRedirect(APP_REDIRECT)
                    .setSignOutRedirect(APP_REDIRECT)
                    .setIdentityProvider("Facebook");

            // The builder reads every value set above, so the static configuration must already be
            // loaded, which any instance guarantees.
            return builder.build();
        }
    }

    /**
     * Same as Facebook except that the identity provider is Google. Its session is kept
     * separately, so switching providers does not overwrite the other's session.
     */
    public class Google {

        private AuthUserSession userSession;

        public AuthUserSession getUserSession() {
            return userSession;
        }

        public void setUserSession(AuthUserSession session) {
            this.userSession = session;
        }

        public Auth getAuth(Context context, AuthHandler handler) {

            Set<String> scopes = new HashSet<>();
            scopes.add("email");
            scopes.add("openid");
            scopes.add("profile");

            Auth.Builder builder = new Auth.Builder();
            builder.setAppClientId(CLIENT_ID)
                    .setAppClientSecret(CLIENT_SECRET)
                    .setAppCognitoWebDomain(WEB_DOMAIN)
                    .setApplicationContext(context.getApplicationContext())
                    .setAuthHandler(handler)
                    .setScopes(scopes)
                    .setUserPoolId(USER_POOL_ID)
                    .setSignInRedirect(APP_REDIRECT)
                    .setSignOutRedirect(APP_REDIRECT)
                    .setIdentityProvider("Google");

            return builder.build();
        }
    }
}
