/*
 * Adds to TaxConfig's component index a label fixed at construction by computeLabel, plus the
 * TaxMarker tag.
 */
package mobi.calrono.app.tax;

import org.json.JSONObject;

public class TaxItem extends TaxConfig implements TaxMarker {
    private String label;

    public TaxItem(JSONObject taxJson) {
        super(taxJson);
        label=computeLabel(taxJson);
    }

    private String computeLabel(JSONObject taxJson) {
        return "";
    }

}
