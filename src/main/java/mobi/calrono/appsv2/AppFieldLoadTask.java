/*
 * Loads an app definition off the main thread for AppFieldDisplyActivity, then routes it into the
 * activity's display setup. The background step does one of two things. With a form mode set, it
 * builds the definition from the combined customersContacts metadata. Otherwise it asks
 * AppSyncHelper for the activity's app and account. The main-thread step picks a setup path by the
 * definition's app_code, and most paths end by loading data sets and opening the field.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.AppSyncHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.database.meta.AppDefinition;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class AppFieldLoadTask extends AsyncTask<Void, Void, AppDefinition> {
    final AppFieldDisplyActivity activity;

    AppFieldLoadTask(AppFieldDisplyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AppDefinition doInBackground(Void... params) {
        DatabaseHelper db = DatabaseHelper.getInstance(activity.getApplicationContext());
        JSONObject contactsAppRecord = db.getAppMetaJson("customersContacts", activity.getApplicationContext(), DataCache.getCurrentAccountId(activity.getApplicationContext()));

        // With a form mode set, a missing customersContacts record falls through to the final null
        // return, which onPostExecute turns into the not-available message.
        if (activity.formMode != null) {
            if (contactsAppRecord != null) {
                activity.isRootPage = true;
                // Keep only the section matching the requested form mode
                if (activity.formMode.equals("customers")) {
                    contactsAppRecord.remove("contacts");
                } else if (activity.formMode.equals("contacts")) {
                    contactsAppRecord.remove("customers");
                }
                AppDefinition appRecord = new AppDefinition(contactsAppRecord, activity.getApplicationContext());
                activity.setAppRecord(appRecord);
                return appRecord;
            }
        } else {
            AppSyncHelper appHelper = new AppSyncHelper(activity);
            return appHelper.getAppDefinition(activity.getAppId(), activity.accountId);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(AppDefinition appRecord) {

        super.onPostExecute(appRecord);

        // A null result, or one without a config, closes the activity after a long toast, so
        // nothing below runs when metadata is missing.
        if (appRecord == null || appRecord.getConfig() == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.app_not_available), Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        String app_code = appRecord.getConfig().optString("app_code");

        // contacts and customers take the same path as the final else branch. customersContacts
        // only stores the config as customer config and does not set the app record.
        if (app_code.equals("contacts") || app_code.equals("customers")) {
            activity.setAppRecord(appRecord);
            activity.loadAppObject(activity.getAppRecord().getConfig());
        } else if (app_code.equals("customersContacts")) {
            activity.setCustomerConfig(appRecord.getConfig());
        } else if (app_code.equals("reimbursements")) {
            // Older metadata needs a sync before it can be displayed
            int version = appRecord.getConfig().optInt("metadata_version", 1);
            if (version < 2) {
                activity.showSyncDialog();
                return;
            } else {
                activity.setAppRecord(appRecord);
                activity.setAppData(appRecord.getConfig());
                activity.subType = "workflow";
                activity.appCode = activity.getAppData().optString("app_code");
                activity.dialogView.setVisibility(View.GONE);
            }
        } else {
            activity.setAppRecord(appRecord);
            activity.loadAppObject(activity.getAppRecord().getConfig());
        }

        // Every branch except the sync-dialog case reaches this point, and openField is given the
        // definition's own app_code.
        activity.loadDataSets();
        activity.openField(appRecord.getConfig().optString("app_code"));
    }
}
