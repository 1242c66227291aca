/*
 * Tests the order tab of MainActivity against the TestBackend server. setUp registers a user,
 * selects the order menu item and keeps the OrderFragment. twoOrders creates orders for members 1
 * and 4, marks the second one paid on the server and posts a PayOrder event so the fragment
 * reloads two rows. The tests check the empty state and the tab filters by status, and what each
 * row's buttons start. They also check that paying an unpaid row the default way leaves it at
 * status 0 and starts nothing, and that scan-pay polling stops once its dialog closes.
 */
package com.bratezo.app.ui.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.ComplaintActivity;
import com.bratezo.app.ui.activity.MainActivity;
import com.bratezo.app.ui.activity.OrderActivity;
import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.ui.activity.paid.PaidActivityTest;
import com.bratezo.app.widget.PayDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.remote.OrderApi;
import callback.PayOrderEvent;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
    public MainActivity activity;
    public OrderFragment fragment;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.registerUser();
        // Built without visible(); the fragment is reached through the fragment manager instead.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.menu_view)).setSelectedItemId(R.id.menu_login);
        // Idling runs the pending fragment transaction, so the OrderFragment is attached before
        // the search below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                fragment = (OrderFragment) f;
            }
        }
    }

    /** Orders member 1 (left unpaid) and member 4 (marked paid on the server), then reloads. */
    private void twoOrders() {
        int[] made = {0};
        // Each callback bumps made; waiting for 1 before the second call keeps server.orders in
        // creation order, so index 0 is member 1 and index 1 is member 4.
        OrderApi.createOrder(activity, 1, null, (code, msg) -> made[0]++);
        TestBackend.waitUntil(() -> made[0] == 1);
        OrderApi.createOrder(activity, 4, null, (code, msg) -> made[0]++);
        TestBackend.waitUntil(() -> made[0] == 2);
        // Only the member 4 order is marked paid on the server; the member 1 order stays at status
        // 0.
        TestBackend.markPaid(TestBackend.server.orders.get(1).id);
        // Posting PayOrder with -1 makes the fragment reload, and the wait below confirms it once
        // the count reaches 2.
        LiveEventBus.get("PayOrder").post(new PayOrderEvent(-1));
        TestBackend.waitUntil(() -> fragment.orderAdapter.getCount() == 2);
    }

    /**
     * Returns the view of the first adapter position with the given status, built through the
     * list's adapter; it throws when no row has that status.
     */
    private View row(int status) {
        ListView list = fragment.orderlist;
        for (int i = 0; i < fragment.orderAdapter.getCount(); i++) {
            if (fragment.orderAdapter.getItem(i).getStatus() == status) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row of status " + status);
    }

    @Test
    public void tabsFilterTheServerOrdersAndNoneShowsTheEmptyImage() {
        // Before any order exists the server list is empty, so the empty image shows once the
        // first load finishes.
        TestBackend.waitUntil(() -> fragment.order_no.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.orderlist.getVisibility());

        twoOrders();
        assertEquals(View.VISIBLE, fragment.orderlist.getVisibility());
        assertEquals(View.GONE, fragment.order_no.getVisibility());

        TabLayout tabs = fragment.mView.findViewById(R.id.tablayout);
        // Tab 1 keeps only unpaid orders (status 0) and tab 2 only paid ones (status 1); each wait
        // covers the reload the tab switch triggers.
        tabs.getTabAt(1).select();
        TestBackend.waitUntil(() -> fragment.orderAdapter.getCount() == 1 && fragment.orderAdapter.getItem(0).getStatus() == 0);
        assertEquals("未支付", ((TextView) row(0).findViewById(R.id.txt_state)).getText().toString());
        tabs.getTabAt(2).select();
        TestBackend.waitUntil(() -> fragment.orderAdapter.getCount() == 1 && fragment.orderAdapter.getItem(0).getStatus() == 1);
        // The paid order is the member 4 one, whose member name the server returns as shown.
        assertEquals("人工恢复服务", fragment.orderAdapter.getItem(0).getMember_name());
    }

    @Test
    public void rowsOpenDetailsFeedbackServiceOrPayment() {
        twoOrders();
        // Position 0 is whichever order the adapter lists first, and the detail page is checked
        // against that item's order code.
        fragment.orderlist.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), details.getComponent().getClassName());
        OrderActivity detail = Robolectric.buildActivity(OrderActivity.class, details).setup().get();
        assertEquals(fragment.orderAdapter.getItem(0).getOrder_code(), ((TextView) detail.findViewById(R.id.order_no)).getText().toString());

        View paid = row(1);
        // On a paid row, but_send starts ComplaintActivity with the order's server id, and but_kf
        // starts WebActivity.
        paid.findViewById(R.id.but_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent complaint = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(TestBackend.server.orders.get(1).id, complaint.getIntExtra("order_id", -1));
        paid.findViewById(R.id.but_kf).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        View unpaid = row(0);
        // An unpaid row hides but_kf, and its but_send opens a PayDialog instead of another
        // screen.
        assertEquals(View.GONE, unpaid.findViewById(R.id.but_kf).getVisibility());
        unpaid.findViewById(R.id.but_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((PayDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.payNow).performClick();
        // The MEMO toast marks the pay request's reply; the adapter then holds the order's id
        // while the server status stays 0, since nothing confirms payment.
        TestBackend.waitUntil(() -> PaidActivityTest.MEMO.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TestBackend.server.orders.get(0).id, fragment.orderAdapter.order_id);
        assertEquals(0, TestBackend.server.orders.get(0).status);
        // The pay path starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scanPayOfAnUnpaidRowPollsUntilItsDialogCloses() {
        twoOrders();
        row(0).findViewById(R.id.but_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PayDialog pay = (PayDialog) ShadowDialog.getLatestDialog();
        ((ListView) pay.findViewById(R.id.payWays)).performItemClick(null, 1, 1);
        pay.findViewById(R.id.payNow).performClick();
        OrderAdapter adapter = fragment.orderAdapter;
        // Waits until the scan dialog exists and a poll is queued on the adapter's handler.
        TestBackend.waitUntil(() -> adapter.scanPayDialog != null && adapter.handler.hasCallbacks(adapter.runnable));

        // A poll is on its way when the dialog closes; its reply posts no further poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adapter.scanPayDialog.findViewById(R.id.scan_close).performClick();
        long closed = System.currentTimeMillis();
        // Gives the in-flight reply over a second to arrive; had it queued another poll,
        // hasCallbacks would be true.
        TestBackend.waitUntil(() -> System.currentTimeMillis() - closed > 1000);
        assertFalse(adapter.handler.hasCallbacks(adapter.runnable));
        // No poll found a payment, so the order stays at status 0.
        assertEquals(0, TestBackend.server.orders.get(0).status);
    }
}
