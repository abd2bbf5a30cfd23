/*
 * Loads a LeaveActivity's data off the main thread, then either shows its content or closes it.
 * The loading steps run in order and stop at the first one that reports failure. Leave data and
 * the leave cache are loaded only when all three earlier steps succeed.
 */
package mobi.calrono.app.leavemanagement;

import android.os.AsyncTask;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class LeaveLoadTask extends AsyncTask<Void, Integer, Boolean> {
    final LeaveActivity activity;

    LeaveLoadTask(LeaveActivity leaveActivity) {
        this.activity = leaveActivity;
    }

    @Override
    protected Boolean doInBackground(Void... voidArr) {

        // The three checks run in sequence. A false from any of them skips the rest and leads to
        // the error toast.
        if (!this.activity.loadProfile()) {
            return false;
        }
        if (!this.activity.loadTeamInfo()) {
            return false;
        }
        if (!this.activity.loadCompOff()) {
            return false;
        }
        this.activity.loadLeaveData();
        this.activity.leaveCache = this.activity.loadLeaveCache();
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... numArr) {
        super.onProgressUpdate(numArr);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // Runs on the main thread, so it can touch views. A false result means the profile, team
        // or comp-off load failed.
        if (bool) {
            this.activity.showContent();
        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.profile_not_activated), Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
    }
}
