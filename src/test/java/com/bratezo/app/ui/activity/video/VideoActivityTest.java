/*
 * Reuses the ScanScreenCase checks for the video scan screen with its own classes and view ids,
 * and adds one test that opens PlayVideoActivity on a file with no readable length. writeFiles
 * makes a.mp4 of 1 MB, b.avi of 100 bytes and c.pdf of 1 MB. So two videos are found, and the size
 * filter keeps only a.mp4.
 */
package com.bratezo.app.ui.activity.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ScanScreenCase;
import com.bratezo.app.ui.activity.video.item.VideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class VideoActivityTest extends ScanScreenCase {
    public VideoActivityTest() {
        screen = VideoActivity.class;
        item = VideoItem.class;
        preview = PlayVideoActivity.class;
        recoverArea = RecoverVideoActivity.class;
        lockViewId = 2;
        list = R.id.gridView;
        title = R.id.txt_title;
        selectAll = R.id.cb_selectAll;
        delete = R.id.txt_delete;
        recover = R.id.txt_recover;
        area = R.id.txt_record;
        scannedTitle = "视频(2个)";
        // Size filter, position 1: 1 MB and up, below 31 MB.
        filter = R.id.sizes;
        filterAt = 1;
        narrowed = "a.mp4";
        filteredTitle = "视频(1个)";
    }

    @Override
    protected void writeFiles() throws Exception {
        // Exactly 1024 * 1024 bytes, the lower edge of the 1 MB band, so a.mp4 passes the filter
        // while b.avi at 100 bytes does not.
        write("Movies/a.mp4", 1024 * 1024, 0);
        write("Movies/b.avi", 100, 0);
        // The same size as a.mp4, but the pdf extension keeps it out of the video count.
        write("Movies/c.pdf", 1024 * 1024, 0);
    }

    @Test
    public void aVideoWithNoReadableLengthStillOpens() throws Exception {
        // This test calls writeFiles itself because it needs b.avi on external storage.
        writeFiles();
        File file = new File(Environment.getExternalStorageDirectory(), "Movies/b.avi");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("path", file.getPath());
        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // The 100-byte b.avi gives no readable length: the label stays empty and the screen still
        // sets up with its share button.
        assertEquals("", ((TextView) play.findViewById(R.id.txt_length)).getText().toString());
        assertEquals("分享", ((TextView) play.findViewById(R.id.btn_save)).getText().toString());
    }
}
