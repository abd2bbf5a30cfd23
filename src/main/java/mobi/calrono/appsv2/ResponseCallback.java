package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.JsonConverter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the address the remote geocoder found for the map's point, when the device's geocoder
 * could not, and shows it.
 */
class ResponseCallback implements JsonConverter {
    final GeocodeTask3 task;

    ResponseCallback(GeocodeTask3 task) {
        this.task = task;
    }

    @Override
    public JSONArray convert(Object data) {
        if (data instanceof JSONObject) {
            JSONObject address = (JSONObject) data;
            java.util.Iterator<String> keys = address.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                AppHelper.putJsonValue(task.activity.addressData, key, address.opt(key));
            }
            task.activity.locationLoaded = false;
        }
        return new JSONArray();
    }
}
