/*
 * Click on a color filter row toggles that item in the activity's selection through acivityRef. It
 * then redraws only the row at the holder's current adapter position.
 */
package mobi.calrono.app.inventory;

import android.view.View;

import org.json.JSONObject;

class ItemClickListener implements View.OnClickListener {

    final InventoryFilterAdapter.ColorFilterHolder holder;
    final JSONObject currentItem;

    ItemClickListener(InventoryFilterAdapter.ColorFilterHolder colorFilterHolder, JSONObject currentItem) {
        this.holder = colorFilterHolder;
        this.currentItem = currentItem;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.acivityRef.toggleItem(currentItem);
        holder.adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
