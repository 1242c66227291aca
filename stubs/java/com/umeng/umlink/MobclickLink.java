// Stands in for the Umeng links SDK: with no link service, no install params or links arrive,
// so the listener is never called; requests are only written to the log.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class MobclickLink {

    public static void getInstallParams(Context context, boolean clipBoardEnabled, UMLinkListener listener) {
        Log.i("MobclickLink", "getInstallParams: no link service");
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        Log.i("MobclickLink", "handleUMLinkURI " + uri + ": no link service");
    }
}
