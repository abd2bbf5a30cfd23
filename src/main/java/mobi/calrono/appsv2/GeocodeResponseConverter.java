/*
 * Stores a geocoding response on the task's activity as addressData and hands no array back.
 */
package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.JsonConverter;

import org.json.JSONArray;

class GeocodeResponseConverter implements JsonConverter {
    final MapAddressGeocodeTask owner;

    GeocodeResponseConverter(MapAddressGeocodeTask owner) {
        this.owner = owner;
    }


    @Override
    public JSONArray convert(Object json) {
        // The response is turned into text and parsed again as a JSON object.
        owner.activity.addressData = AppHelper.parseJsonObject(json.toString());
        return null;
    }
}
