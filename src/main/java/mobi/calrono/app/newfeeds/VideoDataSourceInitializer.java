package mobi.calrono.app.newfeeds;

/**
 * Supplies the single VideoDataSource created on the first call to VideoDataSource.getInstance.
 */
final class VideoDataSourceInitializer extends f.d.b.k_2<VideoDataSource> implements f.d.a.a_2<VideoDataSource> {

    public static final VideoDataSourceInitializer INSTANCE = new VideoDataSourceInitializer();
    @Override
    public final VideoDataSource b() {
        return new VideoDataSource(null);
    }

    VideoDataSourceInitializer() {
        super(0);
    }
}
