/*
 * Callbacks that FileScanner invokes from its worker thread during a scan.
 */
package app.scan;

import java.io.File;

public interface ScanListener {
    void onProgress(float progress);

    void onSuccess();

    void onFailed();

    void onScanFile(File file, int readed);
}
