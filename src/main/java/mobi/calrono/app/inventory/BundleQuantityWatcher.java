/*
 * On each quantity edit, the parsed value is written into the bound product's first batch as
 * "quantity". Empty or "." input stores 0.0, and "3.5" stores 3.5. Nothing is written when the
 * product has no batches.
 */
package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class BundleQuantityWatcher implements TextWatcher {
    final BundleAdapter.BundleViewHolder holder;
    final JSONObject product;

    BundleQuantityWatcher(BundleAdapter.BundleViewHolder holder, JSONObject product) {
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


            AppHelper.putJsonValue(batches.optJSONObject(0), "quantity", !s.toString().trim().equals("") && !s.toString().trim().equals(".") ? Double.parseDouble(holder.quantityInput.getText().toString()) : 0.0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
