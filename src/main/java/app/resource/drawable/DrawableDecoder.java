package app.resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import i0.d_2;
import i0.e_2;
import k0.u_2;

/**
 * Decodes {@link Drawable}s from existing {@link Drawable}s.
 */
public class DrawableDecoder implements e_2<Drawable, Drawable> {

    /**
     * Wraps the source as it is. Width, height and options are ignored.
     */
    @Nullable
    @Override
    public u_2<Drawable> a(@NonNull Drawable source, int width, int height,
                                     @NonNull d_2 options) {
        return DrawableWrapper.wrap(source);
    }

    @Override
    public boolean b(@NonNull Drawable source, @NonNull d_2 options) {
        // Accepts every Drawable.
        return true;
    }

}
