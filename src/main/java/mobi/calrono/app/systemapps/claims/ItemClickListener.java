/*
 * Handles a tap on a status row's avatar. It syncs the current account from that row's JSON item,
 * then plays the push-from-bottom transition on the adapter's activity.
 */
package mobi.calrono.app.systemapps.claims;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {
    final ClaimsStatusAdapter adapter;
    final JSONObject item;

    ItemClickListener(ClaimsStatusAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppHelper.syncCurrentAccount(adapter.activity, item);
        ActivityTransitions.pushFromBottom(adapter.activity);
    }
}
