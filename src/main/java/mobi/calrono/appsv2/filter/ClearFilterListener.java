/*
 * Click handler that resets the report filter screen's stored values to an empty JSON object and
 * asks its adapter to rebind every row.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

import org.json.JSONObject;

class ClearFilterListener implements View.OnClickListener {
    final AppReportFilterActvity activity;

    ClearFilterListener(AppReportFilterActvity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onClick(View view) {
        activity.filterValues = new JSONObject();
        activity.adapter.notifyDataSetChanged();
    }
}
