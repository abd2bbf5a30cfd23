/*
 * Opens the detail page of a cart line's parent entity when the line is tapped. The parent is
 * looked up by parentId in the fragment's inventoryStore and passed as JSON with source "cart". A
 * parent of type "bundle" goes to the add-quantity page and any other type goes to product detail.
 * Nothing happens for the two fulfill actions or when no parent is found.
 */
package mobi.calrono.app.inventory;

import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

class ParentItemClickListener implements View.OnClickListener {
    final CartAdapter.BaseViewHolder holder;
    final JSONObject item;

    ParentItemClickListener(final CartAdapter.BaseViewHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(final View v) {
        if (!holder.adapter.fragment.action.equals("inventoryPOFulfill") && !holder.adapter.fragment.action.equals("inventoryOrderFormFulfill")) {
            final JSONObject entity = holder.adapter.fragment.inventoryStore.getItem(item.optString("parentId"));
            if (entity != null) {
                final Bundle bundle = new Bundle();
                bundle.putString("source", "cart");
                if (entity.optString("type").equals("bundle")) {
                    bundle.putString("bundle", entity.toString());
                    holder.adapter.fragment.showAddQuantityPage(bundle);
                } else {
                    bundle.putString("product", entity.toString());
                    holder.adapter.fragment.showProductDetail(bundle, null);
                }
            }
        }
    }
}
