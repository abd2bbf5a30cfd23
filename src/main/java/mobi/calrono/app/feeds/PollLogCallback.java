/*
 * Response callback for a poll request that ignores both the reply and the status code, and only
 * writes an empty verbose log entry.
 */
package mobi.calrono.app.feeds;

import android.util.Log;

class PollLogCallback implements ResponseCallback {

    final PollDetailsActivity activity;

    PollLogCallback(PollDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseData, int responseCode) {

        Log.v("","");

    }
}
