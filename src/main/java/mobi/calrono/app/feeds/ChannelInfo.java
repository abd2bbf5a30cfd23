/*
 * Holds one channel's details parsed from a server JSON object, with plain getters and setters
 * over the parsed fields. loadFromJson fills every field from the object and keeps the object
 * itself, which getJson returns and getType reads later. The no-argument constructor leaves all
 * fields at their defaults until the setters or loadFromJson are called.
 */
package mobi.calrono.app.feeds;

import org.json.JSONObject;

public class ChannelInfo {

	/**
	 * Each string is filled in loadFromJson from a key of matching meaning, e.g. userId from
	 * "user_id" and profilePicOriginal from "profile_pic_original".
	 */
	private String description,id,hashtag,name,userId,profilePicOriginal,
			profilePicThumbnail,category,coverPic,privacy;
	private boolean invited,admin,following;
	private int followers,adminCount,coverPicId;
    /**
     * Source object from the last loadFromJson call; it stays null until then, and getType treats
     * null as having no type.
     */
    private JSONObject rawJson;

	/**
	 * Parses at once; obj must not be null, since loadFromJson calls its methods directly.
	 */
	public ChannelInfo (JSONObject obj) {
        loadFromJson(obj);
	}
    /**
     * Leaves strings null, numbers 0, flags false and rawJson null.
     */
    public ChannelInfo() {

    }
    public String getCategory() {
        return category;
    }

    public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHashtag() {
		return hashtag;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setProfilePicOriginal(String profilePicOriginal) {
		this.profilePicOriginal = profilePicOriginal;
	}
	public void setProfilePicThumbnail(String profilePicThumbnail) {
		this.profilePicThumbnail = profilePicThumbnail;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getAdminCount() {
		return coverPicId;
	}
	public String getProfilePicOriginal() {
		return profilePicOriginal;
	}
	public String getProfilePicThumbnail() {
		return profilePicThumbnail;
	}
	public String getUserId() {
		return userId;
	}
	public boolean isAdmin() {
		return admin;
	}
	public boolean isFollowing() {
		return following;
	}
	public boolean isInvited() {
		return invited;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setAdminCount(int adminCount) {
		this.adminCount = adminCount;
	}
	public void setHashtag(String hashtag) {
		this.hashtag = hashtag;
	}
	public int getFollowers() {
		return followers;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrivacy(String privacy) {
		this.privacy = privacy;
	}
	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}
	public String getPrivacy() {
		return privacy;
	}

	public int getCoverPicId() {
		return adminCount;
	}
	public String getCoverPic() {
		return coverPic;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}
	public void setInvited(boolean invited) {
		this.invited = invited;
	}
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
	public void setFollowing(boolean following) {
		this.following = following;
	}
    public JSONObject getJson() {
        return rawJson;
    }
    /**
     * The channel's kind from its JSON "type", e.g. "organization"; "" when there is none.
     */
    public String getType() {
        return rawJson == null ? "" : rawJson.optString("type");
    }
    public void setCoverPicId(int coverPicId) {
        this.coverPicId = coverPicId;
    }
    /**
     * Reads each known key through the org.json opt accessors, so a missing key never throws:
     * strings become "", numbers 0 and flags false. Calling it again overwrites every field, so a
     * reused instance keeps nothing from the previous channel.
     */
    public void loadFromJson(JSONObject json) {
        rawJson = json;
        setId(json.optString("_id"));
        setName(json.optString("name"));
        setCategory(json.optString("category"));
        setUserId(json.optString("user_id"));
        setDescription(json.optString("description"));
        // Numbers come from optInt and flags from optBoolean, so absent keys read as 0 and false.
        setAdminCount(json.optInt("admin_count"));
        setCoverPicId(json.optInt("cover_pic_id"));
        setInvited(json.optBoolean("invited"));
        setProfilePicOriginal(json.optString("profile_pic_original"));
        setAdmin(json.optBoolean("admin"));
        setFollowers(json.optInt("followers"));
        setProfilePicThumbnail(json.optString("profile_pic_thumbnail"));
        setHashtag(json.optString("hashtag"));
        setFollowing(json.optBoolean("following"));
        setCoverPic(json.optString("cover_pic"));
        setPrivacy(json.optString("privacy"));
    }


}
