package mobi.calrono.appsv2;

import android.os.Bundle;

/**
 * Runnable that opens the app page when the report is closed; otherwise
 * opens the node form for the report.
 */
class ReportStatusRunnable implements Runnable {

    private final ReportCallbackHolder data;

    ReportStatusRunnable(ReportCallbackHolder holder) {
        this.data = holder;
    }

    @Override
    public void run() {
        // Only an exact lowercase "closed" opens the app page. Any other status, or none, opens
        // the node form.
        if (data.report.optString("status").equals("closed")) {
            data.owner.activity.openAppPage(new Bundle());
            return;
        }
        data.owner.activity.openNodeForm(data.owner.activity.getWorkingCopy(), data.report, data.owner.node, false);
    }
}
