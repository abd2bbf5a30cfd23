package mobi.calrono.appsv2;

import org.json.JSONObject;

/**
 * Told which quick action (call, message, mail ...) was picked for a profile.
 */
public interface QuickActionListener {
    void onQuickAction(JSONObject action, JSONObject profile);
}
