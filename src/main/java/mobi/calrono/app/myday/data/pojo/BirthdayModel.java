/*
 * A Gson-mapped birthday entry for one person: identity, contact, role, picture, and the day and
 * month of the birthday. Only textEntered and wished have setters, so they are the only fields the
 * app changes after parsing.
 */
package mobi.calrono.app.myday.data.pojo;

import com.google.gson.annotations.SerializedName;

public final class BirthdayModel {
    private int day;
    private String designations;
    private String dialing_code;
    /**
     * The JSON key _id maps to id.
     */
    @SerializedName("_id")
    private String id;
    private String message;
    private String mobile;
    private int month;
    private String name;
    /**
     * The annotation repeats the field name, so the key stays picColor even if the field is
     * renamed.
     */
    @SerializedName("picColor")
    private String picColor;
    /**
     * Maps the snake_case JSON key to the camelCase field.
     */
    @SerializedName("profile_pic_thumbnail")
    private String profilePicThumbnail;
    /**
     * Set through setTextEntered; Gson also fills it if the JSON has a textEntered key.
     */
    private String textEntered;
    /**
     * A primitive, so it is false when the key is missing until setWished changes it.
     */
    private boolean wished;

    public final int getDay() {
        return this.day;
    }

    public final String getDesignations() {
        return this.designations;
    }

    public final String getDialing_code() {
        return this.dialing_code;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final int getMonth() {
        return this.month;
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

    public final String getTextEntered() {
        return this.textEntered;
    }

    public final boolean getWished() {
        return this.wished;
    }

    public final void setTextEntered(String textEntered) {
        this.textEntered = textEntered;
    }

    public final void setWished(boolean wished) {
        this.wished = wished;
    }
}
