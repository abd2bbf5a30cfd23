/*
 * Reads the profile for the activity's userId from the Room database on a background thread and
 * passes the result to onProfileModelLoaded on the main thread.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.room.CalronoDBTools;

class UserProfileLoadTask extends AsyncTask<Void, Void, UserProfileModel> {
    final UpdateUserProfileActivity activity;

    UserProfileLoadTask(UpdateUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserProfileModel doInBackground(Void... v) {
        return CalronoDBTools.getInstance(activity.getApplicationContext()).getPostDao().getUserProfile(activity.userId);
    }

    @Override
    protected void onPostExecute(UserProfileModel model) {
        super.onPostExecute(model);

        // The model goes to the activity exactly as the DAO returned it, with no checks here.
        activity.onProfileModelLoaded(model);
    }
}
