package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

/**
 * Confirmed deletion of the record being edited: it is removed from the device and the page
 * closes.
 */
class DiscardDialogListener implements View.OnClickListener {
    final AppFormFragment fragment;

    DiscardDialogListener(AppFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject record = fragment.session.peekNode();
        if (record != null) {
            String id = record.optString("_id").equals("") ? record.optString("temporary_report_id") : record.optString("_id");
            fragment.session.getDataStore().removeRecord(id);
        }
        fragment.session.popNode();
        fragment.session.handleBackPress();
    }
}
