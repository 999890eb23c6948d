/* Stand-in for Amazon Cognito: a small local server on 127.0.0.1 that keeps a user pool (users, passwords, confirmation
   state, the codes it "mails") and an identity pool, and answers the AWS Android SDK's own requests: SRP password sign-in,
   sign-up and its confirmation, forgotten password, session refresh, the hosted sign-in page's token exchange and its
   provider users' pictures (https),
   GetId and GetCredentialsForIdentity. Its tokens are JWTs signed with HS256 by a key it makes; not the service. */
package com.lanvevan.standin;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevan.whiztoys.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Pools, users, codes and tokens live only in this object's memory and are gone once it is
 * dropped, unlike the service, where accounts last.
 */
public class CognitoStandIn {
    /** The SRP group (3072-bit, g = 2) that the SDK's AuthenticationHelper uses. */
    private static final BigInteger N = new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3BE39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA051015728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE117577A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final BigInteger K = new BigInteger(1, sha256(N.toByteArray(), G.toByteArray()));

    static class User {
        String username, password, sub = UUID.randomUUID().toString(), code;
        boolean confirmed;
        final Map<String, String> attributes = new LinkedHashMap<>();
    }

    static class Refusal extends RuntimeException {
        final String type;

        Refusal(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[32];
    private final String poolId, clientId, identityPoolId, issuer, webDomain;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Object[]> challenges = new HashMap<>(); // secret block -> user, b, B, A, salt
    private final Map<String, String> refreshTokens = new HashMap<>(); // refresh token -> username
    private final Map<String, Map<String, String>> authorizations = new HashMap<>(); // hosted page's code -> its request
    private final Map<String, String> identities = new HashMap<>(); // user's sub -> identity id
    private final HttpServer api;
    private final HttpsServer hosted;
    /** How long its ID and access tokens last, in seconds. */
    public int tokenSeconds = 3600;

    /** Listens at the app's settings: cognito_endpoint (http) and https://cognito_web_domain (port 443), for its pools and client. */
    public static CognitoStandIn start(Context context) throws Exception {
        return new CognitoStandIn(context.getString(R.string.cognito_endpoint), context.getString(R.string.cognito_web_domain),
                context.getString(R.string.cognito_user_pool_id), context.getString(R.string.cognito_client_id),
                context.getString(R.string.cognito_identity_pool_id));
    }

    private CognitoStandIn(String endpoint, String webDomain, String poolId, String clientId, String identityPoolId) throws Exception {
        this.poolId = poolId;
        this.identityPoolId = identityPoolId;
        this.webDomain = webDomain;
        this.clientId = clientId;
        this.issuer = "cognito-idp." + poolId.split("_")[0] + ".amazonaws.com/" + poolId;
        random.nextBytes(key);
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(endpoint).getPort()), 0);
        api.createContext("/", this::handleApi);
        api.start();
        SSLContext tls = tls();
        hosted = HttpsServer.create(new InetSocketAddress(webDomain, 443), 0);
        hosted.setHttpsConfigurator(new HttpsConfigurator(tls));
        hosted.createContext("/oauth2/token", this::handleToken);
        hosted.createContext("/pictures/", this::handlePicture);
        hosted.start();
        // The host trusts the stand-in's certificate, as a device trusts the real domain's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        api.stop(0);
        hosted.stop(0);
    }

    /** An account already in the pool (as an administrator makes one), confirmed or still waiting for its code. */
    public synchronized void addUser(String email, String password, String name, boolean confirmed) {
        User user = newUser(email, email);
        user.password = password;
        user.attributes.put("name", name);
        user.confirmed = confirmed;
        users.put(email, user);
    }

    /** The last code mailed to the user (sign-up confirmation or password reset), as the person reads it. */
    public synchronized String lastCode(String username) {
        return users.get(username).code;
    }

    /**
     * The browser's part of the hosted sign-in: at the authorize address the app opened, the person signs in at the
     * identity provider it names; returns the redirect the page sends back to the app.
     */
    public synchronized String hostedSignIn(String authorizeUrl, String name, String email) {
        Map<String, String> request = form(URI.create(authorizeUrl).getRawQuery());
        if (!clientId.equals(request.get("client_id"))) throw new IllegalArgumentException("unknown client");
        String provider = request.get("identity_provider");
        // The provider's user id comes from a name-based UUID of provider and email, so the same
        // person always maps to the same pool user; the service takes the id the provider reports.
        String id = Long.toString(UUID.nameUUIDFromBytes((provider + email).getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE);
        User user = users.computeIfAbsent(provider + "_" + id, username -> newUser(username, email));
        user.confirmed = true;
        user.attributes.put("name", name);
        user.attributes.put("identities", "[{\"userId\":\"" + id + "\",\"providerName\":\"" + provider + "\",\"providerType\":\"" + provider + "\",\"primary\":\"true\"}]");
        if (provider.equals("Google")) user.attributes.put("picture", "https://" + webDomain + "/pictures/" + id);
        request.put("username", user.username);
        String code = secret();
        authorizations.put(code, request);
        return request.get("redirect_uri") + "?code=" + code + "&state=" + request.get("state");
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        JsonObject in = new JsonParser().parse(read(exchange.getRequestBody())).getAsJsonObject();
        JsonObject out;
        int status = 200;
        try {
            synchronized (this) {
                out = call(target.substring(target.indexOf('.') + 1), in);
            }
        } catch (RuntimeException e) {
            Refusal r = e instanceof Refusal ? (Refusal) e : new Refusal("InvalidParameterException", String.valueOf(e));
            status = 400;
            out = new JsonObject();
            out.addProperty("__type", r.type);
            out.addProperty("message", r.getMessage());
        }
        send(exchange, status, "application/x-amz-json-1.1", out.toString());
    }

    private JsonObject call(String operation, JsonObject in) {
        JsonObject out = new JsonObject();
        if (operation.equals("GetId")) {
            if (!identityPoolId.equals(string(in, "IdentityPoolId"))) throw new Refusal("ResourceNotFoundException", "IdentityPool not found.");
            out.addProperty("IdentityId", identities.computeIfAbsent(login(in).get("sub").getAsString(),
                    sub -> poolId.split("_")[0] + ":" + UUID.randomUUID()));
            return out;
        }
        if (operation.equals("GetCredentialsForIdentity")) {
            String identityId = in.get("IdentityId").getAsString();
            if (!identityId.equals(identities.get(login(in).get("sub").getAsString()))) throw new Refusal("NotAuthorizedException", "Invalid login token.");
            JsonObject credentials = new JsonObject();
            // These keys are random strings made here, so no AWS service would accept requests
            // signed with them, unlike the temporary credentials the service hands out.
            credentials.addProperty("AccessKeyId", "ASIA" + secret().substring(0, 16).toUpperCase());
            credentials.addProperty("SecretKey", secret());
            credentials.addProperty("SessionToken", secret());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            out.addProperty("IdentityId", identityId);
            out.add("Credentials", credentials);
            return out;
        }
        if (!clientId.equals(string(in, "ClientId"))) throw new Refusal("ResourceNotFoundException", "User pool client does not exist.");
        switch (operation) {
            case "SignUp": {
                String username = string(in, "Username");
                if (users.containsKey(username)) throw new Refusal("UsernameExistsException", "An account with the given email already exists.");
                User user = newUser(username, username);
                user.password = password(string(in, "Password"));
                for (com.google.gson.JsonElement a : in.getAsJsonArray("UserAttributes")) {
                    user.attributes.put(string(a.getAsJsonObject(), "Name"), string(a.getAsJsonObject(), "Value"));
                }
                users.put(username, user);
                out = mail(user);
                out.addProperty("UserConfirmed", false);
                out.addProperty("UserSub", user.sub);
                return out;
            }
            case "ConfirmSignUp":
                code(user(in), string(in, "ConfirmationCode")).confirmed = true;
                return out;
            case "ResendConfirmationCode":
            case "ForgotPassword":
                return mail(user(in));
            case "ConfirmForgotPassword": {
                String password = password(string(in, "Password")); // the code stays until a reset succeeds
                code(user(in), string(in, "ConfirmationCode")).password = password;
                return out;
            }
            case "InitiateAuth":
                return initiateAuth(string(in, "AuthFlow"), in.getAsJsonObject("AuthParameters"));
            case "RespondToAuthChallenge":
                return passwordVerifier(in.getAsJsonObject("ChallengeResponses"));
            default:
                // Other user-pool operations the service supports, such as updating attributes or
                // global sign-out, are refused here.
                throw new Refusal("InvalidParameterException", "Unsupported operation " + operation);
        }
    }

    private JsonObject initiateAuth(String flow, JsonObject parameters) {
        if (flow.equals("REFRESH_TOKEN_AUTH")) {
            String username = refreshTokens.get(string(parameters, "REFRESH_TOKEN"));
            if (username == null) throw new Refusal("NotAuthorizedException", "Invalid Refresh Token");
            return authenticated(users.get(username), false);
        }
        // Only SRP and refresh-token sign-in are taken here; other flows the service offers, such
        // as USER_PASSWORD_AUTH or CUSTOM_AUTH, are refused.
        if (!flow.equals("USER_SRP_AUTH")) throw new Refusal("InvalidParameterException", "Unsupported AuthFlow " + flow);
        String username = string(parameters, "USERNAME");
        User user = users.get(username);
        if (user == null || user.password == null) throw new Refusal("UserNotFoundException", "User does not exist.");
        BigInteger salt = new BigInteger(1, bytes(16));
        BigInteger b = new BigInteger(1, bytes(128)).mod(N);
        BigInteger B = K.multiply(G.modPow(x(salt, username, user.password), N)).add(G.modPow(b, N)).mod(N);
        String secretBlock = Base64.getEncoder().encodeToString(bytes(64));
        challenges.put(secretBlock, new Object[]{user, b, B, new BigInteger(string(parameters, "SRP_A"), 16), salt});
        JsonObject challenge = new JsonObject();
        challenge.addProperty("SALT", salt.toString(16));
        challenge.addProperty("SRP_B", B.toString(16));
        challenge.addProperty("SECRET_BLOCK", secretBlock);
        challenge.addProperty("USER_ID_FOR_SRP", username);
        challenge.addProperty("USERNAME", username);
        JsonObject out = new JsonObject();
        out.addProperty("ChallengeName", "PASSWORD_VERIFIER");
        out.add("ChallengeParameters", challenge);
        return out;
    }

    /** Checks PASSWORD_CLAIM_SIGNATURE against the key the password's verifier gives (SRP-6a, then HKDF). */
    private JsonObject passwordVerifier(JsonObject responses) {
        Object[] c = challenges.remove(string(responses, "PASSWORD_CLAIM_SECRET_BLOCK"));
        if (c == null) throw new Refusal("NotAuthorizedException", "Invalid session for the user.");
        User user = (User) c[0];
        BigInteger b = (BigInteger) c[1], B = (BigInteger) c[2], A = (BigInteger) c[3], salt = (BigInteger) c[4];
        BigInteger u = new BigInteger(1, sha256(A.toByteArray(), B.toByteArray()));
        BigInteger v = G.modPow(x(salt, user.username, user.password), N);
        BigInteger S = A.multiply(v.modPow(u, N)).modPow(b, N);
        byte[] prk = hmac(u.toByteArray(), S.toByteArray());
        byte[] key = java.util.Arrays.copyOf(hmac(prk, "Caldera Derived Key".getBytes(StandardCharsets.UTF_8), new byte[]{1}), 16);
        byte[] expected = hmac(key, poolId.split("_", 2)[1].getBytes(StandardCharsets.UTF_8), user.username.getBytes(StandardCharsets.UTF_8),
                Base64.getDecoder().decode(string(responses, "PASSWORD_CLAIM_SECRET_BLOCK")), string(responses, "TIMESTAMP").getBytes(StandardCharsets.UTF_8));
        if (!MessageDigest.isEqual(expected, Base64.getDecoder().decode(string(responses, "PASSWORD_CLAIM_SIGNATURE")))) {
            throw new Refusal("NotAuthorizedException", "Incorrect username or password.");
        }
        if (!user.confirmed) throw new Refusal("UserNotConfirmedException", "User is not confirmed.");
        return authenticated(user, true);
    }

    private JsonObject authenticated(User user, boolean withRefreshToken) {
        JsonObject result = new JsonObject();
        JsonObject tokens = tokens(user, withRefreshToken);
        result.addProperty("IdToken", tokens.get("id_token").getAsString());
        result.addProperty("AccessToken", tokens.get("access_token").getAsString());
        if (withRefreshToken) result.addProperty("RefreshToken", tokens.get("refresh_token").getAsString());
        result.addProperty("ExpiresIn", tokenSeconds);
        result.addProperty("TokenType", "Bearer");
        JsonObject out = new JsonObject();
        out.add("AuthenticationResult", result);
        out.add("ChallengeParameters", new JsonObject());
        return out;
    }

    /** The hosted domain's /oauth2/token: a code from the sign-in page (with its PKCE verifier), or a refresh token. */
    private void handleToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(read(exchange.getRequestBody()));
        JsonObject out;
        synchronized (this) {
            User user = null;
            if ("authorization_code".equals(form.get("grant_type"))) {
                Map<String, String> request = authorizations.remove(form.get("code"));
                if (request != null && request.get("redirect_uri").equals(form.get("redirect_uri")) && clientId.equals(form.get("client_id"))
                        && request.get("code_challenge").equals(Base64.getUrlEncoder().withoutPadding().encodeToString(
                        sha256(String.valueOf(form.get("code_verifier")).getBytes(StandardCharsets.UTF_8))))) {
                    user = users.get(request.get("username"));
                }
            } else if ("refresh_token".equals(form.get("grant_type"))) {
                user = users.get(String.valueOf(refreshTokens.get(form.get("refresh_token"))));
            }
            if (user == null) {
                out = new JsonObject();
                out.addProperty("error", "invalid_grant");
            } else {
                out = tokens(user, "authorization_code".equals(form.get("grant_type")));
            }
        }
        send(exchange, out.has("error") ? 400 : 200, "application/json", out.toString());
    }

    /** A provider user's picture, at the address of the user's picture claim: a square of one colour, sz pixels wide. */
    private void handlePicture(HttpExchange exchange) throws IOException {
        // Any path under /pictures/ answers, whether or not a user has that id; the colour comes
        // from the path's hash, so one address always gives the same picture.
        int size = Integer.parseInt(form(exchange.getRequestURI().getRawQuery()).getOrDefault("sz", "96"));
        BufferedImage picture = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0x7f7f7f));
        g.fillRect(0, 0, size, size);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
        exchange.close();
    }

    private JsonObject tokens(User user, boolean withRefreshToken) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject id = new JsonObject(), access = new JsonObject();
        for (JsonObject claims : new JsonObject[]{id, access}) {
            claims.addProperty("sub", user.sub);
            claims.addProperty("iss", "https://" + issuer);
            claims.addProperty("iat", now);
            claims.addProperty("auth_time", now);
            claims.addProperty("exp", now + tokenSeconds);
        }
        id.addProperty("aud", clientId);
        id.addProperty("token_use", "id");
        id.addProperty("cognito:username", user.username);
        for (Map.Entry<String, String> a : user.attributes.entrySet()) {
            if (a.getKey().equals("identities")) id.add("identities", new JsonParser().parse(a.getValue()));
            else id.addProperty(a.getKey(), a.getValue());
        }
        access.addProperty("client_id", clientId);
        access.addProperty("token_use", "access");
        access.addProperty("scope", "aws.cognito.signin.user.admin");
        access.addProperty("username", user.username);
        JsonObject out = new JsonObject();
        out.addProperty("id_token", jwt(id));
        out.addProperty("access_token", jwt(access));
        if (withRefreshToken) {
            String refreshToken = secret();
            refreshTokens.put(refreshToken, user.username);
            out.addProperty("refresh_token", refreshToken);
        }
        out.addProperty("expires_in", tokenSeconds);
        out.addProperty("token_type", "Bearer");
        return out;
    }

    /** The claims of the ID token given for this pool's provider in the request's Logins, once its signature and time check out. */
    private JsonObject login(JsonObject in) {
        JsonObject logins = in.getAsJsonObject("Logins");
        String token = logins == null || !logins.has(issuer) ? "" : logins.get(issuer).getAsString();
        String[] parts = token.split("\\.");
        if (parts.length == 3 && MessageDigest.isEqual(hmac(key, (parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8)), Base64.getUrlDecoder().decode(parts[2]))) {
            JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            // Only the signature, token_use and expiry are checked here; the audience claim is not
            // compared with the client id, as the identity service does for a pool's app clients.
            if (claims.get("token_use").getAsString().equals("id") && claims.get("exp").getAsLong() > System.currentTimeMillis() / 1000) return claims;
        }
        throw new Refusal("NotAuthorizedException", "Invalid login token.");
    }

    private User newUser(String username, String email) {
        User user = new User();
        user.username = username;
        user.attributes.put("email", email);
        return user;
    }

    private User user(JsonObject in) {
        User user = users.get(string(in, "Username"));
        if (user == null) throw new Refusal("UserNotFoundException", "Username/client id combination not found.");
        return user;
    }

    private User code(User user, String code) {
        if (user.code == null || !user.code.equals(code)) throw new Refusal("CodeMismatchException", "Invalid verification code provided, please try again.");
        user.code = null;
        return user;
    }

    /** Makes a new code and "mails" it to the user's email. */
    private JsonObject mail(User user) {
        // No mail is sent: the code is only stored on the user, where lastCode reads it, and each
        // new code replaces the previous one.
        user.code = String.format("%06d", random.nextInt(1000000));
        JsonObject delivery = new JsonObject();
        String email = user.attributes.get("email");
        delivery.addProperty("Destination", email.charAt(0) + "***@" + email.substring(email.indexOf('@') + 1));
        delivery.addProperty("DeliveryMedium", "EMAIL");
        delivery.addProperty("AttributeName", "email");
        JsonObject out = new JsonObject();
        out.add("CodeDeliveryDetails", delivery);
        return out;
    }

    private static String password(String password) {
        // Length is the only rule checked here; in the service, a pool's password policy can also
        // require character kinds.
        if (password.length() < 8) throw new Refusal("InvalidPasswordException", "Password did not conform with policy: Password not long enough");
        return password;
    }

    private BigInteger x(BigInteger salt, String userId, String password) {
        byte[] userIdHash = sha256((poolId.split("_", 2)[1] + userId + ":" + password).getBytes(StandardCharsets.UTF_8));
        return new BigInteger(1, sha256(salt.toByteArray(), userIdHash));
    }

    private String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String signed = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        // Signed with HMAC under this object's random key, these tokens cannot be checked against
        // Cognito's published signing keys, which verify its RS256 tokens; only login in this
        // object can check them.
        return signed + "." + b64.encodeToString(hmac(key, signed.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String secret() {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes(32));
    }

    private static String string(JsonObject in, String name) {
        return in.has(name) && !in.get(name).isJsonNull() ? in.get(name).getAsString() : "";
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) digest.update(part);
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) mac.update(part);
            return mac.doFinal();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key and certificate for 127.0.0.1 made with the JDK's keytool. */
    private static SSLContext tls() throws Exception {
        File store = File.createTempFile("cognito-standin", ".p12");
        store.delete();
        char[] pass = "standin".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", "standin", "-alias", "standin", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "2").redirectErrorStream(true).start();
        read(keytool.getInputStream());
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
