/*
 * Turns edits in a row's quantity field into cart changes for ItemAdapter. Edits are skipped while
 * the adapter binds or the holder has no row. Valid non-zero values update the item and, when the
 * fragment has a selection pending, save or adjust its entry, while empty or zero text removes it.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

class QuantityWatcher implements TextWatcher {
    final ItemAdapter.ItemDetailsViewHolder holder;
    final ItemAdapter adapter;

    QuantityWatcher(ItemAdapter.ItemDetailsViewHolder holder, ItemAdapter itemAdapter) {
        this.holder = holder;
        adapter = itemAdapter;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION && !adapter.updating) {
            // Empty or zero text removes the entry. Non-numeric text is ignored.
            if (s.length() != 0) {
                try {
                    // The parse is only a check; text such as "-" or "1.2.3" throws and the edit
                    // is dropped.
                    Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    return;
                }
            }
            if (s.toString().length() != 0 && 0D != Double.parseDouble(s.toString())) {
                // The item quantity is truncated to an int: "2.7" stores 2, while a saved entry
                // below receives 2.7.
                adapter.items.get(position).setQuantity((int) Double.parseDouble(s.toString()));
                // Without a pending selection only the item's quantity changes.
                if (adapter.model.isSelectionPending) {
                    JSONObject saved = adapter.model.selectedItems.get(adapter.items.get(position).getPayload().optString("_id"));
                    // The first non-zero value builds the payload's batch and stores it in
                    // selectedItems; later values change the saved JSON through
                    // applyBatchQuantity.
                    if (saved == null) {
                        JSONObject json = adapter.items.get(position).getPayload();
                        adapter.saveQuantity(json, (int) Double.parseDouble(s.toString()), adapter.items.get(position));
                        adapter.model.selectedItems.put(json.optString("_id"), json);
                    } else
                        adapter.activity.inventoryStore.applyBatchQuantity(false, saved, Double.parseDouble(s.toString()));
                }
            } else {
                adapter.removeEntry(adapter.items.get(position));
                // The count key is selectedFilter0, 1, 2 and 3 concatenated, as saveQuantity registers it.
                adapter.activity.productSelector.removeCount(adapter.model.selectedFilter0+adapter.model.selectedFilter1+adapter.model.selectedFilter2+adapter.model.selectedFilter3, adapter.items.get(position).getName());
            }
        }

    }
}
