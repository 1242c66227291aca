/*
 * Drives the user page of MainActivity under Robolectric against the test backend: each test
 * stores or configures data, opens the page through open(), then taps list rows and checks the
 * texts shown or the activities started. open() fills the controller, main, user and list fields
 * that text() and tapRow() read, so every test calls it before them, and tearDown() relies on
 * controller having been set there. Servers made by useServerWithType() are collected in servers
 * and stopped after each test, so a changed config does not outlive its test.
 */
package com.bratezo.app.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.MainActivity;
import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.ui.activity.problem.ProblemActivity;
import com.bratezo.app.widget.DialogTips;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.remote.AppConfigLoader;
import app.remote.UserApi;
import db.DatabaseManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    ActivityController<MainActivity> controller;
    MainActivity main;
    UserFragment user;
    ListView list;
    /**
     * Servers started by useServerWithType(); tearDown() stops each of them.
     */
    List<StubServer> servers = new ArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Takes the activity down through its lifecycle so the next test builds a fresh one;
        // controller is set only in open(), so every test must call open() before this runs.
        controller.pause().stop().destroy();
        for (StubServer s : servers) {
            s.stop();
        }
    }

    void open() {
        // Cleared so the wait at the end of open() ends only once the page's own config load has
        // set the version again, not on a value left by an earlier test.
        AppConfigLoader.version = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        // The user page is reached by clicking menu_phone; the loop below then picks its
        // UserFragment out of the manager's fragments, keeping the last match.
        main.findViewById(R.id.menu_phone).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                user = (UserFragment) f;
            }
        }
        // mView is the fragment's root view; list holds the page's rows, which tapRow() and the
        // tests address by position.
        list = user.mView.findViewById(R.id.listview);
        // The page loads the config when shown; a tap's own load must not race with it.
        TestBackend.waitUntil(() -> AppConfigLoader.version != null);
    }

    String text(int id) {
        return ((TextView) user.mView.findViewById(id)).getText().toString();
    }

    void tapRow(int position) {
        // Builds the row's view from the adapter and reports it as clicked, then idles the main
        // looper so work posted by the click runs before the test looks for a started activity.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerFromStoredUserAndVersionRow() throws Exception {
        UserApi row = new UserApi();
        row.uid = "10001";
        row.username = "用户10001";
        row.head_img = "";
        row.vip_name = "年度会员";
        row.vip_end_date = "2027-01-01到期";
        DatabaseManager.getDb().save(row);
        AppConfigLoader.version = null;
        open();
        assertEquals("用户10001", text(R.id.nickname));
        assertEquals("10001", text(R.id.account_num));
        assertEquals("年度会员", text(R.id.vip_name));
        assertEquals("2027-01-01到期", text(R.id.vip_bottom_endDate));

        // The config loaded on showing the page puts the version on the last row.
        TestBackend.waitUntil(() -> AppConfigLoader.version != null);
        // Position 6 is that last row; its butnext view carries the version text.
        TextView version = list.getAdapter().getView(6, null, list).findViewById(R.id.butnext);
        assertEquals(AppConfigLoader.version, version.getText().toString());
    }

    @Test
    public void rowsOpenTheirPages() {
        AppConfigLoader.aboutMe = null;
        open();
        // Waiting for aboutMe means row 0 has the loaded text to pass on, so the content extra can
        // be compared with it.
        TestBackend.waitUntil(() -> AppConfigLoader.aboutMe != null);
        tapRow(0);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(AppConfigLoader.aboutMe, about.getStringExtra("content"));
        tapRow(1);
        assertEquals(ProblemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A delayed start waits for its delay.
        user.onStartActivity(new Intent(main, ProblemActivity.class), false, 1000);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ProblemActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow(5);
        Intent share = shadowOf(main).getNextStartedActivity();
        // Row 5 wraps the share in a chooser, so the text is read from the intent held in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(AppConfigLoader.softwareDownloadLink,
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customerServiceRowByType() throws Exception {
        open();
        // Type 1 (the stand-in's setting): members only.
        TestBackend.setPaid(false, false, false, false);
        tapCustomerService(1);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof DialogTips && tips.isShowing());
        assertEquals("您还是不会员，请开通会员!", ((DialogTips) tips).info);
        assertNull(shadowOf(main).getNextStartedActivity());
        tips.dismiss();

        // With setPaid()'s third flag set, the same type-1 tap is expected to open the link
        // instead of the dialog.
        TestBackend.setPaid(false, false, true, false);
        tapCustomerService(1);
        assertEquals(AppConfigLoader.kefuLink, shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // Type 2: the link for everyone.
        TestBackend.setPaid(false, false, false, false);
        // The app.server property now points at a server whose config holds type 2; the wait in
        // tapCustomerService() confirms the tap's load picked that type up.
        useServerWithType(2);
        tapCustomerService(2);
        assertEquals(AppConfigLoader.kefuLink, shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // Any other type: nothing.
        useServerWithType(0);
        // Counting shown dialogs before the tap lets the check below prove no new dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapCustomerService(0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    void tapCustomerService(int type) {
        // Set to -1 first so the wait ends only after the tap has reloaded the config and it holds
        // the expected type, not a value from an earlier load.
        AppConfigLoader.customerServiceType = -1;
        tapRow(2);
        TestBackend.waitUntil(() -> AppConfigLoader.customerServiceType == type);
    }

    void useServerWithType(int type) throws Exception {
        // Copies the shared config.json, changing only the customer_service_type value with a
        // regex that accepts any spacing after the colon, so "customer_service_type":1 becomes
        // "customer_service_type": 2 for type 2.
        String config = new String(Files.readAllBytes(new File("stubs/server/data/config.json").toPath()), StandardCharsets.UTF_8);
        File dir = Files.createTempDirectory("config").toFile();
        Files.write(new File(dir, "config.json").toPath(),
                config.replaceAll("\"customer_service_type\":\\s*\\d+", "\"customer_service_type\": " + type).getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server take a free port; its url() is then published through the
        // app.server system property.
        StubServer server = new StubServer(dir, 0);
        servers.add(server);
        System.setProperty("app.server", server.url());
    }
}
