/*
 * Reads the account's upload limits off the UI thread into NewPostActivity: limits[0] becomes
 * maxFiles and limits[1] becomes oneMegabyte. Without limits it falls back to 1 and 1048576.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.feeds.FeedFileUtils;

class NewPostLoadTask extends AsyncTask<Void, Void, Void> {

    final NewPostActivity activity;

    NewPostLoadTask(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int[] limits = FeedFileUtils.getAccountUploadLimits(this.activity.getApplicationContext(), this.activity.getAccountId());
        if(limits == null){
            this.activity.maxFiles = 1;
            this.activity.oneMegabyte = 1048576;
        }
        else {
            // A returned array must hold at least two entries.
            this.activity.maxFiles = limits[0];
            this.activity.oneMegabyte = limits[1];
        }
        return null;
    }
}
