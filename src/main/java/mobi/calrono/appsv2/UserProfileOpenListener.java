/*
 * On a click, passes the activity, the resolved profile id and the profile JSON to
 * AppHelper.handleContactAction; all of the click's work happens in that call.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class UserProfileOpenListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final String userId;
    final JSONObject profile;

    UserProfileOpenListener(UserProfileActivity context, String resolvedProfileId, JSONObject email) {
        this.activity = context;
        userId = resolvedProfileId;
        profile = email;
    }

    @Override
    public void onClick(View v) {
        AppHelper.handleContactAction(activity, userId, profile);
    }

}
