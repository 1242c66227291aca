// Stand-in for the X5 browser kernel's SDK entry, under the name App calls it. Plain: it answers as a
// kernel that is already present would, so nothing is downloaded or installed.
package com.tencent.smtt.sdk;

import android.content.Context;

import callback.UserSession;

public class a_2 {
    /**
     * Told when the kernel is set up: b() once it is loaded, a(true) once it is ready.
     */
    public interface h {
        void a(boolean arg0);

        void b();
    }

    /**
     * Install listener. The kernel is present, so no install starts and no event arrives.
     */
    public static void Y(UserSession listener) {
    }

    public static void K(Context context, h callback) {
        callback.b();
        callback.a(true);
    }

    public static void v(Context context, boolean arg1) {
    }
}
