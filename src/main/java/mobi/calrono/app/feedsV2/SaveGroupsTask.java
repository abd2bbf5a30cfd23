/*
 * Saves a list of groups to the local database on a background thread, with one saveGroup call per
 * element and the application context. The list is raw, so each element is cast to GroupModel and
 * any other type throws.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.room.CalronoDBTools;

public final class SaveGroupsTask extends AsyncTask<Void, Void, Void> {
    final List groups;

    SaveGroupsTask(List groups) {
        this.groups = groups;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Application calronoApp = CalronoApplication.getInstance();
        CalronoDBTools tools = CalronoDBTools.getInstance(calronoApp.getApplicationContext());


        for(int i = 0; i < this.groups.size(); ++i) {
            tools.getPostDao().saveGroup((GroupModel)this.groups.get(i));
        }

        return null;
    }
}
