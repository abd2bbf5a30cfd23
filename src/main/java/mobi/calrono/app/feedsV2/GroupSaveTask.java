/*
 * Stores a newly created group in the local database off the main thread. Then, if the fragment is
 * still attached, it clears the fragment stack, opens the new group's feed and asks the groups
 * list to refresh.
 */
package mobi.calrono.app.feedsV2;

import android.os.AsyncTask;

import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.room.CalronoDBTools;

class GroupSaveTask extends AsyncTask<Void, Void, Void> {

    final GroupResponseCallback parent;

    final GroupModel group;

    GroupSaveTask(GroupResponseCallback parent, GroupModel group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CalronoDBTools.getInstance(parent.fragment.getContext()).getPostDao().insertGroup(group);

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Skips the navigation when the fragment was removed while the insert ran; any exception
        // from the refresh is swallowed.
        if(parent.fragment.isAdded()) {
            parent.fragment.activity.popAllFragments();
            parent.fragment.activity.showFeed(group.getId(), true, group.getName());
            try {
                if(parent.fragment.activity.groupsFragment != null) {
                    parent.fragment.activity.groupsFragment.refresh();
                }
            } catch (Exception e) {}
        }
    }
}
