package mobi.calrono.app.feeds.video;

import com.vincent.videocompressor.i_2.a_2;

/**
 * Every callback is empty, so callers get no progress, success or error.
 */
final class NoOpMediumCompressListener implements a_2 {
    @Override
    public void a(float percent) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void onSuccess() {

    }
}
