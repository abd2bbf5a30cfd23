/*
 * Builds ExoPlayer data sources that read media through a disk cache in the app's cache directory
 * and fetch misses over HTTP with the app's user agent. Every factory shares one static
 * SimpleCache, created by the first createDataSource call. Later calls, from this or any other
 * instance, reuse that cache with the folder, file name and evictor given at that first call.
 */
package mobi.calrono.app.feedsV2;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import mobi.calrono.app.svasa.R;

public class MediaCacheFactory implements DataSource.Factory {

    private static SimpleCache mediaCache;
    private Context context;
    private final long maxAgeMs;
    /**
     * Given to the cache sink as the largest size of each cache file it writes.
     */
    private final long maxSizeBytes;
    private DefaultDataSourceFactory proxy;
    public String mediaFileName;

    public MediaCacheFactory(Context context, String fileName, long maxAgeMs, long maxSizeBytes) {
        this.context = context;
        this.maxAgeMs = maxAgeMs;
        this.maxSizeBytes = maxSizeBytes;
        mediaFileName = fileName;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        proxy = new DefaultDataSourceFactory(this.context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {

        // LeastRecentlyUsedCacheEvictor takes the cache's maximum total size in bytes, and that
        // limit here is maxAgeMs.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxAgeMs);

        File file = new File(context.getCacheDir() + "/media", mediaFileName);
        // The cache is shared by all instances and created only once
        if (mediaCache == null) {
            mediaCache = new SimpleCache(new File(context.getCacheDir() + "/media", mediaFileName), evictor);
        }
        // Flags 3 combine CacheDataSource.FLAG_BLOCK_ON_CACHE (1) and FLAG_IGNORE_CACHE_ON_ERROR
        // (2). Reads wait for a locked cache span, and cache errors fall back to the upstream
        // source.
        return new CacheDataSource(
                mediaCache,
                proxy.createDataSource(),
                new FileDataSource(),
                new CacheDataSinkFactory(mediaCache, maxSizeBytes).createDataSink(), 3, null);
    }
}
