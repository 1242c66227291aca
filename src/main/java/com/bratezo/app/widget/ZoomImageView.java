/*
 * Zooms and pans a picture with its own matrix and scale. The scale detector clamps each pinch so
 * the total scale stays between 1 and 4. On the first pinch it switches to MATRIX, starting from
 * the fitted matrix. The gesture detector pans only while zoomed in. onTouchEvent feeds the scale
 * detector first and passes events to the gesture detector only when no pinch is running.
 * setImageDrawable resets everything to fitted.
 */
package com.bratezo.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with two fingers (1x to 4x of the fitted picture) and pans with one
 * while zoomed. A new picture starts fitted again.
 */
public class ZoomImageView extends AppCompatImageView {

    public Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted picture. It stays within 1 to 4 because every factor is clamped
     * before being multiplied in.
     */
    public float scale = 1f;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the factor to the range 1/scale to 4/scale. For example, at scale 3 a
                // pinch factor of 1.5 becomes 4/3, so scale ends at 4. At scale 1.2 a factor of
                // 0.5 becomes 1/1.2, so scale ends at 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), 4f / scale));
                // This is true only on the first pinch after a new picture. Later pinches build on
                // the existing matrix.
                if (getScaleType() != ScaleType.MATRIX) {
                    // Start from the fitted picture as it is drawn now.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                scale *= factor;
                // Scaling around the fingers' focus point keeps the spot under the fingers in
                // place.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The scroll distances are the previous position minus the current one, so
                    // they are negated to move the picture with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = 1f;
        // Going back to FIT_CENTER makes the next pinch copy the new picture's fitted matrix.
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch stops two-finger movement from also
        // panning.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}
