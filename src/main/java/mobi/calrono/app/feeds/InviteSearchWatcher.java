/*
 * Runs a search on every text change in the invite screen. For any action except apps, it posts
 * the current search text, a type and, when one is set, the activity's id to the activity's URL,
 * with FeedListLoadCallback handling the reply. For apps it calls addMembers instead. Both paths
 * show the progress bar.
 */
package mobi.calrono.app.feeds;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class InviteSearchWatcher implements TextWatcher {
    final InviteSelectionActivity activity;

    InviteSearchWatcher(InviteSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!activity.action.equalsIgnoreCase("apps")) {
            try {
                JSONObject postDataJson = new JSONObject();
                JSONObject dataJson = new JSONObject();
                AppHelper.putJsonValue(postDataJson, "name", activity.search.getText().toString());
                // groupMembers searches are sent as type group, and every other action is sent as
                // its own type.
                if (activity.action.equalsIgnoreCase("groupMembers")) {
                    AppHelper.putJsonValue(postDataJson, "type", "group");
                } else {
                    AppHelper.putJsonValue(postDataJson, "type", activity.action);
                }
                // The _id field is left out when the activity has no id.
                if (activity.id != null) {
                    AppHelper.putJsonValue(postDataJson, "_id", activity.id);
                }
                AppHelper.putJsonValue(dataJson, "data", postDataJson);
                AppHelper.putJsonValue(dataJson, "url", activity.url);
                new ServerRequestTask(activity.getApplicationContext(),
                        new FeedListLoadCallback(this), 2,
                        activity.accountDetails.optString("accountId"))
                        .execute(new JSONObject[]{dataJson});
                // The progress bar is shown only after the request is started; an exception before
                // this line skips it and is only logged.
                activity.progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                Log.e("IOException", ex.getMessage());
            }
        } else {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.addMembers();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
