/*
 * Tests the home page buttons of MainActivity. Category buttons need the two storage permissions.
 * When they are granted, the button opens its scan screen. When the system asks for a rationale, a
 * dialog comes first and a later denial stays silent; when it asks for none, a denial brings a
 * dialog that leads to the app's settings page. Recovery buttons open PaidActivity with a member
 * id, WXFriendActivity, or ServiceActivity and a content page once TestBackend.setPaid sets their
 * flag. setUp builds a fresh visible MainActivity for each test, tearDown winds it down, and the
 * helpers idle the main looper so posted work runs before assertions.
 */
package com.bratezo.app.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.MainActivity;
import com.bratezo.app.ui.activity.ServiceActivity;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.ui.activity.paid.WXFriendActivity;
import com.bratezo.app.ui.activity.picture.PictureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.remote.AppConfigLoader;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The two permissions the category buttons request; tests use them both to grant access and to
     * set rationale behaviour for each permission.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next recorded start; each call consumes one intent, so the next call returns the
     * following one or null.
     */
    Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void categoryButtonWithPermissionOpensItsScreen() {
        // Granting both permissions up front skips every request and dialog.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        click(R.id.img_imagine);
        assertEquals(PictureActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void deniedOnceIsSilentDeniedForGoodOffersSettings() {
        PackageManager pm = main.getPackageManager();
        for (String p : STORAGE) {
            // The shadow package manager answers shouldShowRequestPermissionRationale with the
            // value set here for each permission.
            shadowOf(pm).setShouldShowRequestPermissionRationale(p, true);
        }
        // Android asks for a rationale: the dialog comes first, and "继续" asks the system.
        click(R.id.img_audio);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        clickPositive(rationale);
        // Counts the shown dialogs before the denial, so the check after it proves no new dialog
        // appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // After the rationale's positive button, the next started intent is the system permission
        // request, answered here with a denial.
        deny(started());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // No further start was recorded, so the denied request led to no screen.
        assertNull(started());

        // Denied for good: no rationale, and the settings dialog opens the app's settings page.
        for (String p : STORAGE) {
            shadowOf(pm).setShouldShowRequestPermissionRationale(p, false);
        }
        click(R.id.img_video);
        deny(started());
        // Without a rationale the denial brings up a different dialog, told apart from the
        // rationale one by identity.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings != rationale && settings.isShowing());
        clickPositive((AlertDialog) settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
    }

    void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the system's permission request as a user who denies everything. */
    void deny(Intent request) {
        // Robolectric records a permission request as an activity start with
        // ACTION_REQUEST_PERMISSIONS, which is checked first.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // One DENIED result per requested name, in the same order as the names.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Feeding the answer back as an activity result runs the activity's permission callback as
        // if the system had replied.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidRecoveryOpensPaidActivity() {
        // With every flag false, each recovery button below takes its unpaid path.
        TestBackend.setPaid(false, false, false, false);
        click(R.id.img_wechat);
        Intent intent = started();
        assertEquals(PaidActivity.class.getName(), intent.getComponent().getClassName());
        // The member id travels as a String extra: img_wechat sends 4 and img_ios sends 5.
        assertEquals("4", intent.getStringExtra("id"));

        click(R.id.img_ios);
        assertEquals("5", started().getStringExtra("id"));

        click(R.id.img_wechatid);
        assertEquals(WXFriendActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void paidRecoveryOpensContentPage() {
        boolean[] loaded = {false};
        // Waits for AppConfigLoader.load to call back, so the configured content is loaded before
        // the buttons are tapped.
        AppConfigLoader.load(main, (code, msg) -> loaded[0] = true);
        TestBackend.waitUntil(() -> loaded[0]);
        // Only the second flag is set: img_qq then opens ServiceActivity while img_ios still opens
        // PaidActivity.
        TestBackend.setPaid(false, true, false, false);
        click(R.id.img_qq);
        Intent intent = started();
        assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
        ServiceActivity page = Robolectric.buildActivity(ServiceActivity.class, intent).setup().get();
        assertEquals("QQ聊天记录恢复", ((AppCompatTextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("人工恢复服务：请联系客服，工程师会在一个工作日内与您联系。", ((AppCompatTextView) page.findViewById(R.id.text_content)).getText().toString());

        // The iPhone button is gated on its own flag.
        click(R.id.img_ios);
        assertEquals(PaidActivity.class.getName(), started().getComponent().getClassName());
        // Setting the third flag instead switches img_ios to a page whose content extra equals
        // AppConfigLoader.pingguoContent.
        TestBackend.setPaid(false, false, true, false);
        click(R.id.img_ios);
        assertEquals(AppConfigLoader.pingguoContent, started().getStringExtra("content"));
    }
}
