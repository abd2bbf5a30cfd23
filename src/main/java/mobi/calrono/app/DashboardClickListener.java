package mobi.calrono.app;

import android.view.View;

/**
 * Click pauses QR scanning on the fragment.
 */
class DashboardClickListener implements View.OnClickListener {
    final QrScanFragment dashboard;

    DashboardClickListener(QrScanFragment dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
            dashboard.pauseScanning();
    }
}
