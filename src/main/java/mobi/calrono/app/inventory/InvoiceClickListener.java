/*
 * Opens the detail view for a clicked add row. The activity's action is set from the item's type
 * first: "add" gives the purchase type, and any other type gives the sell type.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

import mobi.calrono.app.core.AppConstants;

class InvoiceClickListener implements View.OnClickListener {
    final InventoryAdapter.InvoiceViewHolder holder;
    final JSONObject item;

    InvoiceClickListener(InventoryAdapter.InvoiceViewHolder holder,
                         JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.optString("type").equals("add")) {
            holder.adapter.activity.action = AppConstants.purchaseType;
        } else {
            holder.adapter.activity.action = AppConstants.sellType;
        }
        // The action is assigned first, so it is already set when showActivityDetail runs with
        // this item.
        holder.adapter.activity.showActivityDetail(item, true);
    }
}
