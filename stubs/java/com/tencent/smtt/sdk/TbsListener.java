// Stand-in for the X5 browser kernel's download and install listener (TbsListener), as App
// implements it.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int i);

    void onInstallFinish(int i);

    void onDownloadProgress(int i);
}
