/*
 * Forwards each server response and its status, unchanged, to FeedUtils.handleUploadResponse along
 * with the home activity it was built with.
 */
package mobi.calrono.app.feeds;

//Passes the server response on to FeedUtils
class FeedErrorHandler implements ResponseCallback {
    final FeedHomeActivity activity;

    FeedErrorHandler(FeedHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int status) {
        FeedUtils.handleUploadResponse(activity, response, status);
    }
}
