/*
 * Handles a tap on the submitter's picture. It syncs the current account with the user object
 * given at construction, then runs the bottom-up activity transition. The user can be null when
 * the report has none.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONObject;

class UserClickListener implements View.OnClickListener {
    final ReimburseStatusFragment fragment;
    final JSONObject user;

    UserClickListener(final ReimburseStatusFragment fragment, final JSONObject user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        AppHelper.syncCurrentAccount(this.fragment.activity, this.user);
        ActivityTransitions.pushFromBottom(this.fragment.activity);
    }
}
