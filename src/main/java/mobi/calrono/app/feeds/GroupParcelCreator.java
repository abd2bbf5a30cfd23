/*
 * Rebuilds GroupMember objects from a Parcel through the GroupMember(Parcel) constructor and sizes
 * arrays of them, as Parcelable requires.
 */
package mobi.calrono.app.feeds;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupParcelCreator  implements Parcelable.Creator<GroupMember>{

    @Override
    public GroupMember createFromParcel(Parcel source) {
        return new GroupMember(source);
    }

    @Override
    public GroupMember[] newArray(int size) {
        return new GroupMember[size];
    }
}
