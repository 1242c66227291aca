/*
 * Tests the problem list screen against two servers: the TestBackend server, which serves three
 * entries, and emptyListServer, which replies with null data. In the empty case the reply is held
 * on a latch until the activity is built. That lets the test record the adapter's list first and
 * then wait for it to be replaced. Each test stores its controller so tearDown can wind the
 * activity down, and tearDown stops the empty server when one was started.
 */
package com.bratezo.app.ui.activity.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest {
    /**
     * Each test assigns this, and tearDown uses it without a null check.
     */
    ActivityController<ProblemActivity> controller;
    HttpServer emptyServer;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order, so the activity is released between
        // tests.
        controller.pause().stop().destroy();
        if (emptyServer != null) {
            emptyServer.stop(0);
        }
    }

    @Test
    public void problemsFromServerAndBackArrow() {
        controller = Robolectric.buildActivity(ProblemActivity.class).setup().visible();
        ProblemActivity page = controller.get();
        // The list loads asynchronously; 3 is the number of entries the TestBackend server serves.
        TestBackend.waitUntil(() -> page.problemAdapter.getCount() == 3);
        assertEquals(View.VISIBLE, page.problemView.getVisibility());
        assertEquals(View.GONE, page.no_list.getVisibility());
        // Row 0 is built directly from the adapter, so its texts can be read without waiting for
        // ListView layout.
        View row = page.problemAdapter.getView(0, null, page.problemView);
        assertEquals("恢复会泄露我的隐私吗？", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("扫描和恢复都在本机完成，不会上传您的文件。", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("2026-02-11", ((TextView) row.findViewById(R.id.time)).getText().toString());

        page.findViewById(R.id.app_back).performClick();
        // The back arrow finishes the activity rather than starting another one.
        assertTrue(page.isFinishing());
    }

    @Test
    public void noProblemsShowsTheEmptyImage() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        emptyServer = emptyListServer(answer);
        controller = Robolectric.buildActivity(ProblemActivity.class).setup().visible();
        ProblemActivity page = controller.get();
        // Keeps the list reference from before the reply, so the wait below can detect the adapter
        // holding a different list object once the reply is handled.
        ArrayList<ProblemItem> before = page.problemAdapter.list;
        // Releasing the latch lets the server thread answer the request it has held since the
        // activity was created.
        answer.countDown();
        TestBackend.waitUntil(() -> page.problemAdapter.list != before);
        assertEquals(View.GONE, page.problemView.getVisibility());
        assertEquals(View.VISIBLE, page.no_list.getVisibility());
    }

    /** Answers every request with code 0 and null data once answer is counted down. */
    public static HttpServer emptyListServer(CountDownLatch answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets each handler block on the latch without holding up the other
        // requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so the interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            byte[] body = "{\"code\":0,\"msg\":\"ok\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the encoded byte count, so the client reads exactly this
            // body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Sets the app.server property to this server's address, so requests addressed through
        // that property reach it.
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
