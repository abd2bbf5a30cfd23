/*
 * Applies the base required-value check to supply-chain fields through one shared instance.
 */
package mobi.calrono.appsv2.validation;

import android.content.Context;

import org.json.JSONObject;

public class SupplyChainValidator extends BaseFieldValidator {

    public static SupplyChainValidator instance;

    SupplyChainValidator(Context context) {
        super(context);
    }

    public static SupplyChainValidator getInstance(Context context) {
        // Created on the first call. Its context is kept for message lookup, and later context
        // arguments are ignored.
        if (instance == null) instance = new SupplyChainValidator(context);
        return instance;
    }

    public void validateIfRequired(FormValidator validator, JSONObject field, JSONObject data, int position) {
        // validateRequired tests the required flag again, so a field that is not required is left
        // untouched either way.
        if (field.optBoolean("required")) super.validateRequired(validator, field, data, position);
    }
}
