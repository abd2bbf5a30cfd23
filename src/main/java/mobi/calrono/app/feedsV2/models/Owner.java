/*
 * Describes a post's author as a Gson-mapped bean whose field names are the JSON keys, including
 * _id, which needs no @SerializedName. The constructor gives _id the empty string and leaves every
 * other field null or false. Gson keeps those values for keys the JSON omits.
 */
package mobi.calrono.app.feedsV2.models;

public class Owner {
    /**
     * Accessed through get_id and set_id rather than getId, unlike the id fields of the other
     * models.
     */
    private String _id;
    private String name;
    private String pic_color;
    private String profile_pic_original;
    private String profile_pic_thumbnail;

    private String cover_pic;
    /**
     * admin and deletedUser are primitives and read false when absent.
     */
    private boolean admin;
    private boolean deletedUser;
    private String gender;
    /**
     * following and template are boxed and start null, so unboxing getFollowing() or getTemplate()
     * without a check can throw NullPointerException.
     */
    private Boolean following;

    private String designations;
    private Integer template;

    /**
     * Gson calls this constructor, so an author whose JSON lacks _id gets "" rather than null.
     */
    public Owner() {
        this._id = "";
    }


    public final String getDesignations() {
        return designations;
    }

    public final void setDesignations(String string) {
        designations = string;
    }

    public final boolean getAdmin() {
        return this.admin;
    }

    public final void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public final String getCover_pic() {
        return this.cover_pic;
    }

    public final void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public final boolean getDeletedUser() {
        return this.deletedUser;
    }

    public final void setDeletedUser(boolean deletedUser) {
        this.deletedUser = deletedUser;
    }

    public final Boolean getFollowing() {
        return following;
    }

    public final void setFollowing(Boolean bool) {
        following = bool;
    }

    public final String getGender() {
        return this.gender;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final String get_id() {
        return this._id;
    }

    public final void set_id(String id) {
        this._id = id;
    }

    public final Integer getTemplate() {
        return this.template;
    }

    public final void setTemplate(Integer template) {
        this.template = template;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPic_color() {
        return this.pic_color;
    }

    public final void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }

    public final String getProfile_pic_original() {
        return this.profile_pic_original;
    }

    public final void setProfile_pic_original(String profile_pic_original) {
        this.profile_pic_original = profile_pic_original;
    }

    public final String getProfile_pic_thumbnail() {
        return this.profile_pic_thumbnail;
    }

    public final void setProfile_pic_thumbnail(String profile_pic_thumbnail) {
        this.profile_pic_thumbnail = profile_pic_thumbnail;
    }
}
