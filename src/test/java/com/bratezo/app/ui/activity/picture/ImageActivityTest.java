package com.bratezo.app.ui.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bratezo.app.R;
import com.bratezo.app.widget.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.scan.FileScanner;
import com.bratezo.app.TestBackend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest {

    /**
     * Reads the text of the view with the given id; callers pass only TextView ids, since the cast
     * fails for any other view.
     */
    private String text(ImageActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDateSizeAndPixelSizeAndSharesTheFileAsAContentUri() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bitmap is 40 wide and 30 high and is compressed losslessly, so those two numbers
            // are what the pixel-size label must show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("path", file.getPath());
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().visible().get();

        assertEquals("图片预览", text(activity, R.id.txt_context));
        // The expected date and size labels are built with FileScanner and Formatter from the same
        // file, so they follow the same formatting as the screen rather than fixed text.
        assertEquals("日期：" + FileScanner.formatLastModified(file), text(activity, R.id.file_time));
        assertEquals("大小：" + Formatter.formatFileSize(activity, file.length()), text(activity, R.id.file_size));
        // The pixel size is filled in later than the other labels, so the test waits for that
        // label to become non-empty before comparing it.
        TestBackend.waitUntil(() -> text(activity, R.id.file_longtime).length() > 0);
        assertEquals("尺寸：40 x 30", text(activity, R.id.file_longtime));
        ZoomImageView image = activity.findViewById(R.id.img_bitmap);
        // The preview drawable is also set asynchronously; waiting for it ensures the image has
        // loaded before sharing.
        TestBackend.waitUntil(() -> image.getDrawable() != null);

        // The manifest's provider, with its paths, answers the content URI below.
        Robolectric.buildContentProvider(FileProvider.class).create(activity.getPackageManager()
                .resolveContentProvider("com.bratezo.app.fileprovider", PackageManager.GET_META_DATA));
        activity.findViewById(R.id.txt_contribute).performClick();
        // The share click starts a chooser, and the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.bratezo.app.fileprovider", uri.getAuthority());
        // Querying the URI through the registered provider shows that it maps back to the same
        // file: the display name is shot.png and the size equals file.length().
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("shot.png", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
