package image;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options; frame(0) asks a video for its first frame.
 */
public class ImageOptions extends RequestOptions {

    @Override
    public ImageOptions frame(long frameTimeMicros) {
        return (ImageOptions) super.frame(frameTimeMicros);
    }

    public ImageOptions build() {
        return this;
    }

    public ImageOptions defaultOptions() {
        return new ImageOptions();
    }
}
