/*
 * Fills in the shared ScanScreenCase checks for the picture scan screen. The constructor names the
 * screen, item, preview and recover classes and the view ids they use. writeFiles lays out two
 * images and one audio file, so the scan counts 2 pictures and the path filter narrows the list to
 * a.jpg.
 */
package com.bratezo.app.ui.activity.picture;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ScanScreenCase;
import com.bratezo.app.ui.activity.picture.item.PictureItem;

public class PictureActivityTest extends ScanScreenCase {
    public PictureActivityTest() {
        screen = PictureActivity.class;
        item = PictureItem.class;
        preview = ImageActivity.class;
        recoverArea = RecoverPictureActivity.class;
        lockViewId = 0;
        list = R.id.list;
        title = R.id.submit;
        selectAll = R.id.checkbox;
        delete = R.id.recovery_clean;
        recover = R.id.recovery_recovery;
        area = R.id.txt_recycler;
        scannedTitle = "图片(2张)";
        // Path filter, position 1: the camera folder.
        filter = R.id.spinner1;
        filterAt = 1;
        narrowed = "a.jpg";
        filteredTitle = "相册(1张)";
    }

    @Override
    protected void writeFiles() throws Exception {
        write("DCIM/Camera/a.jpg", 100, 0);
        // The upper-case PNG extension still counts as a picture, which is why two are expected;
        // c.mp3 is the file left out.
        write("Download/b.PNG", 100, 0);
        write("Download/c.mp3", 100, 0);
    }
}
