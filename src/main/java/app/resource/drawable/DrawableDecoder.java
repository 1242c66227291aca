/*
 * Pass-through Glide decoder that accepts any Drawable and wraps it in a DrawableWrapper resource
 * as is, ignoring the requested width, height and options.
 */
package app.resource.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes {@link Drawable}s from existing {@link Drawable}s.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
                                     @NonNull Options options) {
        // wrap returns null only for a null drawable, so a non-null source always yields a
        // resource.
        return DrawableWrapper.wrap(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        return true;
    }

}
