/*
 * Tests the help tab of MainActivity. open taps the menu item and finds the HelpFragment among the
 * fragment manager's fragments. With the TestBackend server the list shows three articles, and
 * tapping the first starts WebActivity, which loads that article's content as data. With
 * emptyListServer from ProblemActivityTest, the reply is held until the adapter's current list is
 * recorded; the test then waits for the list to change and expects the empty image.
 */
package com.bratezo.app.ui.fragment.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.MainActivity;
import com.bratezo.app.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.bratezo.app.ui.activity.problem.ProblemActivityTest;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {
    /**
     * Assigned by open, which every test calls; tearDown uses it.
     */
    ActivityController<MainActivity> controller;
    HttpServer emptyServer;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        if (emptyServer != null) {
            emptyServer.stop(0);
        }
    }

    HelpFragment open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().findViewById(R.id.menu_email).performClick();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HelpFragment) {
                return (HelpFragment) f;
            }
        }
        // Fails the test when the menu click left no HelpFragment attached.
        throw new AssertionError("no HelpFragment");
    }

    @Test
    public void articlesFromServerOpenInWebActivity() {
        HelpFragment help = open();
        TestBackend.waitUntil(() -> help.helpAdapter.getCount() == 3);
        assertEquals(View.VISIBLE, help.helplist.getVisibility());
        assertEquals(View.GONE, help.no_list.getVisibility());
        // The loader hands the rows over last article first.
        HelpItem first = help.helpAdapter.getItem(0);
        assertEquals("恢复的文件在哪里", first.getTitle());
        // The row is built through the adapter the ListView shows, so the title is checked as it
        // is displayed.
        View row = help.helplist.getAdapter().getView(0, null, help.helplist);
        assertEquals("恢复的文件在哪里", ((android.widget.TextView) row.findViewById(R.id.view_title)).getText().toString());

        // Clicking position 0 runs the list's item listener, and the shadow records the
        // WebActivity start intent it sends.
        help.helplist.performItemClick(row, 0, 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // Building WebActivity from that intent checks that the article's content reaches the
        // WebView through loadDataWithBaseURL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(first.getContent(), shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void noArticlesShowsTheEmptyImage() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        emptyServer = ProblemActivityTest.emptyListServer(answer);
        HelpFragment help = open();
        ArrayList<HelpItem> before = help.helpAdapter.list;
        answer.countDown();
        // A change of identity shows the reply was handled, even though the new list has no
        // entries to count.
        TestBackend.waitUntil(() -> help.helpAdapter.list != before);
        assertEquals(View.GONE, help.helplist.getVisibility());
        assertEquals(View.VISIBLE, help.no_list.getVisibility());
    }
}
