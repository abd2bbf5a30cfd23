/*
 * Background task that uploads the stored bug reports for the cached current account and clears
 * them once the server answers. It first reads the reports through DatabaseHelper. If any exist,
 * it sends them with CalronoApplication.sendBugReport, logs the response body and removes the
 * stored reports. Each database use is followed by consumeReport in a finally block, errors are
 * printed rather than thrown, and the task always returns null.
 */
package mobi.calrono.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;

final class SendErrorReportTask extends AsyncTask<String, Void, String> {
	final Context context;

	SendErrorReportTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		Log.d("fieldapp", "In sendErrorToServer :: Async doInBackground");

		DatabaseHelper databaseHelper = null;
		JSONArray errorReports = null;
		try {
			databaseHelper = DatabaseHelper.getInstance(context);
			String accountId = DataCache.getString(context, "currentAccountId");
			// A missing or empty account id leaves errorReports null, so nothing is read or sent.
			if (accountId != null && !accountId.equals("")) {
				errorReports = databaseHelper.getBugReports(accountId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("fieldapp", "Error while sendBugReports");
		} finally {
			CalronoApplication.consumeReport(databaseHelper);
		}

		if (errorReports != null && errorReports.length() != 0) {
			Log.d("fieldapp", "sendErrorToServer doInBackground");
			InputStream stream = null;
			try {
				stream = CalronoApplication.sendBugReport(errorReports, context);
				// The stored reports are removed only after the server returns a stream; a null
				// stream keeps them for a later run.
				if (stream != null) {
					Log.d("fieldapp", "Server Response -> "
							+ CalronoApplication.readStream(stream));
					databaseHelper = DatabaseHelper.getInstance(context);
					databaseHelper.removeBugReports();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				CalronoApplication.closeQuietly(stream);
				CalronoApplication.consumeReport(databaseHelper);
			}
		}
		return null;
	}
}
