/*
 * Describes a group as a Gson-mapped bean shaped like ChannelModel, adding member_count and
 * lacking description, cover_pic, followers, pins and share_link. No constructor is declared, so
 * the default one runs the field initialisers. Values the JSON omits therefore keep their
 * defaults: seq_id is "", the counts and cover_pic_id are 0, and following is false.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.annotations.SerializedName;

public class GroupModel {
    /**
     * Starts as the literal string "id", not empty, so a group without _id reports that value and
     * a check for an empty id will not catch it.
     */
    @SerializedName("_id")
    private String id = "id";
    private String name;
    private String type;
    private String category;
    private String pic_color;
    private String profile_pic_original;
    private String profile_pic_thumbnail;
    private String privacy;
    private String hashtag;
    private String seq_id = "";
    private String user_id;
    /**
     * Primitive, so it reads false when absent, while the following field below is boxed and can
     * become null.
     */
    private boolean admin;
    private Integer admin_count = 0;
    /**
     * Both counts start at 0 but are boxed, so setMember_count(null) stores null and unboxing the
     * getter then throws NullPointerException.
     */
    private Integer member_count = 0;
    private Boolean following = false;
    /**
     * Starts at 0 here, whereas ChannelModel leaves the same field null.
     */
    private Integer cover_pic_id = 0;

    public final boolean getAdmin() {
        return this.admin;
    }

    public final void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public final Integer getAdmin_count() {
        return this.admin_count;
    }

    public final void setAdmin_count(Integer admin_count) {
        this.admin_count = admin_count;
    }

    public final String getCategory() {
        return this.category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final Integer getCover_pic_id() {
        return this.cover_pic_id;
    }

    public final void setCover_pic_id(Integer cover_pic_id) {
        this.cover_pic_id = cover_pic_id;
    }

    /**
     * Returns null only after setFollowing(null) or a JSON null; otherwise it returns false or the
     * parsed value.
     */
    public final Boolean getFollowing() {
        return this.following;
    }

    public final void setFollowing(Boolean following) {
        this.following = following;
    }

    public final String getHashtag() {
        return this.hashtag;
    }

    public final void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final Integer getMember_count() {
        return this.member_count;
    }

    public final void setMember_count(Integer member_count) {
        this.member_count = member_count;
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

    public final String getPrivacy() {
        return this.privacy;
    }

    public final void setPrivacy(String privacy) {
        this.privacy = privacy;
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

    public final String getSeq_id() {
        return this.seq_id;
    }

    public final void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
