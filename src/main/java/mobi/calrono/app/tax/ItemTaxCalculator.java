/*
 * Computes per-item tax by looking up an item's tax components in a TaxConfig built from the
 * constructor's JSON. Each component runs through the calculator TaxFactory returns for its type,
 * and the results are summed. computeItemTax returns a JSON breakdown and also adds each
 * component's tax into the caller's aggregatedTax map keyed by type.
 */
package mobi.calrono.app.tax;

import java.util.LinkedHashMap;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemTaxCalculator implements TaxCalculator {

    private final TaxConfig config;

    public ItemTaxCalculator(JSONObject taxJson) {
        config=new TaxConfig(taxJson);
    }

    /**
     * Returns null for a null item or one with no configured components. Otherwise it returns an
     * object with the item's _id, one entry per calculated component carrying an added "tax"
     * field, and their "total". aggregatedTax must be non-null.
     */
    public JSONObject computeItemTax(double amount, JSONObject item, LinkedHashMap<String,Double> aggregatedTax) {
        if(item!=null) {
            JSONObject result=new JSONObject();
            JSONArray resultComponents=new JSONArray();
            JSONArray itemComponents=this.config.getComponents(item.optString("_id"));
            if(itemComponents==null || itemComponents.length()<=0) {
                //no item components
                return null;
            } else {
                AppHelper.putJsonValue(result,"_id",item.optString("_id"));
                int noOfComponents=itemComponents.length();
                double total=0d;
                for(int i=0;i<noOfComponents;i++) {
                    JSONObject component=itemComponents.optJSONObject(i);
                    // Only "gst" gets a calculator from TaxFactory. Any other type gives null, and
                    // that component is skipped.
                    TaxCalculator calculator=TaxFactory.getCalculator(component.optString("type"));
                    if(calculator==null) {
                        continue;
                    }
                    // With amount 1000 and one gst component of value 18, componentTax is 180,
                    // total becomes 180 and the "gst" entry in aggregatedTax grows by 180.
                    double componentTax=calculator.calculate(amount,component);
                    total+=componentTax;
                    accumulate(aggregatedTax,component.optString("type"),componentTax);
                    JSONObject resultComponent=AppHelper.parseJsonObject(component.toString());
                    AppHelper.putJsonValue(resultComponent,"tax",componentTax);
                    resultComponents.put(resultComponent);
                }
                AppHelper.putJsonValue(result,"components",resultComponents);
                AppHelper.putJsonValue(result,"total",total);
                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * The first tax for a type is stored as is; later ones are added to the running sum.
     */
    private void accumulate(LinkedHashMap<String,Double> aggregatedTax, String type, double tax) {
        if(aggregatedTax.get(type)==null) {
            aggregatedTax.put(type,tax);
        } else {
            aggregatedTax.put(type,aggregatedTax.get(type)+tax);
        }
    }

    @Override
    public double calculate(double amount, JSONObject taxObj) {
        // Returns 0 for any input; per-item tax is computed through computeItemTax.
        return 0.0D;


    }
}
