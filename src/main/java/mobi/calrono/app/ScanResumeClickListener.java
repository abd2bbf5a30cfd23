/*
 * Forwards a click to the QR scan fragment it was built with, so scanning starts again.
 */
package mobi.calrono.app;

import android.view.View;

/**
 * Click resumes QR scanning on the fragment.
 */
class ScanResumeClickListener implements View.OnClickListener {
    final QrScanFragment fragment;

    ScanResumeClickListener(QrScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
            fragment.resumeScanning();
    }
}
