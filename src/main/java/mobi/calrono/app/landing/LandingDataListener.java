/*
 * Receives, on the main thread, the account LandingDataTask found, or null.
 */
package mobi.calrono.app.landing;

import org.json.JSONObject;

public interface LandingDataListener {
    void onDataLoaded(JSONObject jsonObject);
}
