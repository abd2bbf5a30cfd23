/*
 * Lists the InventoryItems for the fragment's current filter choice and lets the user pick one and
 * type its quantity. A tap marks one item selected and redraws; selected or already saved items
 * bind bold with a visible quantity field, and a selected one gets keyboard focus through
 * FocusRunnable. Each holder's QuantityWatcher calls saveQuantity or removeEntry, which keep the
 * fragment's selectedItems map, keyed by payload _id, in step with the activity's productSelector.
 * The updating flag is shared with that watcher.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.UUID;

import mobi.calrono.app.KURVZInventory.InventoryItem;
import mobi.calrono.app.KURVZInventory.cart.InventoryItemSelectorFragment;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.views.SemiBoldEditText;
import mobi.calrono.app.views.SemiBoldTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemDetailsViewHolder> {

    public ArrayList<InventoryItem> items = new ArrayList<>();
    InventoryItemSelectorFragment model;
    BaseInventoryActivity activity;
    // set while binding so the quantity watcher ignores text set by the adapter
    boolean updating;
    private Context context;

    public ItemAdapter(Context c, InventoryItemSelectorFragment fragment) {
        model = fragment;
        context = c;
        activity = (BaseInventoryActivity) c;

    }

    /**
     * A click on a holder being removed arrives as NO_POSITION and is ignored; clearing all flags
     * first keeps a single selection.
     */
    private void selectItem(int position) {
        if (position == RecyclerView.NO_POSITION)
            return;
        for (int i = 0; i < items.size(); i++)
            items.get(i).setSelected(false);
        items.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holder_inventory_header_item_details, viewGroup, false);
        return new ItemDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemDetailsViewHolder holder, int position) {
        updating = true;
        final InventoryItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Rows neither selected nor saved collapse; the hidden field is set to "0" while updating
        // is true, so the watcher does not react.
        if (!item.getSelected() && !isSaved(item.getPayload())) {
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.NORMAL);
            holder.quantityView.setVisibility(View.GONE);
            holder.container.setBackgroundResource(0);
            holder.quantityView.setText("0");
        } else {
            holder.nameView.setTypeface(holder.nameView.getTypeface(), Typeface.BOLD);
            holder.container.setBackgroundResource(R.drawable.inventory_button_bg_colored);
            holder.quantityView.setVisibility(View.VISIBLE);
            // A saved item shows its first batch's quantity with two decimals; a selected but
            // unsaved one starts empty for typing.
            if (isSaved(item.getPayload())) {
                JSONObject json = model.selectedItems.get(item.getPayload().optString("_id"));
                holder.quantityView.setText(AppUtils.formatTwoDecimals(json.optJSONArray("batches").optJSONObject(0).optDouble("quantity")));
            } else holder.quantityView.setText("");
            // The runnable fires after this bind returns, once updating is false again.
            if (item.getSelected()) holder.quantityView.postDelayed(new FocusRunnable(this,holder),200L);
        }
        updating = false;
    }

    private boolean isSaved(JSONObject payload) {
        return model.selectedItems.containsKey(payload.optString("_id"));
    }

    /**
     * When payload is non-null, its first batch, created if batches is missing or empty, gets the
     * quantity, a fresh random UUID as _id, a price, and productId set to the payload _id. The
     * price is the batch's value under the inventory's cost key parsed as a double, or 0 when that
     * key is absent. A combination of the four selected filters, item name and offlineFilters is
     * then added to productSelector with its count, and the payload is tagged with v4 and
     * filterKey and stored on the item, its JSON text becoming the code.
     */
    final JSONObject saveQuantity(JSONObject payload, int qty,InventoryItem item) {
        if (payload != null) {
            JSONArray batches = payload.optJSONArray("batches");
            if (batches == null || batches.length() == 0) {
                JSONObject newBatch = new JSONObject();
                batches = new JSONArray();
                batches.put(newBatch);
                AppHelper.putJsonValue(payload, "batches",batches);
            }
            JSONObject batch = batches.optJSONObject(0);
            AppHelper.putJsonValue(batch, "quantity", qty);
            AppHelper.putJsonValue(batch, "_id", "" + UUID.randomUUID());
            if (batch.has(BaseInventoryActivity.getCostKey(activity.inventoryStore.getInventory())))
                AppHelper.putJsonValue(batch, "price", Double.parseDouble(batch.optString(BaseInventoryActivity.getCostKey(activity.inventoryStore.getInventory()))));
            else AppHelper.putJsonValue(batch,"price",0D);
            AppHelper.putJsonValue(batch, "productId", payload.optString("_id"));
        }

        JSONObject combination = activity.productSelector.buildCombination(model.selectedFilter0,model.selectedFilter1, model.selectedFilter2, model.selectedFilter3, item.getName(), model.offlineFilters);
        activity.productSelector.addProduct(combination);
        activity.productSelector.setCount(model.selectedFilter0+model.selectedFilter1+model.selectedFilter2+model.selectedFilter3, qty, item.getName());
        AppHelper.putJsonValue(payload, "v4", item.getName());
        AppHelper.putJsonValue(payload, "filterKey", combination.optString("_id"));
        item.setPayload(payload);
        item.setCode(payload.toString());


        return payload;
    }

    /**
     * Drops this item from selectedItems; the product for the current filter key is removed only
     * when no item in the list is still saved, so other saved items keep it.
     */
    void removeEntry(InventoryItem item) {
        model.selectedItems.remove(item.getPayload().optString("_id"));
        for (int i = 0; i < items.size(); i++)
            if (isSaved(items.get(i).getPayload()))
                return;
        activity.productSelector.removeProduct(model.selectedFilter0+model.selectedFilter1 + model.selectedFilter2 + model.selectedFilter3);
    }

    public class ItemDetailsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public SemiBoldTextView nameView;
        public SemiBoldEditText quantityView;


        public ItemDetailsViewHolder(final View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll);
            nameView = itemView.findViewById(R.id.item_name);
            quantityView = itemView.findViewById(R.id.qty);
            // Row taps select through the adapter; a NO_POSITION from getAdapterPosition is
            // rejected there.
            itemView.setOnClickListener(view -> selectItem(getAdapterPosition()));
            quantityView.setOnEditorActionListener((v, actionId, event) -> {
                // Next on the keyboard passes this row's position to the fragment's
                // performClickOnItem; returning false leaves the default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                    model.performClickOnItem(getAdapterPosition());
                return false;
            });
            // The watcher is attached once per holder and reads the holder's current position on
            // each edit, so it stays valid as the holder is rebound.
            quantityView.addTextChangedListener(new QuantityWatcher(this,ItemAdapter.this));
        }

    }
}
