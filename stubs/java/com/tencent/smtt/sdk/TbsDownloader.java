// Stand-in for the X5 browser kernel's downloader (TbsDownloader), written from App's calls. Plain:
// the kernel is already present, so there is nothing to download.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static boolean DOWNLOAD_OVERSEA_TBS = false;

    /**
     * Whether the kernel has to be downloaded: never, as one is present.
     */
    public static boolean needDownload(Context context, boolean oversea) {
        return false;
    }

    public static void startDownload(Context context) {
    }
}
