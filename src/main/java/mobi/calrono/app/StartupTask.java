/*
 * Background startup check on the selected account: it returns false when no currentAccountId is
 * cached or it is empty, otherwise true. When the app is stored for that account and a cached
 * userDetails_<accountId> object exists, that object is passed to AppHelper.setCrashlyticsUser
 * first; true is still returned when either is missing.
 */
package mobi.calrono.app;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.AppSyncHelper;

import org.json.JSONObject;

class StartupTask extends AsyncTask<String, Void, Boolean> {
    final CalronoApplication application;

    StartupTask(CalronoApplication application) {
        this.application = application;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        AppSyncHelper appSyncHelper = new AppSyncHelper(application.getApplicationContext());
        String selectedAccountId = DataCache.getString(application.getApplicationContext(), "currentAccountId");

        if((selectedAccountId == null) || ("".equals(selectedAccountId))) {
            return false;
        }

        if(appSyncHelper.isAppStored(selectedAccountId)) {
            JSONObject userDetails = DataCache.getJsonObject(application.getApplicationContext(), "userDetails_" + selectedAccountId);
            if(userDetails != null) {
                AppHelper.setCrashlyticsUser(userDetails);
            }
        }
        return true;
    }
}
