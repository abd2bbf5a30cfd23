/*
 * Click on a text filter row toggles that item in the activity's selection. It then refreshes only
 * that row, using the holder's current adapter position.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

class ItemSelectListener implements View.OnClickListener {

    final InventoryFilterAdapter.TextFilterHolder holder;
    final JSONObject currentItem;

    ItemSelectListener(InventoryFilterAdapter.TextFilterHolder holder, JSONObject currentItem) {
        this.holder = holder;
        this.currentItem = currentItem;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.acivityRef.toggleItem(currentItem);
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
