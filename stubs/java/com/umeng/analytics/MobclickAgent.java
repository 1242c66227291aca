// Stands in for the Umeng analytics SDK's event API: events are only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", "event " + eventId + " " + label);
    }

    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "kill process");
    }
}
