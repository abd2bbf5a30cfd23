package mobi.calrono.app.systemapps.claims;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows the claims saved locally for the current account. The store is read off the UI thread.
 */
class LoadClaimsTask extends AsyncTask<String, Void, ArrayList<JSONObject>> {
    final MyClaimsFragment fragment;

    LoadClaimsTask(MyClaimsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<JSONObject> doInBackground(String[] p) {
        return fragment.activity.dataStore.loadSavedClaims(fragment.activity.getAccountId());
    }

    @Override
    protected void onPostExecute(ArrayList<JSONObject> claims) {
        if (claims != null && fragment.adapter.getItems().isEmpty()) {
            // The saved claims are only added while the adapter is still empty, so rows already in
            // the adapter are kept. A null result leaves the list as it is.
            fragment.adapter.getItems().addAll(claims);
        }

        if (fragment.adapter.getItems().size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();
        }

        // The spinner is stopped only if it is running, whichever load finishes first.
        if (fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
