/*
 * Calls AppSyncHelper.removeStaged for the slider's account on a background thread and does no UI
 * work afterwards.
 */
package mobi.calrono.app.systemapps.attendance;

import android.os.AsyncTask;

import mobi.calrono.app.database.AppSyncHelper;

class StopReminderTask extends AsyncTask<Void, Void, Void> {
    final StopButtonSlider slider;

    StopReminderTask(StopButtonSlider slider) {
        this.slider = slider;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        new AppSyncHelper(this.slider.context).removeStaged(this.slider.activity.getAccountId());
        return null;
    }
}
