/*
 * Drives the wxid order screen under Robolectric against the TestBackend server. Once the activity
 * has set id to 6 and shown a price and a name from AppPaths.wxNames, tapping create with an empty
 * wxid field only toasts. Tapping again after filling it posts exactly one order with member 6,
 * that wxid and status 0.
 */
package com.bratezo.app.ui.activity.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import config.AppPaths;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WXFriendActivityTest {

    @Test
    public void theWechatIdIsRequiredThenSentWithTheOrderOfMember6() {
        TestBackend.start();
        TestBackend.registerUser();
        WXFriendActivity activity = Robolectric.buildActivity(WXFriendActivity.class).setup().get();
        // id is set asynchronously after the screen starts, so the assertions below wait until it
        // reaches 6.
        TestBackend.waitUntil(() -> activity.id == 6);
        assertEquals("19.9/次", activity.present_price.getText().toString());
        // Any entry of AppPaths.wxNames passes, so the check holds whichever name the screen puts
        // in name_tv1.
        assertTrue(Arrays.asList(AppPaths.wxNames).contains(((TextView) activity.findViewById(R.id.name_tv1)).getText().toString()));

        activity.findViewById(R.id.tv_create).performClick();
        // Idling the main looper runs the posted toast before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());

        activity.wxid.setText("wx_friend_01");
        activity.findViewById(R.id.tv_create).performClick();
        // The order is created on a background call, and the MEMO toast marks its reply, so the
        // server's order list is complete when it is read below.
        TestBackend.waitUntil(() -> PaidActivityTest.MEMO.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TestBackend.server.orders.size());
        StubServer.Order order = TestBackend.server.orders.get(0);
        assertEquals(6, order.member_id);
        assertEquals("wx_friend_01", order.wxid);
        // Status 0 is the unpaid state; nothing in this test pays the order.
        assertEquals(0, order.status);
    }
}
