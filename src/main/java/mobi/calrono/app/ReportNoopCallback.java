/*
 * A response callback that ignores the body and status code of whatever request uses it.
 */
package mobi.calrono.app;

import mobi.calrono.app.feeds.ResponseCallback;

class ReportNoopCallback implements ResponseCallback {
    final ReportInfoActivity activity;

    ReportNoopCallback(ReportInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int responseCode) {
    }
}
