/*
 * A response callback that ignores every response and status it receives.
 */
package mobi.calrono.app.newfeeds.viewholders;

import mobi.calrono.app.feeds.ResponseCallback;

final class NoOpDownloadCallback implements ResponseCallback {
    @Override
    public void onResponse(String response, int status) {

    }
}
