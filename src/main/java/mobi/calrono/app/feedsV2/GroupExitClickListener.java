/*
 * Leaves a group on tap. It builds a request with the exit endpoint as "url" and the group id
 * under "data", and shows an "exiting" progress dialog. The request goes through ServerRequestTask
 * to ExitGroupCallback, which receives that dialog.
 */
package mobi.calrono.app.feedsV2;

import android.app.AlertDialog;
import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class GroupExitClickListener implements View.OnClickListener {

    final GroupDetailsFragment fragment;

    GroupExitClickListener(GroupDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String exitUrl = AppConstants.websiteUrl + "feeds/group/exit/";

        JSONObject parameters = new JSONObject();
        JSONObject object = new JSONObject();
        AppHelper.putJsonValue(object, "group_id", fragment.group.getId());

        AppHelper.putJsonValue(parameters, "url", exitUrl);
        AppHelper.putJsonValue(parameters, "data", object);

        AlertDialog mProgressDialog = FeedUtils.showUpdateDialog(fragment.activity, fragment.getString(R.string.exiting));
        new ServerRequestTask(fragment.getContext(), new ExitGroupCallback(this, mProgressDialog), 2,
                fragment.activity.getAccountId()).execute(parameters);

        // The dialog held in FeedUtils.currentDialog is hidden as soon as execute returns, while
        // the request is still running. The dialog reference stays with the callback.
        FeedUtils.currentDialog.hide();
    }
}
