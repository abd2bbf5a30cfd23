/*
 * Keeps leave-screen data in an AndroidViewModel so it survives configuration changes: a JSON
 * object, a LiveData channel that carries JSON objects, the profile's id and version, and the
 * profile itself. The class only stores values. json and jsonLiveData are independent, since
 * setJson does not publish to the LiveData, so observers see only what callers post to it.
 */
package mobi.calrono.app.leavemanagement.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import mobi.calrono.app.leavemanagement.model.UserProfile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * Leave screen state that outlives activity recreation. profileId starts empty and is never
 * null, profileVersion starts at 0, profile starts null.
 */
public final class LeaveViewModel extends AndroidViewModel {

	/**
	 * Starts as an empty object, so getJson never returns null, even before setJson is called.
	 */
	private JSONObject json = new JSONObject();
	/**
	 * Callers observe this LiveData and post to it directly, and it holds no value until one is
	 * set.
	 */
	private MutableLiveData<JSONObject> jsonLiveData = new MutableLiveData();
	private String profileId = "";
	/**
	 * Stored as a float, so a fractional version such as 2.5 is kept exactly as given.
	 */
	private float profileVersion;
	private UserProfile profile;

	@NotNull
	public final JSONObject getJson() {
		return this.json;
	}

	public final void setJson(@NotNull JSONObject json) {
		Intrinsics.checkParameterIsNotNull(json, "<set-?>");
		this.json = json;
	}

	@NotNull
	public final MutableLiveData<JSONObject> getJsonLiveData() {
		return this.jsonLiveData;
	}

	@NotNull
	public final String getProfileId() {
		return this.profileId;
	}

	public final float getProfileVersion() {
		return this.profileVersion;
	}

	@Nullable
	public final UserProfile getProfile() {
		return this.profile;
	}

	/**
	 * Accepts null, unlike the other setters, so a caller can clear the profile again.
	 */
	public final void setProfile(@Nullable UserProfile userProfile) {
		this.profile = userProfile;
	}

	/**
	 * A null id throws here, which keeps profileId from ever becoming null.
	 */
	public final void setProfileId(@NotNull String profileId) {
		Intrinsics.checkParameterIsNotNull(profileId, "<set-?>");
		this.profileId = profileId;
	}

	public final void setProfileVersion(float profileVersion) {
		this.profileVersion = profileVersion;
	}

	public LeaveViewModel(@NotNull Application application) {
		super(application);
		Intrinsics.checkParameterIsNotNull(application, "application");
	}
}
