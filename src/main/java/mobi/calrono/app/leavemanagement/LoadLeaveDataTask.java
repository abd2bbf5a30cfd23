/*
 * Reads the "UserLeaveInbox" records and the date list from the activity's leaveStore off the main
 * thread. When that finishes, it shows the leave fragment on the main thread.
 */
package mobi.calrono.app.leavemanagement;

import android.os.AsyncTask;

class LoadLeaveDataTask extends AsyncTask<Void,Void,Void> {

    final ApplyLeaveActivity activity;


    @Override
    protected Void doInBackground(Void... voids) {
        this.activity.appliedDates = this.activity.leaveStore.getRecords("UserLeaveInbox",null);
        this.activity.dateList = this.activity.leaveStore.getDateList();
        return null;
    }

    LoadLeaveDataTask(ApplyLeaveActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Void unused) {
        this.activity.showLeaveFragment();
    }
}
