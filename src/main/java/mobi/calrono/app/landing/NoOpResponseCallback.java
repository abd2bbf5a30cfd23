package mobi.calrono.app.landing;

import mobi.calrono.app.feeds.ResponseCallback;

/**
 * Discards the body and status, so success and failure lead to the same outcome.
 */
class NoOpResponseCallback implements ResponseCallback {

    final FollowAllClickListener host;

    NoOpResponseCallback(FollowAllClickListener host) {
        this.host = host;
    }
    @Override
    public void onResponse(String response, int statusCode) {

    }
}
