/*
 * Lists cart selections in a RecyclerView, drawing each SelectionState either as a category header
 * or as a cart line. The constructor reads field ids from the fragment's offlineFilters;
 * bindCartItem builds the line name from ids 0 to 3, and bindHeader passes filter entry 4 to the
 * formatter. Deleting a line asks for confirmation, removes the product and its cart entries from
 * the activity's stores, then has the CartTotalFragment refresh. Tapping a line opens product
 * detail unless the fragment is in view mode.
 */
package mobi.calrono.app.KURVZInventory.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.KURVZInventory.SelectionState;
import mobi.calrono.app.KURVZInventory.cart.CartTotalFragment;
import mobi.calrono.app.KURVZInventory.viewholders.FilterViewHolder;
import mobi.calrono.app.KURVZInventory.viewholders.ItemViewHolder;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    BaseInventoryActivity activity;
    CartTotalFragment data;
    ArrayList<SelectionState> items;
    Context context;
    /**
     * offlineFilters must have at most five entries, or the constructor loop writes past this
     * array; unused slots stay null.
     */
    String[] fieldIds = new String[5];
    FieldValueFormatter summaryFields = new FieldValueFormatter("summary_fields");

    public CartAdapter(Context c, ArrayList<SelectionState> list, CartTotalFragment model) {
        this.data = model;
        this.activity = (BaseInventoryActivity) c;
        items = list;
        context = c;
        // The context must be an BaseInventoryActivity, or the cast above throws.
        for (int i = 0; i < model.offlineFilters.length(); i++)
            fieldIds[i] = model.offlineFilters.optJSONObject(i).optString("_id");
    }

    /**
     * Removes the selection's product by its primary _id. It then scans an array parsed from the
     * string form of the store's products and drops from the cart every entry whose filterKey
     * equals that id, ignoring case; ItemAdapter.saveQuantity sets filterKey to a combination's
     * _id.
     */
    private void deleteItem(int position) {
        activity.productSelector.removeProduct(items.get(position).getPrimaryJson().optString("_id"));
        JSONArray array = AppHelper.parseJsonArray(activity.inventoryStore.toProductArray().toString());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            Log.i("tag", "deleteItems: " + i);
            if (json.optString("filterKey").equalsIgnoreCase(items.get(position).getPrimaryJson().optString("_id")))
                activity.inventoryStore.getCartItems().remove(json.optString("_id"));
        }
        data.refreshItems();
    }

    private void bindCartItem(RecyclerView.ViewHolder holder, int position) {
        JSONObject json = items.get(position).getPrimaryJson();
        ItemViewHolder vh = (ItemViewHolder) holder;
        // A second field value of "none", in any case, is left out of the name: with values Shirt,
        // none, Blue, XL the text is "Shirt Blue XL".
        if (json.optString(fieldIds[1]).equalsIgnoreCase("none"))
            vh.nameText.setText(json.optString(fieldIds[0]) + " " + json.optString(fieldIds[2]) + " " + json.optString(fieldIds[3]));
        else
            vh.nameText.setText(json.optString(fieldIds[0]) + " " + json.optString(fieldIds[1]) + " " + json.optString(fieldIds[2]) + " " + json.optString(fieldIds[3]));
        // quantity and items in the secondary JSON must hold numeric text; a missing key gives an
        // empty string, and Double.parseDouble throws on it.
        vh.totalQtyText.setText("" + AppUtils.formatOneDecimal(Double.parseDouble(items.get(position).getSecondaryJson().optString("quantity"))));
        vh.costText.setText(items.get(position).getSecondaryJson().optString("cost"));
        vh.itemText.setText("" + AppUtils.formatOneDecimal(Double.parseDouble(items.get(position).getSecondaryJson().optString("items"))));
        // In view mode the delete icon is hidden, and the row click below does nothing.
        if (data.viewMode) vh.deleteIcon.setVisibility(View.GONE);
        vh.deleteIcon.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(context.getString(R.string.delete_prompt));
            builder.setPositiveButton("Yes", (dialog, id) -> {
                deleteItem(position);
                notifyDataSetChanged();
                // Once the list this adapter reads is empty after the refresh, the cart screen is
                // popped off the back stack.
                if (items.size() == 0)
                    activity.getSupportFragmentManager().popBackStack();
            }).setNegativeButton("No", null);
            builder.show();
        });
        holder.itemView.setOnClickListener(view -> {
            if (!data.viewMode) {
                // The row's primary JSON is both stored on the activity and passed as the filter
                // string, with the fragment as the target of the detail screen.
                activity.orderData = json;
                Bundle orderBundle = new Bundle();
                orderBundle.putString("filter", json.toString());
                activity.showProductDetailWithTarget(orderBundle, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A selection with count 1 maps to type 1, an ItemViewHolder from cart_item_header_holder;
        // any other count maps to type 2, a FilterViewHolder from cart_item_body_holder.
        if (items.get(position).getCount() == 1)
            return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterViewHolder)
            bindHeader(holder, position);
        else bindCartItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {

        if (itemType == 2) {
            View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_item_body_holder, viewGroup, false);
            return new FilterViewHolder(v2);
        }
        View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_item_header_holder, viewGroup, false);
        return new ItemViewHolder(v1);
    }

    private void bindHeader(RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder vh = ((FilterViewHolder) holder);
        if (items.get(position).getPrimaryJson().optJSONObject("category") != null)
            try {
                // The formatter gets filter entry 4 and the category object; any exception, like a
                // missing category, shows "none".
                Object reportValue = summaryFields.convertCombined(data.offlineFilters.optJSONObject(4), items.get(position).getPrimaryJson().optJSONObject("category"));
                vh.headerName.setText(reportValue.toString());
            } catch (Exception e) {
                vh.headerName.setText("none");
            }
        else vh.headerName.setText("none");
        // Requires a non-empty batches array; the first batch's quantity text is shown as is.
        vh.qtyName.setText(items.get(position).getPrimaryJson().optJSONArray("batches").optJSONObject(0).optString("quantity"));
        vh.quantity.setText("");
    }
}
