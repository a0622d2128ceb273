/*
 * Passes the tag and message straight to Android's debug-level log.
 */
package com.ralnelix.ComicsCreatorStudioBlackAndWhiteEdition;

import android.util.Log;

/**
 * Debug logging for the app.
 */
public class DebugLog {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }
}
