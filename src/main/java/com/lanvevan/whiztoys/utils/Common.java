package com.lanvevan.whiztoys.utils;

/**
 * Shared names; FCM's simple name is the scope of the app's FCM token.
 */
public class Common {
    public static class FCM {
    }
}
