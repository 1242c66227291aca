/*
 * Feeds synthetic two-finger touch events into ZoomImageView and checks its scale: spreading the
 * fingers switches the scale type to MATRIX and pushes scale past 2, spreading further stops at 4,
 * and setting a new drawable returns to FIT_CENTER at scale 1.
 */
package com.bratezo.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

    /**
     * Builds a MotionEvent with one pointer per x,y pair, ids 0, 1 and so on, so (250, 300, 350,
     * 300) gives two pointers; down and event time are both now, with no meta state or buttons and
     * a precision of 1.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void spreadingTwoFingersZoomsInUpToFourTimesAndANewPictureStartsFitted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZoomImageView view = new ZoomImageView(activity);
        view.setImageDrawable(new ColorDrawable(0xff000000));
        // Laying the view out at 600 by 600 gives it a size before any touch arrives.
        view.layout(0, 0, 600, 600);

        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 250, 300));
        // The pointer index is shifted into the action so the event reports pointer 1 going down;
        // the fingers start 100 px apart.
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 250, 300, 350, 300));
        for (int step = 1; step <= 10; step++) {
            // Each step moves both fingers 25 px outward, so after step 10 they are 600 px apart,
            // six times the start.
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250 - 25 * step, 300, 350 + 25 * step, 300));
        }
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        assertTrue(view.scale > 2f);
        // By step 40 the fingers are 2100 px apart, 21 times the start, yet scale is expected to
        // stay at 4.
        for (int step = 11; step <= 40; step++) {
            view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 250 - 25 * step, 300, 350 + 25 * step, 300));
        }
        assertEquals(4f, view.scale, 0.001f);

        view.setImageDrawable(new ColorDrawable(0xffffffff));
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        assertEquals(1f, view.scale, 0f);
    }
}
