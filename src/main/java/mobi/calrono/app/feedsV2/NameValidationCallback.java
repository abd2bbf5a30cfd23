/*
 * Applies the server's channel-name check to NewChannelFragment. On HTTP 200 it sets
 * nameAlreadyChecked from the result's is_valid flag and then shows or clears an error on the name
 * input.
 */
package mobi.calrono.app.feedsV2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class NameValidationCallback implements ResponseCallback {
    final NewChannelFragment fragment;

    NameValidationCallback(NewChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        // Other status codes change neither the flag nor the error text.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject result = AppHelper.parseJsonObject(response);
            // A false success flag or a missing result object counts as invalid, so the error is
            // shown.
            if (result.optBoolean("success")) {
                if (result.optJSONObject("result") != null) {
                    fragment.nameAlreadyChecked = result.optJSONObject("result").optBoolean("is_valid");
                } else {
                    fragment.nameAlreadyChecked = false;
                }
            } else
                fragment.nameAlreadyChecked = false;

            if (fragment.nameAlreadyChecked)
                fragment.nameInput.setError(null);
            else {
                fragment.nameInput.setError("Name already exist");
            }
        }
    }
}
