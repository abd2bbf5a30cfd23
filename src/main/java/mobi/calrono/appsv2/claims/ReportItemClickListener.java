/*
 * Hands the report bound to a list row to the row's adapter, whose openReport picks the edit page
 * or the approval details by status.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

import org.json.JSONObject;

class ReportItemClickListener implements View.OnClickListener {
    final JSONObject report;
    final ReportListAdapter.ReportViewHolder holder;
    ReportItemClickListener(ReportListAdapter.ReportViewHolder h, JSONObject r){
        holder = h;
        report = r;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.openReport(report);
    }
}
