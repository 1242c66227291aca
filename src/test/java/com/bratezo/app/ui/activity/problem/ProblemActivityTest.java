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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProblemActivityTest {
    ActivityController<ProblemActivity> controller;
    StubServer emptyServer;

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        if (emptyServer != null) {
            emptyServer.stop();
        }
    }

    @Test
    public void problemsFromServerAndBackArrow() {
        controller = Robolectric.buildActivity(ProblemActivity.class).setup().visible();
        ProblemActivity page = controller.get();
        TestBackend.waitUntil(() -> page.problemAdapter.getCount() == 3);
        assertEquals(View.VISIBLE, page.problemView.getVisibility());
        assertEquals(View.GONE, page.no_list.getVisibility());
        View row = page.problemAdapter.getView(0, null, page.problemView);
        assertEquals("恢复会泄露我的隐私吗？", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("扫描和恢复都在本机完成，不会上传您的文件。", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("2026-02-11", ((TextView) row.findViewById(R.id.time)).getText().toString());

        page.findViewById(R.id.app_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void noProblemsShowsTheEmptyImage() throws Exception {
        File dir = Files.createTempDirectory("problems").toFile();
        Files.write(new File(dir, "problems.json").toPath(), "[]".getBytes());
        emptyServer = new StubServer(dir, 0);
        System.setProperty("app.server", emptyServer.url());
        controller = Robolectric.buildActivity(ProblemActivity.class).setup().visible();
        ProblemActivity page = controller.get();
        ArrayList<ProblemItem> before = page.problemAdapter.list;
        TestBackend.waitUntil(() -> page.problemAdapter.list != before);
        assertEquals(View.GONE, page.problemView.getVisibility());
        assertEquals(View.VISIBLE, page.no_list.getVisibility());
    }
}
