/*
 * Fills every compression-library callback with an empty body, so nothing about progress, success
 * or failure reaches any caller.
 */
package mobi.calrono.app.feeds.video;

import com.vincent.videocompressor.VideoCompress;

final class NoOpHighCompressListener implements VideoCompress.CompressListener {
    @Override
    public void onProgress(float percent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onSuccess() {

    }
}
