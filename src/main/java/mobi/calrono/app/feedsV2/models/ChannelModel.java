/*
 * Describes a channel as a Gson-mapped bean whose fields take their JSON keys from their names,
 * except id, which maps from "_id". Field initialisers give id, description and seq_id the empty
 * string, admin_count 0 and following false. The explicit no-argument constructor lets Gson run
 * them, so these defaults survive when the JSON omits the keys. The counts, cover_pic_id and
 * following are boxed types and can hold null, unlike the primitive admin flag.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelModel {
    /**
     * Starts as "" rather than null, so an empty string, not null, marks a channel that arrived
     * without an _id.
     */
    @SerializedName("_id")
    private String id = "";


    private String name;

    private String description = "";

    private String privacy;
    private String type;
    private String category;
    private String cover_pic;
    private String pic_color;
    private String profile_pic_original;
    private String profile_pic_thumbnail;

    private String hashtag;

    private String seq_id = "";
    private List<String> pins;
    private String share_link;
    private String user_id;
    /**
     * followers has no initialiser, so an empty channel reports null followers but 0 admins;
     * unboxing getFollowers() into an int throws NullPointerException in that case.
     */
    private Integer followers;

    private Integer admin_count = 0;
    /**
     * Boxed, so setFollowing(null) is accepted and getFollowing() then returns null.
     */
    private Boolean following = false;
    /**
     * Primitive, so it reads false when the JSON omits it and can never be null.
     */
    private boolean admin;
    private Integer cover_pic_id;

    /**
     * Gson uses this constructor, which is what keeps the field initialisers above in effect for
     * missing keys.
     */
    public ChannelModel() {
    }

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

    /**
     * Boxed with no initialiser, so it is null until set, whereas GroupModel starts the same field
     * at 0.
     */
    public final Integer getCover_pic_id() {
        return this.cover_pic_id;
    }

    public final void setCover_pic_id(Integer cover_pic_id) {
        this.cover_pic_id = cover_pic_id;
    }

    public final String getCover_pic() {
        return this.cover_pic;
    }

    public final void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final Integer getFollowers() {
        return this.followers;
    }

    public final void setFollowers(Integer followers) {
        this.followers = followers;
    }

    /**
     * A null value here throws NullPointerException when unboxed, so conditions should compare
     * with Boolean.TRUE.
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

    public final List<String> getPins() {
        return this.pins;
    }

    public final void setPins(List<String> pins) {
        this.pins = pins;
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

    public final String getShare_link() {
        return this.share_link;
    }

    public final void setShare_link(String share_link) {
        this.share_link = share_link;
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
