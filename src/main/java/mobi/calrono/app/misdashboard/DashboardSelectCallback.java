/*
 * Applies a multi-value selection from a filter dialog to one filter row. It shows the chosen text
 * and keeps the JSON array of selected values as a tag on both the label and the row container. It
 * then hides the row's error icon, passes the same array to the dialog, closes the dialog and
 * flags the row as changed.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class DashboardSelectCallback implements DashboardFilterActivity.OptionsCallback {
    private final DashboardFilterActivity activity;
    private final TextView label;
    private final LinearLayout container;
    private final DashboardFilterActivity.FilterRow filterItem;

    DashboardSelectCallback(final DashboardFilterActivity activity, final TextView label, final LinearLayout container, final DashboardFilterActivity.FilterRow filterItem) {
        this.activity = activity;
        this.label = label;
        this.container = container;
        this.filterItem = filterItem;
    }

    @Override
    public void onOptionsLoaded(final String filterValue, final JSONArray values, final DashboardFilterDialog filterDialog) {
        label.setText(filterValue);
        label.setTag(values);
        container.findViewById(R.id.errorIcon).setVisibility(View.GONE);
        container.setTag(values);
        filterDialog.setSelectedItems(values);
        filterDialog.dismiss();
        filterItem.changed = true;
    }
}
