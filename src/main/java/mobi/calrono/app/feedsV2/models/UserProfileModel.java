/*
 * Holds one user's profile as a mutable bean that Gson can fill from a JSON object. It carries
 * scalar details such as name, contact fields, picture links and follower counts, plus a nested
 * ProfileData and lists of quick actions, editable fields, tabs and suggestions. Every field has a
 * plain getter and setter with no checks, so callers read back exactly what was parsed or last
 * set.
 */
package mobi.calrono.app.feedsV2.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfileModel {

    /**
     * Only this field is renamed for Gson, reading the JSON key _id; the others are matched by
     * their own snake_case names under Gson's default naming. It starts as an empty string rather
     * than null.
     */
    @SerializedName("_id")
    private String id= "";
    /**
     * The initializers for active, completion_percentage, followers, following and following_count
     * give false or 0 when the JSON omits the key, because Gson builds this class through its
     * no-argument constructor, which runs them.
     */
    private Boolean active= false;
    /**
     * Strings without an initializer, like this one, stay null when their key is absent from the
     * input, so display code has to allow for null.
     */
    private String bio;
    private Integer completion_percentage= 0;
    private String cover_pic;
    private String designations;
    private String email;
    private Integer followers= 0;
    private String gender;
    private String location;
    private String mobile;
    private String name;
    private String profile_pic_original;
    private String profile_pic_thumbnail;
    private String share_link;
    private String pic_color;
    private String message_type;
    private Boolean following= false;
    private Integer following_count= 0;
    /**
     * Nested object; it is null when the response carries no profile_data.
     */
    private ProfileData profile_data;
    /**
     * The four lists are null, not empty, when their keys are missing. The getters hand back the
     * stored list itself, so changes made through it show up in this model.
     */
    private List<QuickActionsFieldsModel> quick_actions;
    private List<UpdateProfileFieldsModel> profile_edit_fields;
    private List<Tab> tabs;
    private List<Suggestion> suggestions;
    private String type;


    /**
     * These getters have boxed return types. After a setter is given null, such as setActive(null)
     * or setFollowers(null), they return null, and unboxing that into boolean or int throws
     * NullPointerException.
     */
    public final Boolean getActive() {
        return active;
    }

    public final String getBio() {
        return bio;
    }

    public final Integer getCompletion_percentage() {
        return completion_percentage;
    }

    public final String getCover_pic() {
        return cover_pic;
    }

    public final String getDesignations() {
        return designations;
    }

    public final String getEmail() {
        return email;
    }

    public final Integer getFollowers() {
        return followers;
    }

    public final Boolean getFollowing() {
        return following;
    }

    public final Integer getFollowing_count() {
        return following_count;
    }

    public final String getGender() {
        return gender;
    }

    public final String getId() {
        return id;
    }

    public final String getLocation() {
        return location;
    }

    public final String getMessage_type() {
        return message_type;
    }

    public final String getMobile() {
        return mobile;
    }

    public final String getName() {
        return name;
    }

    public final ProfileData getProfile_data() {
        return profile_data;
    }

    public final List<UpdateProfileFieldsModel> getProfile_edit_fields() {
        return profile_edit_fields;
    }

    public final String getProfile_pic_original() {
        return profile_pic_original;
    }

    public final String getProfile_pic_thumbnail() {
        return profile_pic_thumbnail;
    }

    public final List<QuickActionsFieldsModel> getQuick_actions() {
        return quick_actions;
    }

    public final String getShare_link() {
        return share_link;
    }

    public final List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public final List<Tab> getTabs() {
        return tabs;
    }

    public final String getType() {
        return type;
    }

    /**
     * Setters only assign, with no null or range checks, so any Integer, negatives included, is
     * stored as given, and an empty id is accepted.
     */
    public final void setActive(Boolean active) {
        this.active = active;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setCompletion_percentage(Integer completion_percentage) {
        this.completion_percentage = completion_percentage;
    }

    public final void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public final void setDesignations(String designations) {
        this.designations = designations;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public final void setFollowing(Boolean following) {
        this.following = following;
    }

    public final void setFollowing_count(Integer following_count) {
        this.following_count = following_count;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setProfile_data(ProfileData profile_data) {
        this.profile_data = profile_data;
    }

    public final void setProfile_edit_fields(List<UpdateProfileFieldsModel> profile_edit_fields) {
        this.profile_edit_fields = profile_edit_fields;
    }

    public final void setProfile_pic_original(String profile_pic_original) {
        this.profile_pic_original = profile_pic_original;
    }

    public final void setProfile_pic_thumbnail(String profile_pic_thumbnail) {
        this.profile_pic_thumbnail = profile_pic_thumbnail;
    }

    public final void setQuick_actions(List<QuickActionsFieldsModel> quick_actions) {
        this.quick_actions = quick_actions;
    }

    public final void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public final void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public final void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getPic_color() {
        return pic_color;
    }

    public final void setPic_color(String pic_color) {
        this.pic_color = pic_color;
    }
}
