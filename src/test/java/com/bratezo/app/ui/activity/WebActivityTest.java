/*
 * Checks that WebActivity.openWebView builds an intent from which WebActivity either loads an
 * address or shows inline HTML. open() calls the launcher from a ServiceActivity host, takes the
 * intent the host would start and builds WebActivity from it, so each test covers both the
 * launcher and the screen.
 */
package com.bratezo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratezo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    WebActivity open(String url, String content, String title) {
        // Any built activity can be the starting context here; ServiceActivity is the one used.
        ActivityController<ServiceActivity> host = Robolectric.buildActivity(ServiceActivity.class).setup();
        WebActivity.openWebView(host.get(), url, content, title);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().visible().get();
    }

    @Test
    public void showsTheAddressUnderTheTitle() {
        // The title passed in becomes the screen's title text.
        WebActivity web = open("http://127.0.0.1:1/static/kefu.html", null, "联系客服");
        assertEquals("联系客服", ((TextView) web.findViewById(R.id.title)).getText().toString());
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.web_view));
        assertEquals("http://127.0.0.1:1/static/kefu.html", view.getLastLoadedUrl());
        // With an address given, nothing goes through loadDataWithBaseURL.
        assertNull(view.getLastLoadDataWithBaseURL());

        View back = web.findViewById(R.id.back_account);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The back view finishes the activity.
        back.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void showsTheContentWhenThereIsNoAddress() {
        WebActivity web = open(null, "<p>关于我们</p>", "关于我们");
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.web_view));
        // With a null address, the content is loaded through loadDataWithBaseURL as text/html and
        // no URL is loaded.
        assertNull(view.getLastLoadedUrl());
        assertEquals("<p>关于我们</p>", view.getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", view.getLastLoadDataWithBaseURL().mimeType);
    }
}
