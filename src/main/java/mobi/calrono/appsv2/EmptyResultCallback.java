/*
 * Response callback for the location upload; onResponse ignores both the reply body and the status
 * code.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.feeds.ResponseCallback;

class EmptyResultCallback implements ResponseCallback {
    final LocationUploadTask task;

    EmptyResultCallback(LocationUploadTask locationUploadTask) {
        this.task = locationUploadTask;
    }

    @Override
    public void onResponse(String response, int statusCode) {
    }
}
