/*
 * Tests PaidActivity against the stub server TestBackend runs, with a registered user. open()
 * starts the screen with the id extra "2,3,1" and waits until the plan adapter holds three plans;
 * next() presses the continue button and returns the newest dialog as a PayDialog. The tests cover
 * an order through the default pay way, which leaves one order at status 0 and shows MEMO, scan
 * pay polling that lasts only while its dialog is open, and the agreement checkbox and its links.
 */
package com.bratezo.app.ui.activity.paid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.widget.PayDialog;
import com.bratezo.app.widget.ScanPayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.remote.AppConfigLoader;
import config.AppPaths;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaidActivityTest {
    /**
     * Toast text the first test waits for as the sign that its order attempt has ended.
     */
    public static final String MEMO = "支付服务不可用，订单未支付";

    @Before
    public void setUp() {
        TestBackend.start();
        // A registered user is needed because the order's uid is compared with the session's uid.
        TestBackend.registerUser();
    }

    private PaidActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaidActivity.class).putExtra("id", "2,3,1");
        PaidActivity activity = Robolectric.buildActivity(PaidActivity.class, intent).setup().get();
        // The plans arrive from the server away from the test thread, so this polls until all
        // three are in the adapter.
        TestBackend.waitUntil(() -> activity.payAdapter.getCount() == 3);
        return activity;
    }

    private PayDialog next(PaidActivity activity) {
        activity.findViewById(R.id.text_pay_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast leaves null as null, so this returns null when no dialog has been shown, which
        // the agreement test relies on.
        return (PayDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsServerPlansAndOrdersTheChosenOneThenAlipayEndsUnpaidWithItsMemo() {
        PaidActivity activity = open();
        ListView list = activity.findViewById(R.id.list_pay);
        // The plan at position 1 starts checked, and its row shows the price 38.
        assertEquals(1, list.getCheckedItemPosition());
        assertEquals("月度会员", activity.payAdapter.getItem(0).getMember_name());
        assertEquals("38", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_money)).getText().toString());
        // Any one of AppPaths.tips is accepted as the tip text.
        assertTrue(Arrays.asList(AppPaths.tips).contains(((TextView) activity.findViewById(R.id.tvCongratTipOne)).getText().toString()));
        ListView testimonials = activity.findViewById(R.id.lv_item_list);
        assertEquals(AppPaths.names[3], ((TextView) testimonials.getAdapter().getView(3, null, testimonials).findViewById(R.id.hp_name)).getText().toString());

        // After a click on list position 2, the order checked below must carry the member_id of
        // adapter item 1.
        list.performItemClick(null, 2, 2);
        next(activity).findViewById(R.id.payNow).performClick();
        TestBackend.waitUntil(() -> MEMO.equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one order reaches the server, for the session's user and still at status 0, and
        // the screen stays open.
        assertEquals(1, TestBackend.server.orders.size());
        StubServer.Order order = TestBackend.server.orders.get(0);
        assertEquals(activity.payAdapter.getItem(1).getMember_id(), order.member_id);
        assertEquals(TestBackend.session().uid, order.uid);
        assertEquals(0, order.status);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void scanPayShowsTheServerPageAndPollsUntilTheDialogCloses() {
        PaidActivity activity = open();
        PayDialog dialog = next(activity);
        ((ListView) dialog.findViewById(R.id.payWays)).performItemClick(null, 1, 1);
        // Pay way 1 is chosen first, so paying opens the scan pay dialog used by the rest of the
        // test.
        dialog.findViewById(R.id.payNow).performClick();
        TestBackend.waitUntil(() -> activity.scanPayDialog != null && activity.scanPayDialog.isShowing());

        WebView page = activity.scanPayDialog.findViewById(R.id.scan_web);
        // The dialog's WebView loads the server's /pay/scan page for the order just created.
        assertEquals(TestBackend.server.url() + "/pay/scan?order_id=" + TestBackend.server.orders.get(0).id,
                shadowOf(page).getLastLoadedUrl());
        // A poll is already posted on the activity's handler while the dialog shows.
        assertTrue(activity.handler.hasCallbacks(activity.runnable));

        // Two seconds of looper time fire the poll; its reply comes back off the main thread, so
        // the test waits until a new poll is posted, showing that polling repeats while the dialog
        // is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestBackend.waitUntil(() -> activity.handler.hasCallbacks(activity.runnable));
        assertTrue(activity.scanPayDialog.isShowing());
        assertFalse(activity.isFinishing());

        // The next poll's reply comes after the dialog closed, and posts no further poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Closing the dialog hides it and removes the posted poll at once.
        ScanPayDialog scan = activity.scanPayDialog;
        scan.findViewById(R.id.scan_close).performClick();
        assertFalse(scan.isShowing());
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
        // Waits a real second for the in-flight reply; it must post no new poll, and four more
        // seconds of looper time leave none posted and the order still at status 0.
        long closed = System.currentTimeMillis();
        TestBackend.waitUntil(() -> System.currentTimeMillis() - closed > 1000);
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
        assertEquals(0, TestBackend.server.orders.get(0).status);
    }

    @Test
    public void untickedAgreementBlocksAndItsLinksOpenTheAgreementPages() {
        int[] loaded = {0};
        // Loads the remote config first and counts its callbacks, so the agreement texts exist
        // before the screen builds its clause links.
        AppConfigLoader.load(RuntimeEnvironment.getApplication(), (code, msg) -> loaded[0]++);
        TestBackend.waitUntil(() -> loaded[0] == 1);
        PaidActivity activity = open();

        TextView clause = activity.findViewById(R.id.pay_tv_clause);
        ClickableSpan[] links = ((Spanned) clause.getText()).getSpans(0, clause.length(), ClickableSpan.class);
        // The clause holds two links: the first opens WebActivity with the user agreement text,
        // the second with the privacy policy.
        assertEquals(2, links.length);
        links[0].onClick(clause);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(AppConfigLoader.userAgreement, agreement.getStringExtra("content"));
        links[1].onClick(clause);
        assertEquals(AppConfigLoader.privacyPolicy, shadowOf(activity).getNextStartedActivity().getStringExtra("content"));

        ((CheckBox) activity.findViewById(R.id.pay_rb)).setChecked(false);
        // With the box unticked, continue shows no dialog, only a toast, and no order reaches the
        // server.
        assertNull(next(activity));
        assertEquals("请确认同意!", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.server.orders.isEmpty());
    }
}
