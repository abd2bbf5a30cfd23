/*
 * Records, on a background thread, that the battery-restriction popup for the current popup key
 * was cancelled. This keeps the database write off the calling thread.
 */
package mobi.calrono.app.util;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.database.DatabaseHelper;

final class CancelBatteryPopupTask extends AsyncTask<Void, Void, Void> {
	final Context context;

	CancelBatteryPopupTask(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		DatabaseHelper.getInstance(context).saveTripMeterExtraData("battery_restriction_popup_cancelled", BatteryUtil.getPopupKey());
		return null;
	}
}
