/*
 * Process-wide factory for ExoPlayer media sources for feed videos, reached through one lazily
 * built instance. getInstance goes through the Companion to the Lazy created in the static
 * initializer from VideoDataSourceInitializer, so the object is built on first use.
 * createDataSource returns a progressive source that reads either straight from the network or
 * through a MediaCacheFactory for the given cache key.
 */
package mobi.calrono.app.newfeeds;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import kotlin.Lazy;
import kotlin.LazyKt;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.MediaCacheFactory;

public final class VideoDataSource {

    /**
     * Created by LazyKt.lazy in its default synchronized mode, so concurrent first calls still
     * build only one instance.
     */
    private static final Lazy instanceLazy;

    /**
     * Replaced on every keyed call, so it holds only the factory built for the most recent key.
     */
    private MediaCacheFactory cache;

    public static final Companion Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    /**
     * Reached only through the marker constructor below.
     */
    private VideoDataSource() {
    }

    // Used by the lazy initializer; the marker is always null
    public VideoDataSource(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    /**
     * A null cacheKey gives an uncached source; any other key gets a cache factory for that key.
     * VideoViewHolder passes the post id, so each post's video gets its own key.
     */
    public final com.google.android.exoplayer2.source.MediaSource createDataSource(Uri uri, String cacheKey) {
        if (cacheKey == null) {
            Application application = CalronoApplication.getInstance();
            Context context = application.getApplicationContext();
            // "ua" is passed as the user-agent string for network requests.
            com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, "ua");
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            com.google.android.exoplayer2.source.MediaSource MediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);
            return MediaSource;
        } else {
            Application application = CalronoApplication.getInstance();
            Context context = application.getApplicationContext();
            cache = new MediaCacheFactory(context, cacheKey, 104857600, 5242880);
            com.google.android.exoplayer2.extractor.DefaultExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
            // The cache factory takes the place of the data source factory, so every read goes
            // through it.
            com.google.android.exoplayer2.source.MediaSource MediaSource = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(cache, extractorsFactory).createMediaSource(uri);
            return MediaSource;
        }
    }

    public static final VideoDataSource getInstance() {

        return Companion.getInstance();
    }

    public static final Lazy getInstanceLazy() {

        return instanceLazy;
    }

    static {
        // Only wraps the initializer; no VideoDataSource exists until getValue is first called.
        instanceLazy = LazyKt.lazy(VideoDataSourceInitializer.INSTANCE);
    }

    public static final class Companion {

        /**
         * Holds one reflective reference, to the companion's instance property, built in the
         * static block below.
         */
        static final kotlin.reflect.KProperty[] delegatedProperties;

        public final VideoDataSource getInstance() {

            Lazy lazy = VideoDataSource.getInstanceLazy();
            Companion companion = VideoDataSource.Companion;
            kotlin.reflect.KProperty property = Companion.delegatedProperties[0];


            // The first call runs VideoDataSourceInitializer; later calls return the same object.
            return (VideoDataSource) lazy.getValue();
        }

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        static {

            // Describes the instance property by name and by its JVM getter signature, and passes
            // it through Kotlin's reflection factory before storing it.
            kotlin.jvm.internal.PropertyReference1Impl instanceProperty = new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(VideoDataSource.Companion.class), "instance", "getInstance()Lmobi/calrono/app/newfeeds/VideoDataSource;");
            kotlin.jvm.internal.Reflection.property1(instanceProperty);
            delegatedProperties = new kotlin.reflect.KProperty[]{instanceProperty};
        }
    }
}
