/*
 * Static wrapper over the Umeng analytics SDK: init configures it with the fixed key and channel,
 * and both logging methods send one event id with a string value through MobclickAgent.onEvent.
 */
package app.remote;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Analytics: set-up and events.
 */
public class EventLogger {
    public static final String APP_KEY = "app";
    public static final String CHANNEL = "default";

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void log(Context context, String id, String value) {
        MobclickAgent.onEvent(context, id, value);
    }

    public static void logEvent(Context context, String id, String label) {
        log(context, id, label);
    }
}
