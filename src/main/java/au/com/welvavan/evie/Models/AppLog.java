/*
 * Writes error and debug messages to the Android log under one fixed tag. String.valueOf turns a
 * null message into the text "null" instead of failing.
 */
package au.com.welvavan.evie.Models;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag.
 */
public class AppLog {
    private static final String TAG = "Evie";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
