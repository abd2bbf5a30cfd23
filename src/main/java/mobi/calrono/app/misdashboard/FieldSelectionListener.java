/*
 * Handles the field picked in the dialog for one filter row: it resets the row's criteria display,
 * marks the row changed, and rebuilds the row for the new field.
 */
package mobi.calrono.app.misdashboard;

import android.widget.ImageView;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class FieldSelectionListener implements DashboardFilterActivity.ObjectCallback {
    final FieldPickerClickListener parent;

    FieldSelectionListener(FieldPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onObjectLoaded(String label, JSONObject data, DashboardFilterDialog dialog) {
        this.parent.activity.hasExistingFilters = false;
        // The criteria text goes back to a black "select" with a drop-down arrow, so the row shows
        // no criteria for the new field.
        TextView criteriaView = this.parent.row.getCriteriaView();
        ((ImageView) this.parent.fieldContainer.findViewById(R.id.dropDownIcon)).setImageResource(R.drawable.ic_arrow_drop_down);
        criteriaView.setTextColor(this.parent.activity.getResources().getColor(R.color.black));
        criteriaView.setText(R.string.select);
        DashboardFilterActivity.FilterRow filterRow = this.parent.row;
        filterRow.changed = true;

        // The chosen label and data go to configureFilterRow together with this row's views; the
        // dialog is dismissed only after the row is rebuilt.
        this.parent.activity.configureFilterRow(filterRow, this.parent.valueContainer, this.parent.valueInput, this.parent.fieldNameLabel, this.parent.fieldContainer, label, data, null);
        dialog.dismiss();
    }
}
