package mobi.calrono.appsv2;

import android.content.Intent;
import android.widget.CheckBox;

import org.json.JSONArray;

/**
 * Runnable that finalises report selection and returns the chosen report
 * data back to the calling app field via the activity result.
 * <p>
 * Reads the selected report's index from the CheckBox tag, packs the report,
 * its ID, the field JSON and any dependent fields into an Intent, and
 * finishes the host activity with result code 1.
 */
class SelectReportRunnable implements Runnable {

    private final CheckBox checkBox;
    private final ReportSelectionHolder parent;
    private final JSONArray reports;

    /**
     * Creates the select-report runnable.
     * @param holder the ReportSelectionHolder
     * @param checkBox the checked CheckBox (tag holds the report index)
     * @param reports the full reports JSONArray
     */
    SelectReportRunnable(ReportSelectionHolder holder, CheckBox checkBox, JSONArray reports) {
        this.parent = holder;
        this.checkBox = checkBox;
        this.reports = reports;
    }

    @Override
    public void run() {
        // The tag must be an Integer, or the cast fails. The position must be inside reports, or
        // optJSONObject returns null and toString throws.
        int position = (int) checkBox.getTag();
        Intent data = new Intent();
        data.putExtra("fieldId", parent.adapter.fieldKey);
        data.putExtra("field", parent.adapter.fieldDef.toString());
        data.putExtra("report", reports.optJSONObject(position).toString());
        data.putExtra("report_id", reports.optJSONObject(position).optString("_id"));
        // dependantFields is added to the result only when the activity has them.
        if (parent.adapter.activity.dependantFields != null) {
            data.putExtra("dependantFields", parent.adapter.activity.dependantFields.toString());
        }
        // setResult must be called before finish, or the caller does not receive the data.
        parent.adapter.activity.setResult(1, data);
        parent.adapter.activity.finish();
    }
}
