/*
 * RecyclerView adapter that shows one editable row per product in a JSON array. Each row binds the
 * name, image, first-batch stock, quantity and price. Fresh text watchers per bind copy user edits
 * back into that product's first batch, so the items array itself holds the edited values. The
 * host activity's action and editable flag decide whether the stock section is shown and whether
 * quantity is capped at stock.
 */
package mobi.calrono.app.inventory;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.DoubleRangeInputFilter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BundleAdapter extends RecyclerView.Adapter<BundleAdapter.BundleViewHolder> {

    BaseInventoryActivity activity;
    JSONArray items;
    /**
     * Cleared after the first row whose quantity field exists is bound, so the keyboard is forced
     * open only once per adapter.
     */
    boolean autoFocus = true;

    BundleAdapter(BaseInventoryActivity activity) {
        this.activity = activity;
    }

    /**
     * No notify call is made here. The caller must refresh the list after replacing the items.
     */
    public void setItems(JSONArray items) {
        this.items = items;
    }

    @Override
    public BundleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        convertView = View.inflate(parent.getContext(), R.layout.inventory_bundle_detail, null);
        return new BundleViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(BundleViewHolder holder, int position) {
        JSONObject product = items.optJSONObject(position);
        holder.bindItem(product);

        // The first row bound while autoFocus is on gets focus and a forced soft keyboard. After
        // that, disableAutoFocus stops later binds from stealing focus.
        if (autoFocus) {
            EditText quantityInput = (EditText) holder.itemView.findViewById(R.id.quantity);

            if (quantityInput != null) {
                quantityInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                disableAutoFocus();
            }
        }

    }

    public void disableAutoFocus() {
        autoFocus = false;
    }

    @Override
    public int getItemCount() {
        // A null item array counts as empty.
        return items == null ? 0 : items.length();
    }

    public class BundleViewHolder extends RecyclerView.ViewHolder {
        // Lets the text watchers reach the enclosing adapter
        final BundleAdapter adapter = BundleAdapter.this;
        ImageView productImage;
        TextView nameText, stockText;
        EditText priceInput, quantityInput;
        TextWatcher priceWatcher, quantityWatcher;
        View stockSection;

        public BundleViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.productImg);
            nameText = (TextView) itemView.findViewById(R.id.productName);
            quantityInput = (EditText) itemView.findViewById(R.id.quantity);
            stockText = (TextView) itemView.findViewById(R.id.stock);
            priceInput = (EditText) itemView.findViewById(R.id.price);
            stockSection = (View) itemView.findViewById(R.id.stockSection);

            quantityInput.setTextSize(20);
            quantityInput.setTextColor(Color.parseColor("#1e88e5"));
            quantityInput.setHintTextColor(Color.parseColor("#d7d7d7"));
            quantityInput.setHint("0");


            priceInput.setTextSize(20);
            priceInput.setTextColor(Color.parseColor("#1e88e5"));

            // The stock section is hidden in read-only mode and for PO or order-form actions. This
            // is decided once per holder, when the holder is created.
            if (!activity.isEditableMode() || activity.getAction().equals(AppConstants.inventoryPoType) || activity.getAction().equals(AppConstants.inventoryOfType)) {
                stockSection.setVisibility(View.GONE);
            }
        }

        /**
         * Old watchers are removed before any setText. Otherwise filling a reused holder would
         * write into the previous product's batch. Only the first batch is shown and edited.
         */
        public void bindItem(JSONObject product) {
            priceInput.removeTextChangedListener(priceWatcher);
            quantityInput.removeTextChangedListener(quantityWatcher);
            nameText.setText(product.optString("name"));
            activity.loadProductImage(product, productImage);

            JSONArray batches = product.optJSONArray("batches");

            if (batches != null && batches.length() > 0) {
                String stock = batches.optJSONObject(0).optString("stock", "0");
                quantityInput.setText(batches.optJSONObject(0).optString("quantity"));
                stockText.setText(stock);
                // Copies the batch's cost field into "price" so that both keys match before any
                // edit.
                AppHelper.putJsonValue(batches.optJSONObject(0), "price", batches.optJSONObject(0).opt(BaseInventoryActivity.getCostKey(activity.getInventoryConfig())));
                priceInput.setText(batches.optJSONObject(0).optString(BaseInventoryActivity.getCostKey(activity.getInventoryConfig())));

                // Only when selling in editable mode, the quantity input is limited to the range 0
                // to the stock string.
                if (activity.isEditableMode() && activity.action.equals(AppConstants.sellType)) {
                    quantityInput.setFilters(new InputFilter[]{new DoubleRangeInputFilter("0", stock)});
                }
            }


            // New watchers are bound to this product, so edits land in the item shown now.
            priceWatcher = new BundlePriceWatcher(this, product);
            quantityWatcher = new BundleQuantityWatcher(this, product);
            priceInput.addTextChangedListener(priceWatcher);
            quantityInput.addTextChangedListener(quantityWatcher);
        }


    }
}
