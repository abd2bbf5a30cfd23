/*
 * Refreshes the landing activity's cached user and account data when a broadcast arrives, then
 * redraws the logo. Every broadcast triggers a reload, since no extra is checked.
 */
package mobi.calrono.app.landing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;

class UserDetailsReloadReceiver extends BroadcastReceiver {
    final CalronoLandingFragmentActivity landingActivity;

    UserDetailsReloadReceiver(CalronoLandingFragmentActivity landingActivity) {

        this.landingActivity = landingActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("calrono", landingActivity.getString(R.string.appUpdateLog));

        // Both values are read back from DataCache, the user details under "userDetails_" plus the
        // current account id. The logo is updated only after both fields are replaced.
        landingActivity.userDetails = DataCache.getJsonObject(landingActivity.getApplicationContext(), "userDetails_"+landingActivity.getAccountId());
        landingActivity.accounts = DataCache.getJsonArray(landingActivity.getApplicationContext(), "accountDetails");
        landingActivity.updateLogo();
    }


}
