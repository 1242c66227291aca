/*
 * Drives MainActivity under Robolectric, building a fresh visible activity for each test after
 * TestBackend.start() and taking it through pause, stop and destroy afterwards. One test checks
 * that the bottom menu items select view pager pages while a horizontal drag leaves the page
 * unchanged. The other checks the double back press exit rule, moving the activity's lastTime
 * field back to simulate a slow second press.
 */
package com.bratezo.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bratezo.app.R;
import com.bratezo.app.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
        // Ends each test's activity so the next test builds its own from scratch.
        controller.pause().stop().destroy();
    }

    @Test
    public void bottomMenuSwitchesPagesAndSwipesDoNot() {
        int[] items = {R.id.menu_email, R.id.menu_login, R.id.menu_phone, R.id.navigation_home};
        // pages[i] is the pager index expected after clicking items[i]; the home item comes last
        // so the pager sits on page 0, which the drag check below compares against.
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // Drains the main looper so any page change the click posted has run before the check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], main.mViewPager.getCurrentItem());
        }
        long t = SystemClock.uptimeMillis();
        // A drag from x=300 to x=20 within 100 ms would turn the page on a pager that accepted
        // swipes, so the pager staying at 0 shows swipes are ignored.
        main.mViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        main.mViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, 300, 0));
        main.mViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, main.mViewPager.getCurrentItem());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        // The first press shows the toast and leaves the activity running.
        pressBack();
        assertEquals("再点一次退出当前应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press more than 2 s after the last one only shows the toast again.
        main.lastTime = System.currentTimeMillis() - 2500;
        ShadowToast.reset();
        pressBack();
        assertEquals("再点一次退出当前应用！", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press follows the previous one at once, inside the two second window, so the
        // activity finishes.
        pressBack();
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full down and up back key pair, then drains the main looper so any toast or finish
     * the key posted has happened before the caller checks.
     */
    void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
