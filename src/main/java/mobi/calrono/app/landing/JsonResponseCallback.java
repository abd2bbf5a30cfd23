/*
 * Callback that receives a parsed JSON reply together with its HTTP status code.
 */
package mobi.calrono.app.landing;

import org.json.JSONObject;

public interface JsonResponseCallback {

    void onResponse(JSONObject jsonObject, int responseCode);
}
