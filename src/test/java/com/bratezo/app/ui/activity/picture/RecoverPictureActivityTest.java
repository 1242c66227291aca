/*
 * Tests the recovered-pictures screen, which lists PictureItem rows saved in the database and
 * copies the checked ones into AppPaths.recoverPath. saveRow seeds such rows with small files
 * whose content is their own name, so read can tell which source each exported copy came from. One
 * test checks that two of three rows are copied and media-scanned, that DeriveActivity opens, and
 * that the checks are cleared. The other checks the empty state and that exporting with nothing
 * checked only shows a toast.
 */
package com.bratezo.app.ui.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.DeriveActivity;
import com.bratezo.app.ui.activity.picture.item.FileItem;
import com.bratezo.app.ui.activity.picture.item.PictureItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.AppPaths;
import db.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class RecoverPictureActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Writes a file holding its own name and saves it as a recovered row, as "recover" does. */
    public static void saveRow(FileItem row, String name, String exportDir) throws Exception {
        // The source file sits in the app's private files folder, apart from exportDir, so a file
        // found in exportDir can only be an exported copy.
        File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(src.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // Deleting any earlier copy in exportDir means a file found there after export comes from
        // this run.
        new File(exportDir, name).delete();
        row.setPath(src.getPath());
        row.setName(name);
        // Each distinct name gives its own row, so three calls give the count of 3 shown in the
        // title.
        DatabaseManager.getDb().saveOrUpdate(row);
    }

    public static String read(File file) throws Exception {
        // Reads the whole file as UTF-8, to match an exported copy against the name saveRow wrote
        // into it.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void exportCopiesTheTwoCheckedRowsIntoThePictureFolderAndOpensDerive() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            saveRow(new PictureItem(), name, AppPaths.recoverPath);
        }
        RecoverPictureActivity activity = Robolectric.buildActivity(RecoverPictureActivity.class).setup().get();
        assertEquals("已恢复3个图片", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        GridView grid = activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Select all, then uncheck the middle row by tapping it.
        activity.findViewById(R.id.all).performClick();
        // Clicking position 1 toggles the middle row, b.jpg, off and leaves a.jpg and c.jpg
        // checked, hence a count of 2.
        grid.performItemClick(null, 1, 1);
        assertEquals(2, grid.getCheckedItemCount());
        // Lets the pending layout passes run, as they have on a screen the user sees, before the
        // export thread reads the checked rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btn_right).performClick();
        // Export runs off the main thread, so the test waits until the start of DeriveActivity is
        // recorded.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent derive = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeriveActivity.class.getName(), derive.getComponent().getClassName());
        assertEquals("导出路径：手机存储/手机数据修复精灵/图片", derive.getStringExtra("content"));
        // A layout pass lets the cleared check state reach the grid before it is counted.
        grid.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getCheckedItemCount());
        assertEquals("a.jpg", read(new File(AppPaths.recoverPath, "a.jpg")));
        assertEquals("c.jpg", read(new File(AppPaths.recoverPath, "c.jpg")));
        // b.jpg was unchecked and saveRow removed any earlier copy, so its absence shows that only
        // checked rows are exported.
        assertFalse(new File(AppPaths.recoverPath, "b.jpg").exists());
        // Exported files are handed to the media scanner; finding c.jpg's absolute path among the
        // saved paths confirms this.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(AppPaths.recoverPath, "c.jpg").getAbsolutePath()));
    }

    @Test
    public void withNoRowsItShowsTheEmptyImageAndExportingNothingOnlyToasts() {
        RecoverPictureActivity activity = Robolectric.buildActivity(RecoverPictureActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.listView).getVisibility());
        assertEquals("已恢复图片", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.btn_right).performClick();
        // With no rows nothing is checked; the toast is posted, so the looper is idled before its
        // text is read, and no activity may start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您未选择要导出的资源！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
