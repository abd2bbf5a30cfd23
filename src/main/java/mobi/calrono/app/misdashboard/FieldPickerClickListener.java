/*
 * Opens a field picker for one filter row when its field area is tapped. The listener keeps that
 * row's views so that the FieldSelectionListener it gives the dialog can reset and rebuild the row
 * once a field is chosen. The dialog lists the activity's fieldsArray and takes its colours from
 * the activity's theme.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

class FieldPickerClickListener implements View.OnClickListener {
    final DashboardFilterActivity activity;
    final DashboardFilterActivity.FilterRow row;
    final LinearLayout fieldContainer;
    final View valueContainer;
    final EditText valueInput;
    final TextView fieldNameLabel;

    FieldPickerClickListener(DashboardFilterActivity activity, DashboardFilterActivity.FilterRow row, LinearLayout holder, View valueLayout, EditText valueInput, TextView label) {
        this.activity = activity;
        this.row = row;
        this.fieldContainer = holder;
        this.valueContainer = valueLayout;
        this.valueInput = valueInput;
        this.fieldNameLabel = label;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on each tap, so it lists fieldsArray as it stands at the moment of
        // the tap.
        DashboardFilterDialog filterDialog = new DashboardFilterDialog(activity, new FieldSelectionListener(this), activity.fieldsArray);
        filterDialog.setTitle(activity.getString(R.string.fields));
        filterDialog.colors = activity.theme;
        filterDialog.show();
    }
}
