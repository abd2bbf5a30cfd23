/*
 * Looks up the account name for the activity's account id on a background thread, then writes it
 * into accountNameView on the UI thread.
 */
package mobi.calrono.app.systemapps.attendance;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

class LoggedInTitleTask extends AsyncTask<Void, Void, String> {
    final AttendanceMainActivity activity;

    LoggedInTitleTask(AttendanceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        return AppHelper.getAccountName(this.activity.getApplicationContext(), this.activity.getAccountId());
    }

    @Override
    protected void onPostExecute(String accountName) {
        super.onPostExecute(accountName);
        this.activity.accountNameView.setText(accountName);
    }
}
