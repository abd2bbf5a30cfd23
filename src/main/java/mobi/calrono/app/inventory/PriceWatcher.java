package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class PriceWatcher implements TextWatcher {
    final EditText priceField;
    final ProductConsumeFragment owner;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    PriceWatcher(ProductConsumeFragment owner, EditText decimalEditText) {
        this.owner = owner;
        this.priceField = decimalEditText;
    }

    /**
     * The field's tag must hold the batch JSONObject being edited. Empty text and a lone "." both
     * become 0, since Double.parseDouble rejects them.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        JSONObject jSONObject = (JSONObject) priceField.getTag();
        String obj = priceField.getText().toString();
        if (obj.equals("")) {
            obj = "0";
        }
        if (obj.equals(".")) {
            obj = "0";
        }
        double parseDouble = Double.parseDouble(obj);
        // The same number is written under the configured cost key and under "price"; for example,
        // "12.5" stores 12.5 in both.
        AppHelper.putJsonValue(jSONObject, BaseInventoryActivity.getCostKey(owner.activity.getInventoryConfig()), Double.valueOf(parseDouble));
        AppHelper.putJsonValue(jSONObject, "price", Double.valueOf(parseDouble));
        owner.updateTotals();
    }
}
