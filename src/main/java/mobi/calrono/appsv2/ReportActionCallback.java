package mobi.calrono.appsv2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a form row does when the form processor reads, edits or clears the value of its field,
 * and how a choice row hands in its answers. A row acts only on the calls its kind needs.
 */
public interface ReportActionCallback {

    default void onView(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    default void onEdit(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    default void onDelete(FormFieldProcessor processor, JSONArray out, JSONObject field, String level, JSONObject dataSet) {
    }

    default void collectAnswer(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {
    }

    default void collectFetchAnswer(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject data) {
    }

    default void collectSourceAnswer(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {
    }

    default void clearState() {
    }
}
