/*
 * Forwards a click on a view to startQrScanner on the ReportSearchActivity passed to its
 * constructor.
 */
package mobi.calrono.app;

import android.view.View;

class ReportQrScanListener implements View.OnClickListener {
	final ReportSearchActivity activity;

	ReportQrScanListener(ReportSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the QR scanner on click.
		activity.startQrScanner();
	}
}
