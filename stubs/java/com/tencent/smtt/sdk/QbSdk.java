// Stand-in for the X5 browser kernel's SDK entry (QbSdk), written from App's calls. Plain: it
// answers as a kernel that is already present would, so nothing is downloaded or installed.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    /**
     * Told when the kernel is set up: onCoreInitFinished() once it is loaded, onViewInitFinished(true)
     * once it is ready.
     */
    public interface PreInitCallback {
        void onViewInitFinished(boolean arg0);

        void onCoreInitFinished();
    }

    /**
     * Install listener. The kernel is present, so no download or install starts and no event arrives.
     */
    public static void setTbsListener(TbsListener listener) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(true);
    }

    public static void v(Context context, boolean arg1) {
    }
}
