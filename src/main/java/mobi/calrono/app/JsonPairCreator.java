/*
 * Parcelable.Creator for JsonPair: rebuilds one instance through JsonPair's Parcel constructor and
 * allocates typed arrays.
 */
package mobi.calrono.app;

import android.os.Parcel;
import android.os.Parcelable;

final class JsonPairCreator implements Parcelable.Creator<JsonPair> {

    @Override
    public JsonPair createFromParcel(Parcel in) {
        return new JsonPair(in);
    }

    @Override
    public JsonPair[] newArray(int size) {
        return new JsonPair[size];
    }
}
