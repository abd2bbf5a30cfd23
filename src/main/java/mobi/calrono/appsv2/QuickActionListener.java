package mobi.calrono.appsv2;

import org.json.JSONObject;

/**
 * Told which kind of quick action (call, message, mail ...) was picked for a profile.
 */
public interface QuickActionListener {
    void onActionSelected(JSONObject profile, String type);
}
