/*
 * Keeps a batch's price in step with its price field. Each text change parses the field and stores
 * the value on the batch JSON held as the field's tag. The value is stored twice, under the cost
 * key from the activity's config and under "price". The owner's totals are then recalculated.
 */
package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class PriceWatcher implements TextWatcher {
    final EditText priceField;
    final ProductConsumeFragment owner;

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    PriceWatcher(ProductConsumeFragment owner, EditText decimalEditText) {
        this.owner = owner;
        this.priceField = decimalEditText;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field's tag must be the batch object this row edits.
        JSONObject batch = (JSONObject) priceField.getTag();
        String text = priceField.getText().toString();
        // An empty field or a lone decimal point counts as 0, so clearing the field zeroes the
        // price; "2." parses as 2.0.
        if (text.equals("")) {
            text = "0";
        }
        if (text.equals(".")) {
            text = "0";
        }
        double price = Double.parseDouble(text);
        AppHelper.putJsonValue(batch, BaseInventoryActivity.getCostKey(owner.activity.getInventoryConfig()), Double.valueOf(price));
        AppHelper.putJsonValue(batch, "price", Double.valueOf(price));
        owner.updateTotals();
    }
}
