/*
 * Parcelable.Creator for TaggedUserSpan: it rebuilds single spans through the span's Parcel
 * constructor and makes empty arrays of the size asked for.
 */
package mobi.calrono.app.feeds.tagview;

import android.os.Parcel;
import android.os.Parcelable;

final class TaggedUserSpanCreator implements Parcelable.Creator<TaggedUserSpan> {
    @Override
    public TaggedUserSpan createFromParcel(Parcel source) {
        return new TaggedUserSpan(source);
    }

    @Override
    public TaggedUserSpan[] newArray(int size) {
        return new TaggedUserSpan[size];
    }
}
