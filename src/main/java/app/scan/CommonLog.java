/*
 * Static wrappers over Android Log: debug messages take an optional tag that falls back to
 * "CommonLog", and errors always use that tag.
 */
package app.scan;

import android.text.TextUtils;
import android.util.Log;

public class CommonLog {
    private static final String DEFAULT_TAG = "CommonLog";

    public static void logDebug(String msg) {
        logDebugWithTag(DEFAULT_TAG, msg);
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        Log.d(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }

}
