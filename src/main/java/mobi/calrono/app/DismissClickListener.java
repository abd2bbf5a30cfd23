/*
 * Click handler that hides the scan fragment's progress view and then finishes the login activity
 * the fragment holds.
 */
package mobi.calrono.app;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final QrScanFragment host;

    DismissClickListener(QrScanFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.scanProgress.setVisibility(View.GONE);
        host.loginActivity.finish();
    }
}
