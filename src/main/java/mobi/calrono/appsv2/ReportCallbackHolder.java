package mobi.calrono.appsv2;

import android.view.View;

import org.json.JSONObject;

/**
 * A tap on a saved report card opens the report, a moment later so the tap shows first.
 */
class ReportCallbackHolder implements View.OnClickListener {
    final ReportCardFragment owner;
    final JSONObject report;

    ReportCallbackHolder(ReportCardFragment owner, JSONObject report) {
        this.owner = owner;
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        if (report != null) {
            v.postDelayed(new ReportStatusRunnable(this), 100);
        }
    }
}
