/*
 * Picasso load callback whose success and error handlers are both empty, so the outcome of loading
 * an image is ignored.
 */
package mobi.calrono.app.feeds;

import com.squareup.picasso.Callback;

class FeedHomePicassoCallback implements Callback {
    final FeedHomeActivity activity;

    FeedHomePicassoCallback(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }
}
