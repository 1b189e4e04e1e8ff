/*
 * Serves ExoPlayer media through one disk cache shared by every factory instance, with HTTP reads
 * going through a bandwidth-metered default factory.
 */
package com.belnoto.family.http;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.belnoto.family.R;

import java.io.File;

/**
 * Builds ExoPlayer data sources that read through an LRU disk cache in cacheDir/media. They fall
 * back to HTTP through the default factory. A folder takes one SimpleCache at a time, so every
 * source shares the one built first, for the app's lifetime.
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    /**
     * Static and created lazily in createDataSource. Its size limit comes from whichever instance
     * reaches that method first; maxCacheSize on later instances has no effect.
     */
    private static SimpleCache simpleCache;
    private final Context context;
    private final long maxCacheSize;
    private final long maxFileSize;
    private final DefaultDataSourceFactory defaultDatasourceFactory;

    public CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;
        // The app name from resources is turned into the user agent for every HTTP fetch.
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        defaultDatasourceFactory = new DefaultDataSourceFactory(this.context,
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        // Locking on the class object guards the static field across all instances and threads, so
        // two first calls cannot each open a SimpleCache on the same folder.
        synchronized (CacheDataSourceFactory.class) {
            if (simpleCache == null) {
                LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
                simpleCache = new SimpleCache(new File(context.getCacheDir(), "media"), evictor);
            }
        }
        // FLAG_BLOCK_ON_CACHE makes a reader wait while another holds the same cached span.
        // FLAG_IGNORE_CACHE_ON_ERROR reads from the network when the cache fails. The sink splits
        // what it writes into files of at most maxFileSize bytes.
        return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
