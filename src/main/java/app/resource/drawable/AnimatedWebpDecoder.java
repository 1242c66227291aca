/*
 * Glide decoders that turn animated WebP data into drawables through the platform ImageDecoder,
 * which exists from API 28. The two factories return a ByteBuffer decoder and an InputStream
 * decoder, each sharing one AnimatedWebpDecoder that holds the header parsers and the array pool.
 * Each decoder's handles() sniffs the header with those parsers and accepts only ANIMATED_WEBP.
 * Its decode() turns the input into an ImageDecoder.Source and calls the shared decode, which
 * returns an AnimatedDrawableResource. Any other decoded result is rejected with an IOException.
 */
package app.resource.drawable;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * An ImageDecoder based class for decoding Animated WebPs to {@link Drawable}s.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class AnimatedWebpDecoder {
    /**
     * Used only by the stream type check, as scratch buffers while the header parsers read the
     * stream.
     */
    public final ArrayPool arrayPool;

    public final List<ImageHeaderParser> parsers;

    public AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    public static ResourceDecoder<ByteBuffer, Drawable> forByteBuffer(
            List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new ByteBufferDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    public static ResourceDecoder<InputStream, Drawable> forStream(
            List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new StreamDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    public Resource<Drawable> decode(@NonNull ImageDecoder.Source source, int width, int height,
            @NonNull Options options) throws IOException {
        // DefaultOnHeaderDecodedListener applies the requested width, height and options to the
        // decode as the header is read.
        Drawable result = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        // A result that is not animated, such as a still image decoded as a plain drawable, fails
        // with an IOException instead of being wrapped.
        if (result instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) result);
        } else {
            throw new IOException("Received unexpected drawable type for animated webp, failing: "
                    + result);
        }
    }

    public boolean isAnimatedWebpStream(InputStream is) throws IOException {
        // The stream check needs the ArrayPool for reading, while the buffer check below does not.
        return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, is, arrayPool));
    }

    public boolean isAnimatedWebpBuffer(ByteBuffer buffer) throws IOException {
        return isAnimatedWebpType(ImageHeaderParserUtils.getType(parsers, buffer));
    }

    public final boolean isAnimatedWebpType(ImageHeaderParser.ImageType type) {
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP;
    }

    public static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(@NonNull ByteBuffer bytes, int width, int height,
                @NonNull Options options) throws IOException {
            ImageDecoder.Source source = ImageDecoder.createSource(bytes);
            return decoder.decode(source, width, height, options);
        }

        @Override
        public boolean handles(@NonNull ByteBuffer bytes, @NonNull Options options)
                throws IOException {
            return decoder.isAnimatedWebpBuffer(bytes);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedWebpDecoder decoder;

        public StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(@NonNull InputStream source, int width, int height,
                @NonNull Options options) throws IOException {
            // The whole stream is first read into a ByteBuffer, because ImageDecoder.createSource
            // takes no InputStream.
            ImageDecoder.Source decodeSource = ImageDecoder.createSource(
                    ByteBufferUtil.fromStream(source));
            return decoder.decode(decodeSource, width, height, options);
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options)
                throws IOException {
            return decoder.isAnimatedWebpStream(source);
        }
    }

    public static final class AnimatedDrawableResource
            implements Resource<Drawable> {
        /**
         * The single animated drawable that get() returns every time, unlike DrawableResource.get,
         * which hands out a new copy from the constant state.
         */
        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @NonNull
        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @NonNull
        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            // Width times height times Util.getBytesPerPixel(ARGB_8888), then doubled. The result is
            // twice the single-frame figure, and it is computed in int arithmetic.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()
                    * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }

        @Override
        public void recycle() {
            // Stops playback and drops the registered animation callbacks, so the released
            // drawable no longer animates or notifies its views.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }
}
