package app.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a copied file to the media scanner so galleries and players list it.
 */
public class MediaScanUtils {
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
