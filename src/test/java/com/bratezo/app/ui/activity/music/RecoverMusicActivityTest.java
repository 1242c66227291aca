/*
 * Checks that RecoverMusicActivity lists audio rows already stored in the database and plays one
 * on a long press. Two rows are saved through RecoverPictureActivityTest.saveRow before the
 * activity is built, so the screen finds them when it starts; the test then reads the title count,
 * the empty-list image, the second row's name and the intent a long press on that row starts.
 */
package com.bratezo.app.ui.activity.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.music.item.MusicItem;
import com.bratezo.app.ui.activity.picture.RecoverPictureActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class RecoverMusicActivityTest {

    @Test
    public void listsTheRecoveredAudioRowsAndALongPressPlaysOne() throws Exception {
        TestBackend.start();
        RecoverPictureActivityTest.saveRow(new MusicItem(), "one.mp3", AppPaths.musicPath);
        RecoverPictureActivityTest.saveRow(new MusicItem(), "two.mp3", AppPaths.musicPath);
        RecoverMusicActivity activity = Robolectric.buildActivity(RecoverMusicActivity.class).setup().get();

        assertEquals("已恢复2个音频", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // With rows present, the empty-list image is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.img_nolist).getVisibility());
        ListView list = activity.findViewById(R.id.listview);
        // Builds row 1's view straight from the adapter instead of reading a laid-out child of the
        // list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("two.mp3", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());

        // Calls the long-click listener directly for position 1, the row just checked.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the path of the adapter item at the pressed position.
        assertEquals(activity.adapter.getItem(1).getPath(), play.getStringExtra("path"));
    }
}
