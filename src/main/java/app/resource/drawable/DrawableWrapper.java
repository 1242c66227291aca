/*
 * A Glide resource for an arbitrary Drawable on top of DrawableResource. It reports the drawable's
 * runtime class and an estimated size, and recycle does nothing.
 */
package app.resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A resource wrapping a {@link Drawable}.
 */
public final class DrawableWrapper extends DrawableResource<Drawable> {

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        if (drawable != null) {
            return new DrawableWrapper(drawable);
        } else {
            return null;
        }
    }

    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        // The runtime class, e.g. BitmapDrawable for a bitmap, not just Drawable.
        return (Class<Drawable>) drawable.getClass();
    }

    /**
     * Example: 100 by 50 pixels gives 20000. Intrinsic sizes of -1 and 10 give -40, which the max
     * raises to 1, so the reported size is never below 1.
     */
    @Override
    public int getSize() {
        // 4 bytes per pixel.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
