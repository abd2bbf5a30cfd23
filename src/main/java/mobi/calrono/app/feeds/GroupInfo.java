/*
 * Holds a group's id, name, profile picture URLs, admin flag and member count, read from a JSON
 * object that the instance keeps. The constructor and populate load every field from that JSON.
 * The two picture setters also write their value back into the kept JSON, so getJson reflects
 * picture changes. The other setters change only the fields.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

public class GroupInfo {

	private String groupId;

	private String name;

	private String profilePicOriginal;

	private String profilePicThumbnail;

	private boolean admin;

	private int memberCount;

	/**
	 * The same object that was passed to populate. The picture setters hand it to
	 * AppHelper.putJsonValue, so their writes reach the caller's JSON object.
	 */
	private JSONObject json;

	public GroupInfo(final JSONObject jsonObject) {

		populate(jsonObject);
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public void setProfilePicOriginal(String profilePicOriginal) {
		this.profilePicOriginal = profilePicOriginal;
		AppHelper.putJsonValue(json, "profile_pic_original", profilePicOriginal);
	}

	public String getName() {
		return name;
	}

	public void setProfilePicThumbnail(String profilePicThumbnail) {
		this.profilePicThumbnail = profilePicThumbnail;
		AppHelper.putJsonValue(json, "profile_pic_thumbnail", profilePicThumbnail);
	}

	public String getProfilePicOriginal() {
		return profilePicOriginal;
	}

	public String getProfilePicThumbnail() {
		return profilePicThumbnail;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public JSONObject getJson() {
		return json;
	}

	public void populate(final JSONObject json) {

		// json is assigned before the setters run because the two picture setters write into it.
		// In the reverse order they would write into the previous object, or a null one on first
		// use.
		this.json = json;
		setGroupId(json.optString("_id"));
		setName(json.optString("name"));
		setProfilePicOriginal(json.optString("profile_pic_original"));
		setProfilePicThumbnail(json.optString("profile_pic_thumbnail"));
		setAdmin(json.optBoolean("admin"));
		// Absent keys give empty strings, false, and 0 for member_count.
		setMemberCount(json.optInt("member_count", 0));

	}
}
