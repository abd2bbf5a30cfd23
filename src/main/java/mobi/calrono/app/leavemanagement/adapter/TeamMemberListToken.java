/*
 * Captures the generic type, a List of UserProfile subtypes, at runtime so Gson can work with it.
 */
package mobi.calrono.app.leavemanagement.adapter;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.UserProfile;

public final class TeamMemberListToken extends TypeToken<List<? extends UserProfile>> {
	TeamMemberListToken() {
	}
}
