/*
 * Wipes local sync data off the main thread by building an AppSyncHelper from the loader's context
 * and calling clearAll and then resetStore. Back on the main thread it broadcasts report-sent and
 * then clear-offline-display-records through the loader. Its string arguments are ignored and its
 * result is always null.
 */
package mobi.calrono.app.network;

import android.os.AsyncTask;

import mobi.calrono.app.database.AppSyncHelper;

class DatabaseSyncTask extends AsyncTask<String, Void, String> {
    final HttpAsyncTask loader;

    DatabaseSyncTask(final HttpAsyncTask loader) {
        this.loader = loader;
    }

    @Override
    protected String doInBackground(String... strings) {
        AppSyncHelper databaseHelper = new AppSyncHelper(loader.getContext());
        databaseHelper.clearAll();
        databaseHelper.resetStore();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        loader.broadcastReportSent();
        loader.broadcastClearOfflineDisplayRecords();
    }
}
