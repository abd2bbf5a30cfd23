/*
 * Applies the operator chosen in the operator dialog to a filter row. The chosen label is shown,
 * and the operator's JSON is stored as that label's tag. For drop-down or multi-select fields that
 * have an adapter, it also resets the value picker and switches it between single and multiple
 * choice to suit the operator.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class FilterOperatorSelectListener implements DashboardFilterActivity.ObjectCallback {
    final OperatorPickerListener parent;

    FilterOperatorSelectListener(OperatorPickerListener parent) {
        this.parent = parent;
    }

    @Override
    public void onObjectLoaded(String label, JSONObject data, DashboardFilterDialog dialog) {
        // The row is marked changed first, so the edit counts even for field types whose value
        // picker is left alone.
        parent.row.changed = true;

        parent.fieldLabel.setText(label);
        parent.fieldLabel.setTag(data);
        parent.operatorsHolder.findViewById(R.id.error).setVisibility(View.GONE);
        dialog.dismiss();

        // typeHolder must already carry the field's JSONObject as its tag; without it, fieldData
        // is null and the next line throws.
        JSONObject fieldData = (JSONObject) parent.typeHolder.getTag();
        if (fieldData.optString("type").equals("dd") || fieldData.optString("type").equals("multiSelect")) {
            if (parent.row.getAdapter() != null) {
                parent.valueLayout.setVisibility(View.VISIBLE);
                // Values picked under the previous operator are cleared, and the prompt goes back
                // to "select".
                parent.row.getAdapter().setSelectedItems(new JSONArray());
                parent.operatorLabel.setText(parent.activity.getString(R.string.select));
                // Example: an id of "equals" or "not-equals" allows a single value with the
                // single-item callback; any other id switches the adapter to multi-select with the
                // select callback.
                if (!data.optString(AppConstants.idKey).equals("equals") && !data.optString(AppConstants.idKey).equals("not-equals")) {
                    parent.row.getAdapter().setMultiSelect(true);
                    parent.activity.bindSelectCallback(parent.row, parent.operatorLabel, parent.valueLayout);
                } else {
                    parent.row.getAdapter().setMultiSelect(false);
                    parent.activity.bindSingleItemCallback(parent.row, parent.operatorLabel, parent.valueLayout);
                }
            }
        }
    }
}
