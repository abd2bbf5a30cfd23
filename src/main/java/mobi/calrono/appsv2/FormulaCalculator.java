package mobi.calrono.appsv2;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the default rows of a repeating field from the rows of its source: each row keeps the
 * values of the linked page's fields, read under the field's own id or its source id.
 */
public class FormulaCalculator {

    public JSONArray calculate(JSONObject field, AppActivity host, JSONArray pageFields, JSONArray sourceRows) {
        JSONArray rows = new JSONArray();
        for (int i = 0; sourceRows != null && i < sourceRows.length(); i++) {
            JSONObject source = sourceRows.optJSONObject(i);
            if (source == null) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (int j = 0; pageFields != null && j < pageFields.length(); j++) {
                JSONObject pageField = pageFields.optJSONObject(j);
                String id = pageField.optString("_id");
                JSONObject sourceField = pageField.optJSONObject("defaultSourceId");
                String sourceId = sourceField != null ? sourceField.optString("_id") : id;
                if (source.has(sourceId)) {
                    AppHelper.putJsonValue(row, id, source.opt(sourceId));
                } else if (source.has(id)) {
                    AppHelper.putJsonValue(row, id, source.opt(id));
                }
            }
            if (row.length() > 0) {
                rows.put(row);
            }
        }
        return rows;
    }
}
