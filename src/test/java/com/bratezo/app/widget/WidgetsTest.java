/*
 * Checks custom widgets under Robolectric inside a plain Activity: CustSpinner's placeholder and
 * selection listener, DialogPrivate's right-button callback, that DialogTips, DialogPrivate and
 * DialogLoad show with few arguments, and that CustGridView measures all its rows inside a
 * ScrollView. Where layout or listener calls are posted, the test idles the main looper before
 * checking.
 */
package com.bratezo.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratezo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit 4 makes a new instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void custSpinnerShowsThePlaceholderFirstAndForwardsLaterChoices() {
        CustSpinner spinner = new CustSpinner(activity);
        activity.setContentView(spinner);
        List<String> got = new ArrayList<>();
        spinner.setContent(new CharSequence[]{"全部", "图片", "视频"});
        spinner.setDefaultContent("请选择");
        // The cast picks CustSpinner's own listener type, whose extra content argument gives the
        // chosen text; each call is logged as position:content.
        spinner.setOnItemSelectedListener((CustSpinner.OnItemSelectedListener) (parent, view, position, id, content) -> got.add(position + ":" + content));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the spinner shows the default content and the listener has not fired, so
        // the placeholder does not count as a choice.
        assertEquals("请选择", ((TextView) spinner.getSelectedView()).getText().toString());
        assertTrue(got.isEmpty());

        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 maps to "视频", the third entry of the setContent array, so the placeholder
        // does not shift the indices.
        assertEquals("2:视频", got.get(got.size() - 1));
    }

    @Test
    public void dialogPrivateRightButtonReachesItsCallback() {
        DialogPrivate[] called = new DialogPrivate[1];
        DialogPrivate dialog = new DialogPrivate(activity, (d, which) -> {
            assertEquals(DialogPrivate.TYPE_BTN_RIGHT, which);
            called[0] = d;
        }, "标题", "内容", "确定");
        dialog.show();
        TextView right = dialog.findViewById(R.id.dialog_rightbtn);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("确定", right.getText().toString());
        right.performClick();
        assertSame(dialog, called[0]);
    }

    @Test
    public void dialogsShowWithOnlyTitleAndMessageOrBuiltFromATheme() {
        DialogTips tips = new DialogTips(activity, null, -1, "标题", "内容");
        tips.show();
        assertEquals("内容", ((TextView) tips.findViewById(R.id.dialog_info)).getText().toString());
        DialogPrivate privacy = new DialogPrivate(activity, null, "标题", "内容");
        privacy.show();
        assertEquals("标题", ((TextView) privacy.findViewById(R.id.dialog_title)).getText().toString());
        DialogLoad load = new DialogLoad(activity, 0);
        load.show();
        load.setTextLoad(12);
        assertEquals("已经扫描12个文件", load.txt_load.getText().toString());
    }

    @Test
    public void custGridViewMeasuresEveryRowInsideScrollingContent() {
        ScrollView scroll = new ScrollView(activity);
        CustGridView grid = new CustGridView(activity);
        grid.setNumColumns(2);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            items.add("item " + i);
        }
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        scroll.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content is 400 by 300, so the scroll view shows only 300 px while the grid below it
        // is taller.
        activity.setContentView(scroll, new ViewGroup.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        // All 20 rows are laid out, far past the 300 px the scroll view shows.
        assertEquals(20 * cell.getHeight(), grid.getHeight(), cell.getHeight());
        assertTrue(grid.getHeight() > 300);
    }
}
