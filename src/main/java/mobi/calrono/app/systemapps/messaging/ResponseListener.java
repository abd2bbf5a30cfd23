/*
 * Callback that receives a parsed server reply, or null, together with its action string.
 */
package mobi.calrono.app.systemapps.messaging;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject response, String requestAction);
}
