/*
 * Runs the debounced search for FeedGroups. When the box has text, it posts the feed type and the
 * typed name to the account's feeds search URL. When the box is empty, it reloads the full group
 * list.
 */
package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class SearchRunnable implements Runnable {
    final GroupsSearchTextWatcher owner;

    SearchRunnable(GroupsSearchTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.owner.searchEditText.getText().toString().length() > 0) {
                JSONObject data = new JSONObject();
                AppHelper.putJsonValue(data, "search", owner.owner.feedType);
                AppHelper.putJsonValue(data, "name", owner.owner.searchEditText == null ? "" : owner.owner.searchEditText.getText().toString());
                JSONObject dataObj = new JSONObject();
                // The URL has the form websiteUrl + "feeds/{accountId}/{userId}/search/".
                AppHelper.putJsonValue(dataObj, "url", AppConstants.websiteUrl + "feeds/" + owner.owner.accountDetails.optString("accountId") + "/" + owner.owner.accountDetails.optString("userId") + "/search/");
                AppHelper.putJsonValue(dataObj, "data", data);
                // The list stays disabled until SearchResponseCallback enables it again.
                owner.owner.groupsListView.setEnabled(false);
                new ServerRequestTask(owner.owner.getApplicationContext(), new SearchResponseCallback(this), 2, owner.owner.accountDetails.optString("accountId")).execute(new JSONObject[]{dataObj});
            } else {
                owner.owner.loadGroups();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
