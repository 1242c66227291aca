/*
 * Robolectric tests of the user and order calls, each starting the backend fresh and registering a
 * user first. One test checks that registering the same device again keeps the uid, replaces the
 * token and still stores a single session. It then checks that restoring the old session makes
 * both user info and order creation fail with the expired-login toast. The other checks that user
 * info sets status_hx once a member-4 order is marked paid.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.bratezo.app.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import db.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One-slot holder that the callbacks write their code into; -1 means no answer yet, while 0 is
     * what the waits treat as success.
     */
    private final int[] code = {-1};

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.registerUser();
    }

    /**
     * Resets the holder and waits for any answer code, so callers can assert on failures too.
     */
    private void userInfo() {
        code[0] = -1;
        UserApi.onGetUserInfo(context, (c, msg) -> code[0] = c);
        TestBackend.waitUntil(() -> code[0] != -1);
    }

    @Test
    public void registeringAgainReplacesTheSessionAndTheOldTokenIsRefused() throws Exception {
        // Fixes ANDROID_ID so both registrations come from the same device, which the
        // unchanged-uid assertion below relies on.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserApi.onAppRegister(context, (c, msg) -> code[0] = c);
        TestBackend.waitUntil(() -> code[0] == 0);
        UserSession old = TestBackend.session();
        code[0] = -1;
        UserApi.onAppRegister(context, (c, msg) -> code[0] = c);
        TestBackend.waitUntil(() -> code[0] == 0);
        // Re-registering replaces rather than adds: still one UserSession row, the same uid and a
        // new token.
        assertEquals(1, DatabaseManager.getDb().findAll(UserSession.class).size());
        assertEquals(old.uid, TestBackend.session().uid);
        assertNotEquals(old.token, TestBackend.session().token);

        DatabaseManager.getDb().delete(UserSession.class);
        // Puts the outdated token back as the stored session.
        DatabaseManager.getDb().save(old);
        // status_rm is set first, so the check below shows the refused call left the stored flags
        // untouched.
        TestBackend.setPaid(true, false, false, false);
        userInfo();
        assertNotEquals(0, code[0]);
        assertEquals("登录已失效，请重新打开应用", ShadowToast.getTextOfLatestToast());
        assertTrue(DatabaseManager.getDb().findFirst(PayStatusEntity.class).status_rm);

        ShadowToast.reset();
        // The callback would set the marker 100. The test waits on the toast instead, then asserts
        // the marker was never set and no order reached the server.
        OrderApi.createOrder(context, 1, null, (c, msg) -> code[0] = 100);
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新打开应用", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.server.orders.isEmpty());
        assertNotEquals(100, code[0]);
    }

    @Test
    public void userInfoStoresTheFlagOfEachPaidOrder() throws Exception {
        code[0] = -1;
        // Creates an order for member 4, unpaid at first, so the first user info still reports
        // status_hx false.
        OrderApi.createOrder(context, 4, null, (c, msg) -> code[0] = c);
        TestBackend.waitUntil(() -> code[0] == 0);
        userInfo();
        assertEquals(0, code[0]);
        PayStatusEntity status = DatabaseManager.getDb().findFirst(PayStatusEntity.class);
        assertFalse(status.status_hx);

        // Marking the just-created order paid on the server is what turns on status_hx at the next
        // fetch.
        TestBackend.markPaid(OrderApi.lastOrderId);
        userInfo();
        status = DatabaseManager.getDb().findFirst(PayStatusEntity.class);
        assertTrue(status.status_hx);
        assertFalse(status.status_rm || status.status_pg || status.status_wx);
        // Repeated fetches replace the PayStatusEntity row rather than adding a second one.
        assertEquals(1, DatabaseManager.getDb().findAll(PayStatusEntity.class).size());
        assertEquals("人工恢复服务", DatabaseManager.getDb().findFirst(UserApi.class).vip_name);
    }
}
