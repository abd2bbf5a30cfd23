/*
 * A tap on the close control finishes the scanner activity; this listener sets no result before
 * finishing.
 */
package mobi.calrono.appsv2;

import android.view.View;

/**
 * Closes the scanner without a result.
 */
class QrCloseClickListener implements View.OnClickListener {
    final QRCodeScannerActivity activity;

    QrCloseClickListener(QRCodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
