/*
 * Contract for computing a tax amount from a base amount and a JSON tax description.
 */
package mobi.calrono.app.tax;

import org.json.JSONObject;

public interface TaxCalculator {
    public double calculate(double amount, JSONObject taxObj);
}
