/*
 * Writes SDK messages to the Android log under one fixed tag.
 */
package jp.obnotia.vamp.common;

import android.util.Log;

/**
 * SDK Log
 */
public final class VampLog {

    private static final String TAG = "VAMP";

    private VampLog() { }

    public static void logDebug(String message) {
        // A null message is logged as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
