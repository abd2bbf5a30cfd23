/*
 * Click listener that closes the ReportSearchActivity it holds by calling finish on it.
 */
package mobi.calrono.app;

import android.view.View;

class ReportSearchCloseListener implements View.OnClickListener {
	final ReportSearchActivity activity;

	ReportSearchCloseListener(ReportSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
