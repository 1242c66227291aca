/*
 * Robolectric tests of the start screen under four conditions: first run with agree, first run
 * with exit, a later run with the dialog flag already cleared, and no network. On first run the
 * screen loads the app config and shows the privacy dialog, whose second link opens the policy in
 * WebActivity. Agreeing registers with the server, stores the dialog flag as false and starts
 * MainActivity, which then fetches and stores user info. Each test resets the backend and
 * AppConfigLoader.version, so a config load in that test can be observed.
 */
package com.bratezo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.remote.AppConfigLoader;
import app.remote.PayStatusEntity;
import app.remote.UserApi;
import app.remote.UserSession;
import db.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // version is static and survives between tests; clearing it shows whether this launch
        // loaded the config.
        AppConfigLoader.version = null;
    }

    private LogoActivity launch() {
        return Robolectric.buildActivity(LogoActivity.class).setup().get();
    }

    private Dialog privacyDialog() {
        // The dialog appears only after asynchronous work, so the test waits for it instead of
        // reading it at once.
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the stored UserApi row, which holds the user info; it stays null until a fetch stores
     * it.
     */
    private static UserApi userInfo() {
        try {
            return DatabaseManager.getDb().findFirst(UserApi.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void firstRunAgreeRegistersAndOpensMainWhichStoresUserInfo() throws Exception {
        LogoActivity logo = launch();
        Dialog dialog = privacyDialog();
        assertEquals("1.0.0", AppConfigLoader.version);
        // Nothing is registered before the user agrees.
        assertNull(TestBackend.session());
        TextView text = dialog.findViewById(R.id.text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The second clickable span in the dialog text starts WebActivity with the privacy policy
        // text as content.
        links[1].onClick(text);
        Intent privacy = shadowOf(logo).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AppConfigLoader.privacyPolicy, privacy.getStringExtra("content"));

        dialog.findViewById(R.id.done).performClick();
        TestBackend.waitUntil(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(logo.isFinishing());
        // isShow false is the flag a later run reads to skip the dialog.
        assertFalse(logo.getSharedPreferences("showDialog", Context.MODE_PRIVATE).getBoolean("isShow", true));

        UserSession session = TestBackend.session();
        // The stored token equals the server's token for that uid, so the local session matches
        // the registration.
        assertEquals(session.token, TestBackend.server.users.get(session.uid).token);

        // Built without an intent; MainActivity itself fetches user info, stored with a username
        // made of a fixed prefix and the uid.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitUntil(() -> userInfo() != null);
        assertEquals(session.uid, userInfo().uid);
        assertEquals("用户" + session.uid, userInfo().username);
        PayStatusEntity status = DatabaseManager.getDb().findFirst(PayStatusEntity.class);
        // A new user has none of the four pay flags set.
        assertFalse(status.status_rm || status.status_hx || status.status_pg || status.status_wx);
    }

    @Test
    public void exitFinishesWithoutRegistering() {
        LogoActivity logo = launch();
        // finished is the exit button: the screen finishes, isShow keeps its default of true so
        // the dialog shows again next run, and no user is registered.
        privacyDialog().findViewById(R.id.finished).performClick();
        assertTrue(logo.isFinishing());
        assertTrue(logo.getSharedPreferences("showDialog", Context.MODE_PRIVATE).getBoolean("isShow", true));
        assertTrue(TestBackend.server.users.isEmpty());
        assertNull(shadowOf(logo).peekNextStartedActivity());
    }

    @Test
    public void laterRunSkipsTheDialog() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("showDialog", Context.MODE_PRIVATE)
                .edit().putBoolean("isShow", false).commit();
        LogoActivity logo = launch();
        TestBackend.waitUntil(() -> shadowOf(logo).peekNextStartedActivity() != null);
        assertNull(ShadowDialog.getLatestDialog());
        // Even without the dialog, a later run registers and leaves a session.
        assertNotNull(TestBackend.session());
    }

    @Test
    public void withoutNetworkShowsToastAndStays() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen learns there is no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        LogoActivity logo = launch();
        // A real sleep followed by one idle gives background work time to post before the test
        // asserts that nothing happened.
        Thread.sleep(300);
        TestBackend.waitUntil(() -> true);
        assertEquals("当前无可用网络，请联网后重试！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The config was never loaded, and no dialog, finish or activity start followed.
        assertNull(AppConfigLoader.version);
        assertFalse(logo.isFinishing());
        assertNull(shadowOf(logo).peekNextStartedActivity());
    }
}
