package mobi.calrono.app;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.CalronoLoginActivity;

import org.json.JSONObject;

/**
 * Run by StartActivity: reads the sign-in state off the main thread, then opens the login screen
 * when no account is signed in, else the home screen of the current account, and closes
 * StartActivity. Signed in means a token in the "gcm" preferences (newGcmToken), a cached
 * currentAccountId and that account's cached userDetails_ entry.
 */
class OpenHomeOrLoginTask extends AsyncTask<String, Void, String> {
    final StartActivity activity;

    OpenHomeOrLoginTask(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the current account id, or null when no account is signed in.
     */
    @Override
    protected String doInBackground(String... params) {
        Context context = activity.getApplicationContext();
        if (!AppHelper.isLoggedIn(context)) {
            return null;
        }
        String accountId = DataCache.getString(context, "currentAccountId");
        if (accountId == null || accountId.equals("")) {
            return null;
        }
        JSONObject userDetails = DataCache.getJsonObject(context, "userDetails_" + accountId);
        if (userDetails == null) {
            return null;
        }
        return accountId;
    }

    @Override
    protected void onPostExecute(String accountId) {
        Intent intent;
        if (accountId == null) {
            intent = new Intent(activity, CalronoLoginActivity.class);
        } else {
            intent = new Intent(activity, CalronoLandingFragmentActivity.class);
            intent.putExtra("calronoLandingPage", true);
            intent.putExtra("accountDetailsDto", AppHelper.buildAccountPayload(activity, accountId).toString());
            // A start from a notification carries its type on to the home screen.
            activity.copyNotificationExtras(intent);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
