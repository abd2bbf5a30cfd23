/*
 * Response callback for AppLandingFragment requests that ignores both the response body and the
 * status code.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.feeds.ResponseCallback;

class ResponseCallbackAdapter implements ResponseCallback {
    final AppLandingFragment owner;

    ResponseCallbackAdapter(AppLandingFragment parent) {
        owner = parent;
    }

    @Override
    public void onResponse(String response, int code) {
        //need not to do anything here
    }
}
