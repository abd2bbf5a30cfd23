/*
 * Holds one group member parsed from JSON and lets it pass between Android components as a
 * Parcelable. parseJson copies fields with optString, so a missing key becomes an empty string
 * rather than null, and it keeps the source object. writeToParcel and the Parcel constructor must
 * list the fields in the same order, because a Parcel is read back by position.
 */
package mobi.calrono.app.feeds;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

public class GroupMember implements Parcelable {

    private String id;
    private String name;
    private String gender;
    private String designations;
    private String profilePicOriginal;
    private String profilePicThumbnail;
    private JSONObject json;

    public GroupMember(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * Can also refresh an existing instance; it overwrites every field from the new object.
     */
    public void parseJson(JSONObject jsonObject) {
        this.json = jsonObject;

        id = jsonObject.optString("_id");
        name = jsonObject.optString("name");
        gender = jsonObject.optString("gender");
        designations = jsonObject.optString("designations");
        profilePicOriginal = jsonObject.optString("profile_pic_original");
        profilePicThumbnail = jsonObject.optString("profile_pic_thumbnail");
    }

    public JSONObject getJson() {
        return json;
    }

    public String getDesignations() {
        return designations;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfilePicThumbnail() {
        return profilePicThumbnail;
    }

    public static final Creator<GroupMember> CREATOR = new GroupParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(designations);
        dest.writeString(gender);
        dest.writeString(profilePicOriginal);
        dest.writeString(profilePicThumbnail);
        // The JSON is written as text and parsed back on read, since Parcel has no writer for
        // JSONObject.
        dest.writeString(json.toString());
    }

    /**
     * Reads in the write order, designations before gender; changing the order on only one side
     * shifts every later field.
     */
    protected GroupMember(Parcel in) {
        id = in.readString();
        name = in.readString();
        designations = in.readString();
        gender = in.readString();
        profilePicOriginal = in.readString();
        profilePicThumbnail = in.readString();
        json = AppHelper.parseJsonObject(in.readString());
    }

}
