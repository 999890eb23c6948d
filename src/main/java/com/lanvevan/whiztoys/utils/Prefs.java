package com.lanvevan.whiztoys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvevan.whiztoys.BuildConfig;

/**
 * The app's stored settings, grouped by topic, in one SharedPreferences file.
 */
public class Prefs {
    private static final String NAME = "whiztoys_prefs";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static class SignInMethod {
        private static final String KEY = "sign_in_method";

        public enum Method { None, UserPool, Facebook, Google, DalriTo }

        /** None until a sign-in method has been stored. */
        public static Method getSignInMethod(Context context) {
            return Method.valueOf(get(context).getString(KEY, Method.None.name()));
        }

        public static void setSignInMethod(Context context, Method method) {
            get(context).edit().putString(KEY, method.name()).apply();
        }
    }

    public static class System {
        private static final String KEY = "version_name";

        /** The app's own version until another one has been stored. */
        public static String getVersionName(Context context) {
            return get(context).getString(KEY, BuildConfig.VERSION_NAME);
        }

        public static void setVersionName(Context context, String versionName) {
            get(context).edit().putString(KEY, versionName).apply();
        }
    }

    public static class Game {
        private static final String KEY = "volume";

        /** Whether games speak; on until turned off. */
        public static boolean getVolume(Context context) {
            return get(context).getBoolean(KEY, true);
        }

        public static void setVolume(Context context, boolean volume) {
            get(context).edit().putBoolean(KEY, volume).apply();
        }
    }
}
