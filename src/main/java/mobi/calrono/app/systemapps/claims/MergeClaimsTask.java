/*
 * Merges one page of claims from a server reply into the fragment's list. onPreExecute copies the
 * adapter's items on the main thread, doInBackground builds the new list from that copy and stores
 * the page, and onPostExecute sets the list on the adapter. Mode 6 appends to the existing rows.
 * Any other mode starts from an empty list, and mode 7 also clears the account's stored claims. It
 * also stops the spinner that ClaimsPageCallback leaves running on success.
 */
package mobi.calrono.app.systemapps.claims;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class MergeClaimsTask extends AsyncTask<JSONArray, Void, ArrayList<JSONObject>> {
    final MyClaimsFragment fragment;
    final JSONObject request;
    final int mode;
    ArrayList<JSONObject> feedSnapshot;

    MergeClaimsTask(MyClaimsFragment fragment, JSONObject request, int mode) {
        this.fragment = fragment;
        this.request = request;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        // Copied on the main thread so the background step never reads the adapter's live list.
        feedSnapshot = new ArrayList<>(fragment.adapter.getItems());
    }

    @Override
    protected ArrayList<JSONObject> doInBackground(JSONArray[] tx) {
        JSONArray newFeedItems = request.optJSONArray("result");
        ArrayList<JSONObject> feedList = new ArrayList<>();
        feedList.addAll(feedSnapshot);
        if (mode == 6) {
            // An empty page tags the last row ended, which stops ClaimsScrollListener from
            // requesting more pages.
            if (newFeedItems == null || newFeedItems.length() == 0) {
                JSONObject lastFeed = feedList.get(feedList.size() - 1);
                AppHelper.putJsonValue(lastFeed, "claims_scroll_status", "ended");
            } else {
                JSONObject lastFeed = feedList.get(feedList.size() - 1);
                // Only a loader row is removed, so the new items follow the last real claim.
                if (lastFeed.optString("claimsListType").equals("loader")) {
                    // Remove loader item
                    feedList.remove(feedList.size() - 1);
                }
            }
        } else {
            feedList.clear();
            if (mode == 7) { // clear the stored claims of the account
                fragment.activity.dataStore.clearClaims(fragment.activity.getAccountId());
            }
        }

        // The page is stored in every mode, after any clear done for mode 7.
        fragment.activity.dataStore.storeClaims(newFeedItems, 1);

        ArrayList<JSONObject> items = (ArrayList<JSONObject>) AppHelper.toJsonObjectList(newFeedItems);
        // A null conversion adds nothing; the list then holds only the kept rows.
        if (items != null) {
            feedList.addAll(items);
        }
        return feedList;
    }

    @Override
    protected void onPostExecute(ArrayList<JSONObject> feedItems) {

        fragment.adapter.setItems(feedItems);

        if (fragment.adapter.getItems().size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();
        }

        if (fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
