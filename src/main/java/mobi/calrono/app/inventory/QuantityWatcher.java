/*
 * Keeps a batch's quantity in step with its quantity field: each text change parses the field into
 * the "quantity" value of the batch JSON held as the field's tag, then recalculates the owner's
 * totals.
 */
package mobi.calrono.app.inventory;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class QuantityWatcher implements TextWatcher {
    final EditText quantityField;
    final ProductConsumeFragment owner;

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    QuantityWatcher(ProductConsumeFragment owner, EditText decimalEditText) {
        this.owner = owner;
        this.quantityField = decimalEditText;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        JSONObject batch = (JSONObject) quantityField.getTag();
        String text = quantityField.getText().toString();
        // An empty field or a lone "." stores 0, so a partly typed or cleared entry still leaves
        // the totals computable; ".5" gives 0.5.
        if (text.equals("")) {
            text = "0";
        }
        if (text.equals(".")) {
            text = "0";
        }
        AppHelper.putJsonValue(batch, "quantity", Double.valueOf(Double.parseDouble(text)));
        owner.updateTotals();
    }
}
