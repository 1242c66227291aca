package cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk cache strategy for Glide loads.
 */
public class CacheOptions {
    public static final DiskCacheStrategy DEFAULT_OPTIONS = DiskCacheStrategy.ALL;
}
