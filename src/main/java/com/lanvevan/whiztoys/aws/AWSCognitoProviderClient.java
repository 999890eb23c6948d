/*
 * Builds and keeps one CognitoCachingCredentialsProvider, which exchanges the signed-in user's ID
 * token for AWS credentials from a Cognito identity pool. On the first getInstance call, the
 * constructor reads the pool ids from resources. initCognitoProvider then takes the ID token for
 * the saved sign-in method (user pool, Facebook or Google, through CognitoHelper) and registers it
 * as the login for the user pool's provider name. updateCognitoProvider later puts a refreshed
 * token under the same key; AWSThread does this after each session refresh. If setup throws, the
 * provider stays null; getIdentityId and signOut then do nothing, and getCognitoProvider returns
 * null.
 */
package com.lanvevan.whiztoys.aws;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.lanvevan.whiztoys.R;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.utils.Prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>AWS Cognito Provider Client</h1>
 * <p>
 * AWS Cognito Provider Client<br/>
 * </p>
 */
public class AWSCognitoProviderClient {

    /*
     * Debug
     */
    private static final boolean DEBUG = false;
    private static final String TAG = AWSCognitoProviderClient.class.getSimpleName();

    /**
     * initCognitoProvider runs only from the constructor. Once this singleton exists, a failed
     * setup leaves the provider null for the life of the process.
     */
    private static AWSCognitoProviderClient client = null;

    // Read from the Cognito settings (res/values/settings.xml) when the client is built
    private static String AWS_COGNITO_FEDERATED_PROVIDER;
    /**
     * Holds the identity pool id, which is passed as the identity pool argument when the provider
     * is built.
     */
    private static String AWS_COGNITO_FEDERATED_ARN;

    private CognitoCachingCredentialsProvider cognitoProvider = null;

    public static AWSCognitoProviderClient getInstance(Context context) {

        if (client == null) {
            client = new AWSCognitoProviderClient(context);
        }

        return client;
    }

    private AWSCognitoProviderClient(Context context) {
        // The login key is the user pool's provider name: the us-west-2 host plus the pool id. For
        // example, pool id "us-west-2_Abc" gives
        // "cognito-idp.us-west-2.amazonaws.com/us-west-2_Abc". The region here must match the
        // US_WEST_2 region used below.
        AWS_COGNITO_FEDERATED_PROVIDER = "cognito-idp.us-west-2.amazonaws.com/" + context.getString(R.string.cognito_user_pool_id);
        AWS_COGNITO_FEDERATED_ARN = context.getString(R.string.cognito_identity_pool_id);
        this.initCognitoProvider(context);
    }

    public CognitoCachingCredentialsProvider getCognitoProvider() {
        return this.cognitoProvider;
    }

    private void initCognitoProvider(Context context) {
        try {
            // The token stays empty if the sign-in method is none of the three. A null session in
            // any branch makes the chained getters throw, and the catch below then leaves the
            // provider null.
            String token = "";

            Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(context);
            if (method == Prefs.SignInMethod.Method.UserPool)
                token = CognitoHelper.getInstance(context).getUserSession().getIdToken().getJWTToken();
            else if (method == Prefs.SignInMethod.Method.Facebook)
                token = CognitoHelper.getInstance(context).getFacebook().getUserSession().getIdToken().getJWTToken();
            else if (method == Prefs.SignInMethod.Method.Google)
                token = CognitoHelper.getInstance(context).getGoogle().getUserSession().getIdToken().getJWTToken();

            JLog.d(DEBUG, TAG, "initCognitoProvider with token");

            // All three methods use the same key. Facebook and Google sign-ins go through the user
            // pool (CognitoHelper builds their Auth with the pool id), so they also yield user
            // pool ID tokens.
            Map<String, String> logins = new HashMap<>();
            logins.put(AWS_COGNITO_FEDERATED_PROVIDER, token);

            // Anonymous credentials are used because this client is the one that obtains identity
            // ids and credentials, so it has none of its own to sign with.
            AmazonCognitoIdentityClient identityClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), new ClientConfiguration());
            identityClient.setRegion(Region.getRegion(Regions.US_WEST_2)); // 放入區域編號 (Region ID)
            identityClient.setEndpoint(context.getString(R.string.cognito_endpoint));
            // Only the identity pool id and the identity client configured above are supplied; the
            // account id, both role ARNs and the last argument are left null.
            this.cognitoProvider = new CognitoCachingCredentialsProvider(
                    context, // 取得目前作用中的 Context
                    null, AWS_COGNITO_FEDERATED_ARN, null, null, // 放入 Identity Pool ID
                    identityClient, null
            );
            // Once the login map is set, the provider requests authenticated identities tied to
            // this user's token.
            this.cognitoProvider.setLogins(logins);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards the partly built provider, so callers never get one without
            // logins.
            this.cognitoProvider = null;
        }
    }

    /**
     * Overwrites the token under the same provider key in the provider's logins map. Unlike
     * initCognitoProvider, a null session here is not caught, so the NullPointerException reaches
     * the caller. If the method matches none of the three, the old token is kept.
     */
    public void updateCognitoProvider(Context context) {

        if (this.cognitoProvider == null) {
            return;
        }

        Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(context);
        if (method == Prefs.SignInMethod.Method.UserPool)
            this.cognitoProvider.getLogins().put(AWS_COGNITO_FEDERATED_PROVIDER,
                    CognitoHelper.getInstance(context).getUserSession().getIdToken().getJWTToken());
        else if (method == Prefs.SignInMethod.Method.Facebook)
            this.cognitoProvider.getLogins().put(AWS_COGNITO_FEDERATED_PROVIDER,
                    CognitoHelper.getInstance(context).getFacebook().getUserSession().getIdToken().getJWTToken());
        else if (method == Prefs.SignInMethod.Method.Google)
            this.cognitoProvider.getLogins().put(AWS_COGNITO_FEDERATED_PROVIDER,
                    CognitoHelper.getInstance(context).getGoogle().getUserSession().getIdToken().getJWTToken());
    }

    /**
     * Returns null when setup failed; otherwise it delegates to the caching provider.
     */
    public String getIdentityId() {
        if (this.cognitoProvider == null) return null;
        return this.cognitoProvider.getIdentityId();
    }

    /**
     * clear() removes the provider's cached credentials and identity id. It does nothing if setup
     * failed.
     */
    public void signOut() {
        if (this.cognitoProvider == null) return;
        this.cognitoProvider.clear();
    }
}
