/*
 * Shows a group from the local database when possible. The lookup by the fragment's groupId runs
 * off the main thread, and the result is bound on the main thread.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.room.CalronoDBTools;

class LoadGroupTask extends AsyncTask<Void,Void,GroupModel> {
    final GroupDetailsFragment fragment;

    LoadGroupTask(GroupDetailsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    protected GroupModel doInBackground(Void... voids) {
        return CalronoDBTools.getInstance(fragment.getContext())
                .getPostDao().getGroup(
                        fragment.groupId);
    }

    @Override
    protected void onPostExecute(GroupModel model) {
        super.onPostExecute(model);
        // A missing row, or fragment.activity.notification being true, skips the cached copy and
        // calls fetchGroup instead.
        if (model != null && !fragment.activity.notification) {
            fragment.group = model;
            fragment.bindGroup(model);
        } else {
            fragment.fetchGroup();
        }
    }
}
