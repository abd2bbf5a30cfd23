/*
 * Abstract contract for presenting a total tax amount both as an Android view and as entries
 * appended to a JSON array, split by an interstate flag.
 */
package mobi.calrono.app.tax;

import android.content.Context;
import android.view.View;

import org.json.JSONArray;

public abstract class TaxRenderer {
    public abstract View renderView(Context ctx,boolean isInterstate,Double totalTax);

    public abstract JSONArray appendTaxJson(Context ctx, boolean isInterstate, Double totalTax, JSONArray taxArray);
}
