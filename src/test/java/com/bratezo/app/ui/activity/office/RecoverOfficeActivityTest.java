/*
 * Checks RecoverOfficeActivity over two stored document rows: the title count, that a long press
 * opens the reader on the pressed row's path, and that select-all followed by the bottom button
 * exports both files into AppPaths.officePath and opens DeriveActivity with the export location.
 * The export runs on its own thread, so the test polls for the started intent, then lays out the
 * list before checking that the selection was cleared and the files were written.
 */
package com.bratezo.app.ui.activity.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.DeriveActivity;
import com.bratezo.app.ui.activity.office.item.OfficeItem;
import com.bratezo.app.ui.activity.picture.RecoverPictureActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import config.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class RecoverOfficeActivityTest {

    @Test
    public void listsTheRecoveredDocumentsExportsAllIntoTheDocumentFolderAndOpensOneInTheReader() throws Exception {
        TestBackend.start();
        RecoverPictureActivityTest.saveRow(new OfficeItem(), "plan.docx", AppPaths.officePath);
        RecoverPictureActivityTest.saveRow(new OfficeItem(), "sum.xlsx", AppPaths.officePath);
        RecoverOfficeActivity activity = Robolectric.buildActivity(RecoverOfficeActivity.class).setup().get();
        assertEquals("已恢复2个文档", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        ListView list = activity.findViewById(R.id.listview);

        // Calls the listener with a null view for the first row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadOfficeActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(activity.adapter.getItem(0).getPath(), read.getStringExtra("path"));

        // The check-all button checks both rows.
        activity.findViewById(R.id.imgbtn_check).performClick();
        assertEquals(2, list.getCheckedItemCount());
        // Lets the pending layout passes run, as they have on a screen the user sees, before the
        // export thread reads the checked rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.txt_bottom).performClick();
        // Polls until the export thread has started an activity; peek leaves the intent queued for
        // the next line to take.
        TestBackend.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent derive = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeriveActivity.class.getName(), derive.getComponent().getClassName());
        assertEquals("导出路径：手机存储/手机数据修复精灵/文档", derive.getStringExtra("content"));
        // Requests a layout and drains the looper so the list's checked count reflects the
        // selection the export cleared.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getCheckedItemCount());
        // Both exported files exist in the document folder, their contents equal to their names as
        // read back through the shared helper.
        assertEquals("plan.docx", RecoverPictureActivityTest.read(new File(AppPaths.officePath, "plan.docx")));
        assertEquals("sum.xlsx", RecoverPictureActivityTest.read(new File(AppPaths.officePath, "sum.xlsx")));
    }
}
