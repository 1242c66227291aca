/*
 * Resizes an activity's content view whenever the visible window height changes. attachActivity
 * must run first: it stores the activity, takes the first child of android.R.id.content, registers
 * a global-layout listener and captures the child's FrameLayout params. All of this is kept in
 * static fields shared by every caller. Each layout pass calls resizeContent, which acts only when
 * the visible height differs from the cached one.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutResizer {

    // Are we at full screen (no status bar/title bar)
    public static boolean isFullScreen;
    // Main content view
    public static View contentView;
    // Main content layout attributes
    public static FrameLayout.LayoutParams contentLayoutParams;
    // Cached last visible height of main content view
    public static int lastVisibleHeight;
    // Attached activity
    public static Activity activity;
    // Current visible height of contentView
    public static int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // In full screen the frame's top is ignored and the bottom edge is used as the height.
        return isFullScreen ? rect.bottom : (rect.bottom - rect.top);
    }

    // Get current navigation bar height
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system dimension is looked up by name; 0 is returned when the platform does not
        // define it.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public static void addLayoutListener() {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onLayoutChanged());
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void onLayoutChanged() {
        resizeContent(activity);
    }

    // Attach the layout resizer to avtivity
    public static void attachActivity(Activity activity) {
        LayoutResizer.activity = activity;
        addLayoutListener();
    }

    /**
     * heightDiff is the root height minus the visible height, switching to the width if that is
     * negative. A gap over a quarter of the layout shrinks the content to fit: a root of 2000 and
     * a visible height of 1200 give a diff of 800, which is over 500, so the height becomes 1200.
     * A smaller gap that is at least the navigation bar subtracts the bar; any other gap uses the
     * visible height.
     */
    public static void resizeContent(Activity activity) {
        int currentVisibleHeight = getVisibleHeight();
        if (currentVisibleHeight != lastVisibleHeight) {
            int heightDiff = contentView.getRootView().getHeight() - currentVisibleHeight;
            int layoutHeight = contentView.getRootView().getHeight();
            if (heightDiff < 0) {
                heightDiff = contentView.getRootView().getWidth() - currentVisibleHeight;
                layoutHeight = contentView.getRootView().getWidth();
            }
            if (heightDiff > layoutHeight / 4) {
                contentLayoutParams.height = layoutHeight - heightDiff;
            } else {
                if (heightDiff >= getNavigationBarHeight(activity)) {
                    contentLayoutParams.height = layoutHeight - getNavigationBarHeight(activity);
                } else
                    contentLayoutParams.height = currentVisibleHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = currentVisibleHeight;
        }
    }
}
