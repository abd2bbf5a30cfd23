/*
 * Runnable that resumes the scan fragment's barcode view and then makes the fragment's paused text
 * visible.
 */
package mobi.calrono.app;

import android.view.View;

class DelayedShowRunnable implements Runnable {
    final QrScanFragment host;

    DelayedShowRunnable(QrScanFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.barcodeView.resume();
        host.pausedText.setVisibility(View.VISIBLE);
    }
}
