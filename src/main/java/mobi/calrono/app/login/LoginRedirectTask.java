/*
 * Runs after the welcome animation to send the user onward: a first login goes to the suggestion
 * screen and any other login goes to the landing screen. It reads the cached user details for the
 * current account, tags crash reports with them, and passes the account payload along as a JSON
 * string.
 */
package mobi.calrono.app.login;

import android.content.Intent;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.SuggestionActivity;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONObject;

class LoginRedirectTask implements Runnable {

	final WelcomeAnimationListener owner;

	LoginRedirectTask(WelcomeAnimationListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		JSONObject userDetails = DataCache.getJsonObject(owner.fragment.activity, "userDetails_" + owner.fragment.activity.accountDetails.optString("accountId"));
		AppHelper.setCrashlyticsUser(userDetails);
		// first_login is compared with the string "1". A missing key gives an empty string, which
		// takes the landing branch.
		if (userDetails.optString("first_login").equals("1")) {
			// The fragment may have been detached during the delay. If so, nothing happens and the
			// first-login flag stays set, so the next login still counts as the first.
			if (owner.fragment.getActivity() == null || !owner.fragment.isAdded()) {
				return;
			}
			// The flag is cleared and written back to the cache before the screen is left, so the
			// suggestion screen appears only once for this account.
			AppHelper.putJsonValue(userDetails, "first_login", "0");
			DataCache.putValue(owner.fragment.activity, "userDetails_" + owner.fragment.activity.accountDetails.optString("accountId"), userDetails);
			Intent intent = new Intent(owner.fragment.activity, SuggestionActivity.class);
			intent.putExtra("accountDetailsDto", owner.fragment.activity.accountDetails.toString());
			// These flags clear the back stack, so Back cannot return to the login screens.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			owner.fragment.startActivity(intent);
		} else if (owner.fragment.getActivity() != null && owner.fragment.isAdded()) {
			Intent intent = new Intent(owner.fragment.activity, CalronoLandingFragmentActivity.class);
			intent.putExtra("calronoLandingPage", true);
			intent.putExtra("accountDetailsDto", owner.fragment.activity.accountDetails.toString());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			ActivityTransitions.pushFromRight(owner.fragment.activity);
			owner.fragment.startActivity(intent);
		}

	}
}
