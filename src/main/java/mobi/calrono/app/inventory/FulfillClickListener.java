/*
 * Handles a click on a purchase-order header's fulfil button by starting the fetch of that order's
 * products. The fetch only starts when the network is available; otherwise a long toast shows the
 * network-unavailable message. The request and its reply are handled by the holder's
 * fetchPoProducts and FulfillResponseCallback.
 */
package mobi.calrono.app.inventory;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class FulfillClickListener implements View.OnClickListener {
    final InventoryAdapter.PoHeaderViewHolder holder;
    final JSONObject item;

    FulfillClickListener(InventoryAdapter.PoHeaderViewHolder holder,
                         JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(holder.adapter.activity.getApplicationContext())) {
            // The item's "_id" is used as the order id; if the key is missing, optString yields an
            // empty string.
            holder.fetchPoProducts(item.optString("_id"));
        } else {
            Toast.makeText(holder.adapter.activity.getApplicationContext(),
                    holder.adapter.activity.getApplicationContext().getString(R.string.network_not_available),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }
}
