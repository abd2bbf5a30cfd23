/*
 * Passes each server response and its HTTP status, along with the owning activity, to
 * FeedUtils.handleUploadResponse and adds no logic of its own.
 */
package mobi.calrono.app.feeds;

class Feed1ResponseCallback implements ResponseCallback {
    final Feed1Activity activity;

    Feed1ResponseCallback(Feed1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        FeedUtils.handleUploadResponse(activity, response, statusCode);
    }
}
