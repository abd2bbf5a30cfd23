/*
 * Opens the operator dialog for one filter row and gives the row's views to
 * FilterOperatorSelectListener, which applies the choice. The operator list is the JSONArray
 * stored as the tag of operatorsHolder, so that tag must be set before the user taps. typeHolder's
 * tag supplies the field type that the selection step checks.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class OperatorPickerListener implements View.OnClickListener {
    final DashboardFilterActivity activity;
    final DashboardFilterActivity.FilterRow row;
    final TextView fieldLabel;
    final LinearLayout operatorsHolder;
    final TextView typeHolder;
    final LinearLayout valueLayout;
    final TextView operatorLabel;

    OperatorPickerListener(DashboardFilterActivity activity, DashboardFilterActivity.FilterRow row, TextView fieldLabel, LinearLayout operatorsHolder, TextView typeHolder, LinearLayout valueLayout, TextView operatorLabel) {
        this.activity = activity;
        this.row = row;
        this.fieldLabel = fieldLabel;
        this.operatorsHolder = operatorsHolder;
        this.typeHolder = typeHolder;
        this.valueLayout = valueLayout;
        this.operatorLabel = operatorLabel;
    }

    @Override
    public void onClick(View view) {
        // The tag is read at tap time, so the dialog lists whatever operators are stored at that
        // moment.
        DashboardFilterDialog filtersDialog = new DashboardFilterDialog(activity, new FilterOperatorSelectListener(this), (JSONArray) operatorsHolder.getTag());
        filtersDialog.setTitle(activity.getString(R.string.operators));
        filtersDialog.colors = activity.theme;
        filtersDialog.show();
    }
}
