/*
 * Click handler that closes the host report filter screen by finishing AppReportFilterActvity.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

class ReportFilterCloseListener implements View.OnClickListener {
    final AppReportFilterActvity activity;

    ReportFilterCloseListener(AppReportFilterActvity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
