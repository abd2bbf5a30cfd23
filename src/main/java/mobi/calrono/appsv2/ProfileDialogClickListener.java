/*
 * On a click, shows a new QuickActionsSheet built from the profile's JSON text, using the
 * activity's support fragment manager.
 */
package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONObject;

class ProfileDialogClickListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final JSONObject profile;

    ProfileDialogClickListener(UserProfileActivity context, JSONObject email) {
        this.activity = context;
        profile = email;
    }

    @Override
    public void onClick(View view) {
        QuickActionsSheet actions = new QuickActionsSheet(profile.toString());
        // A fresh sheet is created for every click.
        actions.show(activity.getSupportFragmentManager(), actions.getTag());
    }
}
