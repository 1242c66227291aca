/*
 * Runs the shared scan-screen tests against OfficeActivity with its classes, view ids, titles and
 * path filter, writing two documents and one image the scan skips. The preview check is extended
 * to open ReadOfficeActivity from the long press intent and read the name it shows.
 */
package com.bratezo.app.ui.activity.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ScanScreenCase;
import com.bratezo.app.ui.activity.office.item.OfficeItem;

import org.robolectric.Robolectric;

import java.io.File;

public class OfficeActivityTest extends ScanScreenCase {
    public OfficeActivityTest() {
        screen = OfficeActivity.class;
        item = OfficeItem.class;
        preview = ReadOfficeActivity.class;
        recoverArea = RecoverOfficeActivity.class;
        lockViewId = 3;
        list = R.id.listview;
        title = R.id.txt_title;
        selectAll = R.id.checkboxall;
        delete = R.id.recovery_delete;
        recover = R.id.recovery_move;
        area = R.id.txt_title_two;
        scannedTitle = "文档(2个)";
        // Path filter, position 3: QQ's folders.
        filter = R.id.spinner_path;
        filterAt = 3;
        narrowed = "a.docx";
        filteredTitle = "QQ(1个)";
    }

    @Override
    protected void writeFiles() throws Exception {
        // a.docx sits under tencent/QQfile_recv, the only file the path filter at position 3
        // keeps; b.pdf stays in Download, and c.jpg must not appear after the scan.
        write("tencent/QQfile_recv/a.docx", 100, 0);
        write("Download/b.pdf", 100, 0);
        write("Download/c.jpg", 100, 0);
    }

    /** The preview opens the document in the reader. */
    @Override
    protected void checkPreview(Intent intent, File file) {
        super.checkPreview(intent, file);
        // Builds the reader from the same intent the long press started, so that intent alone must
        // be enough for the reader.
        ReadOfficeActivity read = Robolectric.buildActivity(ReadOfficeActivity.class, intent).setup().get();
        ViewGroup reader = read.findViewById(R.id.reader_view);
        // The reader view's first child group holds, as its own first child, the text view that
        // should show the previewed file's name.
        TextView shown = (TextView) ((ViewGroup) reader.getChildAt(0)).getChildAt(0);
        assertEquals(file.getName(), shown.getText().toString());
    }
}
