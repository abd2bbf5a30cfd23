/*
 * A Gson-mapped user summary used as the owner or user of posts, claims and leave entries. It
 * holds id, name, role, gender, employee id, picture fields, sequence, a template number and a
 * type. It has no setters, so every value comes from parsing.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class UserModel {
    private String designations;
    /**
     * The JSON key employee_id maps to employeeID, read by getEmployeeID.
     */
    @SerializedName("employee_id")
    private String employeeID;
    private String gender;
    @SerializedName("_id")
    private String id;
    private String name;
    @SerializedName("picColor")
    private String picColor;
    @SerializedName("profile_pic_thumbnail")
    private String profilePicThumbnail;
    private String sequence;
    /**
     * An int, so 0 when the key is absent.
     */
    private int template;
    private String type;

    public final String getDesignations() {
        return this.designations;
    }

    public final String getEmployeeID() {
        return this.employeeID;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPicColor() {
        return this.picColor;
    }

    public final String getProfilePicThumbnail() {
        return this.profilePicThumbnail;
    }

    public final String getSequence() {
        return this.sequence;
    }

    public final int getTemplate() {
        return this.template;
    }

    public final String getType() {
        return this.type;
    }
}
