/*
 * Switches the login flow to the account at the tapped position and then shows the welcome screen.
 * It copies that account's cached user details into the current user details, records the account
 * as the current one, rebuilds the account payload on the activity, and registers the push token.
 */
package mobi.calrono.app.login;

import android.util.Log;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;

class AccountSwitchTask implements Runnable {
    final AccountItemClickListener owner;
    final int position;

    AccountSwitchTask(AccountItemClickListener accountItemClickListener, int pos) {
        this.owner = accountItemClickListener;
        this.position = pos;
    }

    @Override
    public void run() {
        String accountId = owner.fragment.accounts.optJSONObject(position).optString("accountId");
        DataCache.putUserDetails(owner.fragment.activity, DataCache.getJsonObject(owner.fragment.activity, "userDetails_" + accountId));
        DataCache.putValue(owner.fragment.activity, "currentAccountId", accountId);
        owner.fragment.activity.accountDetails = AppHelper.buildAccountPayload(owner.fragment.activity, accountId);
        // If token registration throws, the error dialog is shown but the switch carries on, and
        // the welcome fragment still replaces the list.
        try {
            Log.d("calrono", owner.fragment.getString(R.string.user_verified_msg));
            owner.fragment.activity.registerFcmToken();
        } catch (Exception ex) {
            owner.fragment.showError(ex.getMessage());
        }
        WelcomeFragment welcomeFragment = new WelcomeFragment();
        owner.fragment.activity.replaceFragment(welcomeFragment);
    }
}
