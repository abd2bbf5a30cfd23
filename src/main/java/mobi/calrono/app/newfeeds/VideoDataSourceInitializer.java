/*
 * Zero-argument function that builds a new VideoDataSource; its one shared INSTANCE is handed to
 * LazyKt.lazy, which calls invoke once.
 */
package mobi.calrono.app.newfeeds;

final class VideoDataSourceInitializer extends kotlin.jvm.internal.Lambda<VideoDataSource> implements kotlin.jvm.functions.Function0<VideoDataSource> {

    public static final VideoDataSourceInitializer INSTANCE = new VideoDataSourceInitializer();
    @Override
    public final VideoDataSource invoke() {
        return new VideoDataSource(null);
    }

    VideoDataSourceInitializer() {
        super(0);
    }
}
