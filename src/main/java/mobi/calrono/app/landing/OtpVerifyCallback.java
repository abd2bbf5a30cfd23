/*
 * Receives the verify reply. It does nothing once the fragment is detached, passes HTTP 200
 * replies to handleVerifyResponse, and otherwise resets the digit boxes.
 */
package mobi.calrono.app.landing;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class OtpVerifyCallback implements JsonResponseCallback {
    final OtpVerifyFragment fragment;

    OtpVerifyCallback(OtpVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        if (fragment.isAdded()) {
            // ServerRequestTask reports status 0 after any failed request, so network errors also
            // take the else branch.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                fragment.handleVerifyResponse(response);
            } else {
                fragment.clearAnimations();
                fragment.clearOtpFields();
            }
        }
    }
}
