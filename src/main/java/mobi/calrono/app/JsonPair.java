/*
 * Parcelable holder for two JSON objects, so they can travel inside an Intent or Bundle.
 * writeToParcel stores each as a JSON string, first then second, and the Parcel constructor reads
 * them back in that same order through JsonPairCreator.
 */
package mobi.calrono.app;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;

public class JsonPair implements Parcelable {

    private JSONObject first;
    private JSONObject second;

    public JsonPair(JSONObject masterData, JSONObject entryData) {
        this.first = masterData;
        this.second = entryData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(first.toString());
        parcel.writeString(second.toString());
    }

    public JsonPair(Parcel parcel) {
        first = AppHelper.parseJsonObject(parcel.readString());
        second = AppHelper.parseJsonObject(parcel.readString());
    }

    public static final Creator<JsonPair> CREATOR = new JsonPairCreator();
}
