package com.bratezo.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.remote.PayStatusEntity;
import app.remote.UserApi;
import app.remote.UserSession;
import db.DatabaseManager;
import stubserver.StubServer;

/**
 * Shared test helper for the backend stand-in (stubs/server). Call {@link #start()} first in each
 * test (e.g. in @Before).
 */
public class TestBackend {

    /**
     * The running stand-in of this sandbox, for assertions on its kept state: {@code server.orders}
     * (each with id, uid, member_id, status), {@code server.feedback}, {@code server.users} (by uid),
     * and {@code server.url()}; {@link #markPaid(int)} marks an order paid.
     */
    public static StubServer server;

    /**
     * Starts the stand-in on 127.0.0.1 at a free port once per sandbox, points the app at it
     * (system property app.server), forgets the users, orders and feedback of earlier tests, and
     * closes and drops the cached DbManager so this test gets its own (empty) database.
     */
    public static void start() {
        try {
            if (server == null) {
                server = new StubServer(new File("stubs/server/data"), 0);
            }
            server.reset();
            System.setProperty("app.server", server.url());
            if (DatabaseManager.db != null) {
                DatabaseManager.db.close();
                DatabaseManager.db = null;
            }
            // xUtils keeps the first Application it was given, and so that test's database.
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Idles the main looper and sleeps until c holds, moving the looper's clock on as real time
     * passes (so delayed posts run as on a device); fails after 10 s.
     */
    public static void waitUntil(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (c.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Registers this device and fetches the user info through the server (UserApi.onAppRegister,
     * then onGetUserInfo), waiting for both; a UserSession, UserApi and PayStatusEntity row exist
     * after.
     */
    public static void registerUser() {
        Context context = RuntimeEnvironment.getApplication();
        int[] done = {0};
        UserApi.onAppRegister(context, (code, msg) -> done[0]++);
        waitUntil(() -> done[0] == 1);
        UserApi.onGetUserInfo(context, (code, msg) -> done[0]++);
        waitUntil(() -> done[0] == 2);
    }

    /** The stored session (null when none). */
    public static UserSession session() {
        try {
            return DatabaseManager.getDb().findFirst(UserSession.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Test code only: marks an order of the stand-in paid, as a finished payment would. */
    public static void markPaid(int orderId) {
        for (StubServer.Order o : server.orders) {
            if (o.id == orderId) {
                o.status = 1;
                o.pay_date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            }
        }
    }

    /** Test code only: writes the PayStatusEntity row that the paywalls read. */
    public static void setPaid(boolean rm, boolean hx, boolean pg, boolean wx) {
        try {
            PayStatusEntity status = new PayStatusEntity();
            status.status_rm = rm;
            status.status_hx = hx;
            status.status_pg = pg;
            status.status_wx = wx;
            DatabaseManager.getDb().delete(PayStatusEntity.class);
            DatabaseManager.getDb().save(status);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
