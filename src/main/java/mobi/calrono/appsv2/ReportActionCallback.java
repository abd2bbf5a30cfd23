package mobi.calrono.appsv2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a form row does when the form processor reads, edits or clears the value of its field.
 * A row acts only on the calls its kind needs.
 */
public interface ReportActionCallback {

    default void onView(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    default void onEdit(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    default void onDelete(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    default void clearState() {
    }
}
