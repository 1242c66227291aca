package com.bratezo.app.ui.activity.video;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ScanScreenCase;
import com.bratezo.app.ui.activity.video.item.VideoItem;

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
        write("Movies/a.mp4", 1024 * 1024, 0);
        write("Movies/b.avi", 100, 0);
        write("Movies/c.pdf", 1024 * 1024, 0);
    }
}
