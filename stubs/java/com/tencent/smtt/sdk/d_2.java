// Stand-in for the X5 browser kernel's local-kernel installer, under the name App calls it. Plain:
// the kernel is already present, so there is nothing to install.
package com.tencent.smtt.sdk;

import android.content.Context;

public class d_2 {
    public static final int e = 0;

    /**
     * Whether a local kernel has to be installed: never, as one is present.
     */
    public static boolean F(Context context, int arg1) {
        return false;
    }

    public static void K(Context context) {
    }
}
