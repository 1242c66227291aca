package app.resource.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * A resource wrapping a {@link Drawable} that prepares the Bitmap of a {@link BitmapDrawable}
 * or {@link GifDrawable} for drawing when initialized.
 *
 * @param <T> The type of {@link android.graphics.drawable.Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>,
        Initializable {
    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    @NonNull
    public final T get() {
        // With a ConstantState, each call returns a new drawable sharing that state, so one caller
        // changing bounds or alpha does not affect another. Without one, the wrapped instance
        // itself is returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize() {
        // Only BitmapDrawable and GifDrawable have a bitmap to prepare. Every other type returns
        // without doing anything.
        final Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        } else {
            return;
        }
        bitmap.prepareToDraw();
    }

}
