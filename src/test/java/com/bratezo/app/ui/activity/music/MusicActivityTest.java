/*
 * Runs the shared scan-screen tests against MusicActivity: the constructor fills in its classes,
 * view ids, titles and date filter, and writeFiles lays out two audio files and one file the scan
 * skips.
 */
package com.bratezo.app.ui.activity.music;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ScanScreenCase;
import com.bratezo.app.ui.activity.music.item.MusicItem;

public class MusicActivityTest extends ScanScreenCase {
    public MusicActivityTest() {
        screen = MusicActivity.class;
        item = MusicItem.class;
        preview = PlayMusicActivity.class;
        recoverArea = RecoverMusicActivity.class;
        lockViewId = 1;
        list = R.id.listview;
        title = R.id.txt_title;
        selectAll = R.id.checkboxall;
        delete = R.id.recovery_delete;
        recover = R.id.recovery_move;
        area = R.id.txt_title_two;
        scannedTitle = "音频(2个)";
        // Date filter, position 2: older than 30 days.
        filter = R.id.spinner_date;
        filterAt = 2;
        narrowed = "a.mp3";
        filteredTitle = "音频(1个)";
    }

    @Override
    protected void writeFiles() throws Exception {
        // a.mp3 is 40 days old and b.wav new, so only a.mp3 passes the older-than-30-days filter;
        // c.mp4 must not appear after the scan.
        write("Music/a.mp3", 100, 40);
        write("Music/b.wav", 100, 0);
        write("Music/c.mp4", 100, 40);
    }
}
