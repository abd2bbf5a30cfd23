package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class QuantityWatcher implements TextWatcher {
    final EditText quantityField;
    final ProductConsumeFragment owner;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    QuantityWatcher(ProductConsumeFragment owner, EditText decimalEditText) {
        this.owner = owner;
        this.quantityField = decimalEditText;
    }

    /**
     * The tag must hold the batch JSONObject. Empty text or "." stores 0, and "3." stores 3.0
     * under "quantity". Totals are recomputed on every keystroke.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        JSONObject jSONObject = (JSONObject) quantityField.getTag();
        String obj = quantityField.getText().toString();
        if (obj.equals("")) {
            obj = "0";
        }
        if (obj.equals(".")) {
            obj = "0";
        }
        AppHelper.putJsonValue(jSONObject, "quantity", Double.valueOf(Double.parseDouble(obj)));
        owner.updateTotals();
    }
}
