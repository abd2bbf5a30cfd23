/*
 * Applies a single-object selection from a filter dialog to a filter row, in the same steps as the
 * multi-select callback. It shows the text, tags the label and container, hides the error icon,
 * updates and closes the dialog, and flags the row as changed.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class SingleItemSelectCallback implements DashboardFilterActivity.ObjectCallback {
    private final DashboardFilterActivity activity;
    private final TextView label;
    private final LinearLayout container;
    private final DashboardFilterActivity.FilterRow filterItem;

    SingleItemSelectCallback(final DashboardFilterActivity activity, final TextView label, final LinearLayout container, final DashboardFilterActivity.FilterRow filterItem) {
        this.activity = activity;
        this.label = label;
        this.container = container;
        this.filterItem = filterItem;
    }

    @Override
    public void onObjectLoaded(final String filterValue, final JSONObject values, final DashboardFilterDialog filterDialog) {
        label.setText(filterValue);
        // The one object is wrapped in a one-element JSONArray, so the tags and the dialog receive
        // the same array shape as a multi-value pick.
        JSONArray selArray = new JSONArray();
        selArray.put(values);
        label.setTag(selArray);
        container.findViewById(R.id.errorIcon).setVisibility(View.GONE);
        container.setTag(selArray);
        filterDialog.setSelectedItems(selArray);
        filterDialog.dismiss();
        filterItem.changed = true;
    }
}
