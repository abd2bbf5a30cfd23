/*
 * Orders JSON stages by their "modified_on" timestamp, oldest first, read in day-month-year order
 * with 24-hour time.
 */
package mobi.calrono.appsv2;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

class StageComparator implements Comparator<JSONObject> {
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    final SummaryFieldResolver parent;

    StageComparator(SummaryFieldResolver fieldValueResolver) {
        this.parent = fieldValueResolver;
    }

    @Override
    public int compare(JSONObject first, JSONObject second) {
        try {
            return this.dateFormat.parse(first.optString("modified_on")).compareTo(this.dateFormat.parse(second.optString("modified_on")));
        } catch (Exception e) {
            // A missing or malformed date stops the sort with IllegalArgumentException instead of
            // placing the entry anywhere.
            throw new IllegalArgumentException(e);
        }
    }
}
