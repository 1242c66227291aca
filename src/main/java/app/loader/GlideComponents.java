/*
 * Registers the app's own loaders and decoders with Glide, and applyOptions leaves the builder
 * untouched so Glide's defaults stay. Because prepend is used, each component is tried before
 * Glide's built-in ones for the same source and target types.
 */
package app.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.resource.drawable.AnimatedWebpDecoder;
import app.resource.drawable.DrawableDecoder;

/**
 * Named in the manifest, so Glide registers the app's decoders when it is first used.
 */
public class GlideComponents implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(File.class, File.class, new FileLoaderFactory())
                .prepend(Drawable.class, Drawable.class, new DrawableDecoder());
        // Animated WebP decoding for InputStream and ByteBuffer sources is added only on API 28
        // (P) and later; on older devices those sources go to the decoders Glide already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            registry.prepend(InputStream.class, Drawable.class, AnimatedWebpDecoder.forStream(registry.getImageHeaderParsers(), glide.getArrayPool()))
                    .prepend(ByteBuffer.class, Drawable.class, AnimatedWebpDecoder.forByteBuffer(registry.getImageHeaderParsers(), glide.getArrayPool()));
        }
    }
}
