/*
 * Holds one person's profile fields and moves them across a Parcel. It writes them in one fixed
 * order and reads them back in that order through the ten-argument constructor.
 */
package mobi.calrono.app.leavemanagement.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A person as the leave screens show them: picture, name, designation and the keys bindProfilePic
 * reads. Gson reads and writes it under the server's keys; it travels between screens as the
 * "user_profile_data" extra. sequence is the paging key of the team lists.
 */
public class UserProfile implements Parcelable {
    @SerializedName("profile_pic_thumbnail")
    private String profilePicThumbnail;
    @SerializedName("_id")
    private String id;
    private String designations;
    /**
     * The only non-string field: it is written with writeInt and read with readInt as the fourth
     * value.
     */
    private int template;
    @SerializedName("pic_color")
    private String picColor;
    @SerializedName("employee_id")
    private String employeeId;
    private String type;
    private String name;
    private String gender;
    private String sequence;

    public UserProfile(String profilePicThumbnail, String id, String designations, int template, String picColor,
                       String employeeId, String type, String name, String gender, String sequence) {
        this.profilePicThumbnail = profilePicThumbnail;
        this.id = id;
        this.designations = designations;
        this.template = template;
        this.picColor = picColor;
        this.employeeId = employeeId;
        this.type = type;
        this.name = name;
        this.gender = gender;
        this.sequence = sequence;
    }

    /**
     * Java evaluates the arguments left to right, so the reads consume the parcel in the order
     * writeToParcel wrote it: three strings, the int, then six strings. Adding or moving a field
     * means changing both places in step.
     */
    protected UserProfile(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, and arrays of
     * them, from a parcel.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profilePicThumbnail);
        dest.writeString(id);
        dest.writeString(designations);
        dest.writeInt(template);
        dest.writeString(picColor);
        dest.writeString(employeeId);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(sequence);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public String getProfilePicThumbnail() {
        return profilePicThumbnail;
    }

    public String getId() {
        return id;
    }

    public String getDesignations() {
        return designations;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getSequence() {
        return sequence;
    }
}
