/*
 * Process-wide uploader reached through a Kotlin lazy value. getInstance4 and
 * instanceHolder.getInstance both read uploaderLazy, whose UploaderLazyHolder creates the single
 * Uploader on first access. Each instance also holds its own lazy upload API, built through
 * ApiLazyHolder only when it is first read.
 */
package mobi.calrono.appsv2.uploader;

import com.amazonaws.regions.Regions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class Uploader {

    private final Regions region = Regions.AP_SOUTHEAST_1;
    private static final AtomicInteger counter = new AtomicInteger(0);
    private static Map<String, Object> cache = new LinkedHashMap<String, Object>();
    private final Lazy<UploadApi> retrofitLazy = LazyKt.lazy(ApiLazyHolder.instance);
    /**
     * LazyKt.lazy without a mode is synchronized, so concurrent first calls still create only one
     * Uploader.
     */
    private static final Lazy<Uploader> uploaderLazy = LazyKt.lazy(UploaderLazyHolder.instance);
    public static final UploaderInstanceHolder instanceHolder = new UploaderInstanceHolder();

    public static final Lazy<Uploader> lazyInstance(){
        return uploaderLazy;
    }
    public static final class UploaderInstanceHolder {
        private UploaderInstanceHolder() {}

        public final Uploader getInstance() {
            return (Uploader) lazyInstance().getValue();
        }
    }
    public static final Uploader getInstance4(){
        return instanceHolder.getInstance();
    }

    Uploader(){
    }

}
