/*
 * Applies a frequency chosen in DashboardFilterDialog. It shows the choice's label, stores the
 * chosen JSON object as the text view's tag, and shows and resets the date range fields only when
 * the choice's id is "custom", hiding them otherwise; then it dismisses the dialog.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

import org.json.JSONObject;

import mobi.calrono.app.core._Keys;

class FilterSelectionListener implements DashboardFilterActivity.ObjectCallback {
    final FrequencyClickListener parent;

    FilterSelectionListener(FrequencyClickListener frequencyClickListener) {
        this.parent = frequencyClickListener;
    }

    @Override
    public void onObjectLoaded(String label, JSONObject response, DashboardFilterDialog dialog) {
        this.parent.activity.frequencyText.setText(label);
        this.parent.activity.frequencyText.setTag(response);
        if (response.optString(_Keys.idKey).equals("custom")) {
            this.parent.activity.dateRangeLayout.setVisibility(View.VISIBLE);
            this.parent.activity.resetDateFields();
        } else {
            this.parent.activity.dateRangeLayout.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
