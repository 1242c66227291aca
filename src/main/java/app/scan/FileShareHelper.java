/*
 * Static helpers that check connectivity and open the system share chooser, either for one file
 * sent as a content URI or for plain text.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Network check and the system share sheet for files and text.
 */
public class FileShareHelper {
    public static final String AUTHORITY = "com.bratezo.app.fileprovider";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The file goes out as a content URI of the FileProvider, readable by the chosen app.
     */
    public static void shareFile(File file, String mime, Activity activity) {
        // getUriForFile needs AUTHORITY to match a FileProvider declared by the app, and the file
        // to lie under that provider's configured paths; otherwise it throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the picker titled 分享 every time, rather than going straight to a
        // remembered default app.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
