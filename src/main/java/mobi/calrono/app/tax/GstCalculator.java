/*
 * Lazily created shared calculator that treats a component's "value" field as a percentage of the
 * amount.
 */
package mobi.calrono.app.tax;

import org.json.JSONObject;

public class GstCalculator implements TaxCalculator {

    private static GstCalculator instance;

    public static GstCalculator getInstance() {
        if(instance==null) {
            instance=new GstCalculator();
        }
        return instance;
    }

    @Override
    public double calculate(double amount, JSONObject taxObj) {
        // Amount 200 with value 18 gives 36; a missing value makes optDouble return NaN.
        return (amount*taxObj.optDouble("value"))/100;
    }

}
