/*
 * Callback given to the like and unlike requests; it keeps the task that created it.
 */
package mobi.calrono.app.feeds.adapter;

import mobi.calrono.app.feeds.ResponseCallback;

class NoOpCallback implements ResponseCallback {
    final LikeToggleTask task;

    NoOpCallback(LikeToggleTask task) {
        this.task = task;
    }

    /** The like/unlike response is ignored. */
    public void onResponse(String body, int code) {
    }
}
