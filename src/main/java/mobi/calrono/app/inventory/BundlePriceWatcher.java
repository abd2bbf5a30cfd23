/*
 * On each price edit, the parsed value of the row's price field is written into the bound
 * product's first batch, both under the cost key from getCostKey and under "price". Nothing is
 * written when the product has no batches.
 */
package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class BundlePriceWatcher implements TextWatcher {
    final BundleAdapter.BundleViewHolder holder;
    final JSONObject product;

    BundlePriceWatcher(BundleAdapter.BundleViewHolder holder, JSONObject product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JSONArray batches = product.optJSONArray("batches");

        if (batches != null && batches.length() > 0) {
            final String quantity = holder.priceInput.getText().toString().trim();

            // Empty text or a lone "." counts as 0.0 so parseDouble is not called on them. Text
            // such as "12." parses to 12.0.
            AppHelper.putJsonValue(batches.optJSONObject(0), BaseInventoryActivity.getCostKey(holder.adapter.activity.getInventoryConfig()), !quantity.equals("") && !quantity.equals(".") ? Double.parseDouble(quantity) : 0.0);
            AppHelper.putJsonValue(batches.optJSONObject(0), "price", !quantity.equals("") && !quantity.equals(".") ? Double.parseDouble(quantity) : 0.0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
