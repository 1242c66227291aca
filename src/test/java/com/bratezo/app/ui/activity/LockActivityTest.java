/*
 * Robolectric tests of the lock screen. The buy button opens PaidActivity with an id list while
 * the lock stays open. A Paid event posted on LiveEventBus then starts the recovery screen mapped
 * to the viewid and finishes the lock, provided the stored pay row has status_rm set. viewid 0 to
 * 3 map to the picture, music, video and office recovery screens.
 */
package com.bratezo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;
import com.bratezo.app.ui.activity.music.RecoverMusicActivity;
import com.bratezo.app.ui.activity.office.RecoverOfficeActivity;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.ui.activity.picture.RecoverPictureActivity;
import com.bratezo.app.ui.activity.video.RecoverVideoActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import callback.PaidEvent;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    @Before
    public void setUp() {
        // Each test gets its own empty database, so no pay row exists unless the test writes one.
        TestBackend.start();
    }

    /** Opens the lock screen for viewid, posts "Paid" and returns what it started (null: nothing). */
    private Intent paidWhileOpen(int viewid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class).putExtra("viewid", viewid);
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class, intent).setup();
        // The event is delivered through the main looper, which idle drains before the started
        // activity is read.
        LiveEventBus.get("Paid").post(new PaidEvent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // Destroying this lock screen keeps it from also reacting to the event posted for the next
        // viewid.
        controller.pause().stop().destroy();
        return started;
    }

    @Test
    public void buyOpensPaidActivityAndAPaidEventThenOpensTheAreaOfTheViewid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class).putExtra("viewid", 2);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        lock.findViewById(R.id.btn_buy).performClick();
        Intent buy = shadowOf(lock).getNextStartedActivity();
        assertEquals(PaidActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2,3,1", buy.getStringExtra("id"));
        // Buying alone does not close the lock; it stays open until a Paid event arrives.
        assertFalse(lock.isFinishing());

        // Only status_rm is set, yet it is enough for this viewid and for every viewid in the loop
        // below.
        TestBackend.setPaid(true, false, false, false);
        LiveEventBus.get("Paid").post(new PaidEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecoverVideoActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        Class<?>[] areas = {RecoverPictureActivity.class, RecoverMusicActivity.class, RecoverVideoActivity.class, RecoverOfficeActivity.class};
        // The pay row written above still holds here, since no fresh start runs in between.
        for (int viewid = 0; viewid < areas.length; viewid++) {
            assertEquals(areas[viewid].getName(), paidWhileOpen(viewid).getComponent().getClassName());
        }
    }

    @Test
    public void aPaidEventWithoutAPaidFlagOpensNothing() {
        // status_pg and status_wx without status_rm are not enough to open an area.
        TestBackend.setPaid(false, false, true, true);
        assertNull(paidWhileOpen(0));
    }
}
