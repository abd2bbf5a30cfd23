/*
 * Handles a tap on an order row. The row position is read from the item view's tag, so that tag
 * must hold an Integer set during binding. In select mode the tapped item becomes the activity's
 * selectedProduct and the main inventory page opens. Otherwise the adapter opens the item itself.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class ItemTagClickListener implements View.OnClickListener {
    final OrderListAdapter.OrderViewHolder holder;

    ItemTagClickListener(OrderListAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        final int index = (Integer) holder.itemView.getTag();

        if (holder.adapter.activity.selectMode) {
            holder.adapter.activity.selectedProduct = holder.adapter.items.optJSONObject(index);
            holder.adapter.activity.showInventoryMainPage();
        } else {
            holder.adapter.openItem(index);
        }
    }
}
