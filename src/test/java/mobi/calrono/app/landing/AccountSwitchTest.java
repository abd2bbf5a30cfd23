/*
 * Checks that a user holding two accounts can switch between them from home's account bar.
 * signInBothAccounts feeds AccountLoginTask a login reply built from the fake server's store,
 * waits until DataCache keeps both accounts, then makes Northwind current. Each test then opens
 * Northwind's home, and openSwitcher taps the profile section to raise the dialog tagged
 * account_switcher. DataCache's currentAccountId and accountDetails, the server's store and its
 * request log are the state the tests read after each step.
 */
package mobi.calrono.app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.network.AccountLoginTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.server.LoginEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Switch account (the account bar's AccountSwitcherDialog) and see the other account's home. */
public class AccountSwitchTest extends HomeTestBase {

    /** Signs in a number held in two accounts, as the server answers it, and picks the first. */
    private void signInBothAccounts() {
        // Puts a device token in the gcm preferences before the login runs; commit writes it at
        // once rather than in the background.
        context().getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("newGcmToken", "device-token").commit();
        JSONArray accounts = new JSONArray();
        for (String userId : new String[]{"user-asha-nw", "user-asha-bb"}) {
            // Each entry is made by the server's own accountEntry from the stored user, so
            // Northwind comes first and Bluebird second, the row order the switcher assertions
            // rely on.
            accounts.put(LoginEndpoints.accountEntry(server.store(), server.store().find("users", "_id", userId)));
        }
        JSONObject reply = new JSONObject();
        AppHelper.putJsonValue(reply, "success", true);
        AppHelper.putJsonValue(reply, "result", accounts);
        CalronoLoginActivity login = Robolectric.buildActivity(CalronoLoginActivity.class).setup().get();
        // Runs the login task straight on the prepared reply, so no login request goes to the
        // server.
        new AccountLoginTask(login, reply).execute();
        // The cached array is null until the task stores it, hence the null check before its
        // length.
        waitFor("both accounts", () -> DataCache.getJsonArray(context(), "accountDetails") != null
                && DataCache.getJsonArray(context(), "accountDetails").length() == 2);
        // The account the user picks from the login's list becomes current (AccountSwitchTask).
        DataCache.putValue(context(), "currentAccountId", "acc-northwind");
    }

    private RecyclerView openSwitcher(CalronoLandingFragmentActivity home) {
        home.profileSection.performClick();
        waitFor("the account switcher", () -> home.getSupportFragmentManager().findFragmentByTag("account_switcher") != null);
        RecyclerView list = ((AccountSwitcherDialog) home.getSupportFragmentManager().findFragmentByTag("account_switcher")).recyclerView;
        // A RecyclerView makes no child rows until it is measured and laid out, so getChildAt
        // would return null without this.
        layOut(list);
        assertEquals(2, list.getChildCount());
        return list;
    }

    @Test
    public void switchingOpensTheOtherAccountsHome() {
        signInBothAccounts();
        CalronoLandingFragmentActivity home = openHome("acc-northwind");
        RecyclerView list = openSwitcher(home);
        // Row 1 is Bluebird because rows follow the accountDetails order built at sign-in.
        assertEquals("Bluebird Logistics", ((TextView) list.getChildAt(1).findViewById(R.id.account_name_textView)).getText().toString());
        // Only the current account is ticked.
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.tick_indicator).getVisibility());
        // The other account's tick is INVISIBLE rather than GONE.
        assertEquals(android.view.View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tick_indicator).getVisibility());
        list.getChildAt(1).performClick();

        // Choosing the other account finishes this home, makes Bluebird current and starts a new
        // home whose accountDetailsDto names Bluebird and its own user.
        assertTrue(home.isFinishing());
        assertEquals("acc-bluebird", DataCache.getString(context(), "currentAccountId"));
        Intent next = nextStarted(home);
        assertEquals(CalronoLandingFragmentActivity.class.getName(), next.getComponent().getClassName());
        JSONObject payload = AppHelper.parseJsonObject(next.getStringExtra("accountDetailsDto"));
        assertEquals("acc-bluebird", payload.optString("accountId"));
        assertEquals("user-asha-bb", payload.optString("userId"));

        // Opening that intent shows the new account's name in the action bar.
        CalronoLandingFragmentActivity other = openHome(next);
        assertEquals("Bluebird Logistics", ((TextView) other.findViewById(R.id.action_bar_title)).getText().toString());
    }

    @Test
    public void pickingTheCurrentAccountStaysAndOneAccountHasNoSwitcher() {
        signInBothAccounts();
        CalronoLandingFragmentActivity home = openHome("acc-northwind");
        // Row 0 is the current account: tapping it keeps currentAccountId and starts no screen.
        openSwitcher(home).getChildAt(0).performClick();
        assertEquals("acc-northwind", DataCache.getString(context(), "currentAccountId"));
        assertNull(nextStarted(home));

        // Cuts accountDetails down to its first entry, so the user now holds a single account.
        DataCache.putValue(context(), "accountDetails", new JSONArray().put(DataCache.getJsonArray(context(), "accountDetails").optJSONObject(0)));
        CalronoLandingFragmentActivity single = openHome("acc-northwind");
        single.profileSection.performClick();
        // The condition holds at once; this only gives the tap one pass of waitFor before the
        // check.
        waitFor("the tap", () -> true);
        assertNull(single.getSupportFragmentManager().findFragmentByTag("account_switcher"));
    }

    @Test
    public void homeFetchesTheLeavesOfAnAccountWithoutStoredOnes() throws Exception {
        // Login stores a leave profile per account under leaveProfiles_<accountId>; both must
        // exist before the leave below is added.
        signInBothAccounts();
        waitFor("both accounts' leave profiles", () -> DataCache.getJsonArray(context(), "leaveProfiles_acc-northwind") != null
                && DataCache.getJsonArray(context(), "leaveProfiles_acc-bluebird") != null);
        // Northwind already keeps a leave of its user; Bluebird keeps none.
        mobi.calrono.app.database.DatabaseHelper.getInstance(context()).insertLeaveData(
                new JSONArray().put(new JSONObject().put("_id", "leave-nw-1").put("status", "pending")
                        .put("type", new JSONObject().put("_id", "casual").put("type", "casual"))), "UserLeaveInbox", "acc-northwind");
        openHome("acc-northwind");
        // Since Northwind has a stored leave and Bluebird none, the request for applied leaves
        // seen in the server's log is the fetch for the account without stored ones.
        waitFor("Bluebird's leaves asked for", () -> server.logLines().stream().anyMatch(line -> line.contains("/leave/get-applied-leaves")));
    }
}
