package mobi.calrono.app.newfeeds;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import f.c_2;
import f.d_2;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.MediaCacheFactory;

/**
 * Builds media sources for feed videos. One shared instance is created lazily.
 */
public final class VideoDataSource {

    private static final c_2 instanceLazy;

    private MediaCacheFactory cache;

    public static final Companion Companion = new Companion((f.d.b.g_2) null);

    private VideoDataSource() {
    }

    // Used by the lazy initializer; the marker is always null
    public VideoDataSource(f.d.b.g_2 marker) {
        this();
    }

    public final c.f.a.a.h.j_2 createDataSource(Uri uri, String cacheKey) {
        // With no key, the source uses a factory built from the app context; with a key, it goes
        // through a MediaCacheFactory bound to that key.
        if (cacheKey == null) {
            Application application = CalronoApplication.getInstance();
            Context context = application.getApplicationContext();
            c.f.a.a.k.o dataSourceFactory = new c.f.a.a.k.o(context, "ua");
            c.f.a.a.e.c_2 extractorsFactory = new c.f.a.a.e.c_2();
            c.f.a.a.h.h_2 MediaSource = new c.f.a.a.h.h_2(uri, dataSourceFactory, extractorsFactory, null, null);
            return MediaSource;
        } else {
            Application application = CalronoApplication.getInstance();
            Context context = application.getApplicationContext();
            // A new cache factory is made on every call and replaces the previous one in this
            // field.
            cache = new MediaCacheFactory(context, cacheKey, 104857600, 5242880);
            c.f.a.a.e.c_2 extractorsFactory = new c.f.a.a.e.c_2();
            c.f.a.a.h.h_2 MediaSource = new c.f.a.a.h.h_2(uri, cache, extractorsFactory, null, null);
            return MediaSource;
        }
    }

    public static final VideoDataSource getInstance() {

        // Goes through Companion so every caller gets the same lazily created instance.
        return Companion.getInstance();
    }

    public static final c_2 getInstanceLazy() {

        return instanceLazy;
    }

    static {
        instanceLazy = d_2.a(VideoDataSourceInitializer.INSTANCE);
    }

    public static final class Companion {

        static final f.f.g_2[] delegatedProperties;

        public final VideoDataSource getInstance() {

            c_2 lazy = VideoDataSource.getInstanceLazy();
            Companion companion = VideoDataSource.Companion;
            f.f.g_2 property = Companion.delegatedProperties[0];


            return (VideoDataSource) lazy.getValue();
        }

        private Companion() {
        }

        public Companion(f.d.b.g_2 marker) {
            this();
        }

        static {

            // The name and signature string describe Companion.getInstance. Keep them matching if
            // it is renamed or its return type changes.
            f.d.b.m_2 instanceProperty = new f.d.b.m_2(f.d.b.p.a(VideoDataSource.Companion.class), "instance", "getInstance()Lmobi/calrono/app/newfeeds/VideoDataSource;");
            f.d.b.p.a(instanceProperty);
            delegatedProperties = new f.f.g_2[]{instanceProperty};
        }
    }
}
