package mobi.calrono.app;

import android.view.View;

class ReportSearchButtonListener implements View.OnClickListener {
	final ReportSearchActivity activity;

	ReportSearchButtonListener(ReportSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Runs the search on click.
		activity.startQrScanner();
	}
}
