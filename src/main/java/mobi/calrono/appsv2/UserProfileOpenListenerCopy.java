/*
 * Same behaviour as UserProfileOpenListener: each click forwards the activity, the stored profile
 * id and the profile JSON to AppHelper.handleContactAction.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class UserProfileOpenListenerCopy implements View.OnClickListener {
    final UserProfileActivity activity;
    final String userId;
    final JSONObject profile;

    UserProfileOpenListenerCopy(UserProfileActivity context, String resolvedProfileId, JSONObject email) {
        this.activity = context;
        userId = resolvedProfileId;
        profile = email;
    }

    @Override
    public void onClick(View v) {
        AppHelper.handleContactAction(activity, userId, profile);
    }

}
