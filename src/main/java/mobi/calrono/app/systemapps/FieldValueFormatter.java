package mobi.calrono.app.systemapps;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Formats the value of a dynamic field for display, based on the field's type.
 */
public class FieldValueFormatter {
    private JSONObject field = null;
    private JSONObject values = null;
    private boolean shortDate = false;


    /**
     * Construct an object for this dynamic field and its corresponding values.
     *
     * @param field     The JSON object representing all the metadata about this field.
     * @param values    The values, keyed by field id.
     * @param shortDate {@code true} to use the short name for any months in a date, {@code false} to use the full name.
     */
    public FieldValueFormatter(JSONObject field, JSONObject values, boolean shortDate) {
        this.field = field;
        this.values = values;
        this.shortDate = shortDate;
    }

    /**
     * Get the value of this field to display.
     *
     * @return A string ready to display, or {@code null} when the value is missing or the field type is not supported.
     */
    public String formatValue() {
        String value = null;
        String fieldType = field.optString("type", null);
        String fieldID = field.optString("_id", null);

        // A field without "type" makes fieldType null, and switching on null throws
        // NullPointerException; any unlisted type returns null.
        switch (fieldType) {
            case "formula":
                value = values.optString(fieldID, null);
                if (value == null) return null;
                // The stored value must parse as a double, or Double.valueOf throws
                // NumberFormatException.
                value = AppUtils.formatTwoDecimals(Double.valueOf(value));
                value = appendUnit(value);
                break;
            case "text":
                value = values.optString(fieldID, null);
                if (value == null) return null;
                // Check for a 'number' property
                boolean isNumber = field.optBoolean("number");
                // Only text marked "number" gets a unit.
                if (isNumber) value = appendUnit(value);
                break;
            case "date":
                value = values.optString(fieldID, null);
                if (value == null) break;
                // Input must be dd-MM-yyyy; shortDate only changes how the month name is spelled.
                if (shortDate) value = AppHelper.reformatDate(value, "dd-MM-yyyy", "dd MMM yyyy");
                else
                    value = AppHelper.reformatDate(value, "dd-MM-yyyy", "dd MMMM yyyy");
                break;
            case "dd":
                JSONObject valueObj = values.optJSONObject(fieldID);
                if (valueObj == null) break;
                // optString without a fallback yields an empty string, not null, when "data" is
                // absent.
                value = valueObj.optString("data");
                break;
            case "media":
                JSONArray arr = values.optJSONArray(fieldID);
                if (arr == null) break;
                // Shows the count of attached items; three entries give "3".
                value = "" + arr.length();
                break;
        }

        return value;
    }

    private String appendUnit(String value) {
        // Put the field's unit before or after the value, as its "pos" says
        JSONObject unit = field.optJSONObject("unit");
        if (unit != null) {
            String pos = unit.optString("pos");
            String val = unit.optString("value");
            // Value "5" with unit {pos: "append", value: "kg"} gives "5 kg". Any other pos leaves
            // the value unchanged.
            if (pos.equals("prepend")) {
                value = val + " " + value;
            } else if (pos.equals("append")) {
                value = value + " " + val;
            }
        }
        return value;
    }
}
