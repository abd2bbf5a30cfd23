/*
 * Response callback that only writes the message to the verbose log under the tag log, ignoring
 * the status code.
 */
package mobi.calrono.appsv2;

import android.util.Log;

import mobi.calrono.app.feeds.ResponseCallback;

class LogStatusListener implements ResponseCallback {
    final WorkflowTrailAdapter owner;

    LogStatusListener(WorkflowTrailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String message, int statusCode) {
        Log.v("log", message);
    }
}
