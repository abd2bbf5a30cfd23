/*
 * A Gson-mapped new-member entry with identity, role, picture, employee id and sequence. following
 * and wished have setters, so they are the fields the app toggles after parsing.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class NewMemberModel {
    private String designations;
    @SerializedName("employee_id")
    private String employeeId;
    /**
     * A boxed Boolean that starts as false when the key is absent. An explicit JSON null still
     * sets it to null, so callers that unbox it must check for null first.
     */
    private Boolean following = false;
    @SerializedName("_id")
    private String id;
    private String message;
    private String name;
    @SerializedName("picColor")
    private String picColor;
    @SerializedName("profile_pic_thumbnail")
    private String profilePicThumbnail;
    private String sequence;
    /**
     * A primitive, false unless the JSON or setWished sets it.
     */
    private boolean wished;

    public final String getDesignations() {
        return this.designations;
    }

    public final String getEmployeeId() {
        return this.employeeId;
    }

    public final Boolean getFollowing() {
        return this.following;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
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

    public final boolean getWished() {
        return this.wished;
    }

    public final void setFollowing(Boolean following) {
        this.following = following;
    }

    public final void setWished(boolean wished) {
        this.wished = wished;
    }
}
