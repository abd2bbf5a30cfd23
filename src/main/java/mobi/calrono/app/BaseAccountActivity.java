/*
 * Provides the shared setup for account-scoped screens. On creation it records the subclass's
 * screen name and loads the account details as JSON from the "accountDetailsDto" intent extra;
 * when that extra is missing or empty, it builds them from the cached current account id instead.
 * On rooted devices it also shows a blocking dialog that finishes the activity. A connectivity
 * receiver is registered in onResume and unregistered in onPause, so the two calls stay paired
 * across the visible lifetime. Helpers colour the system bars and read or write the accountId and
 * userId keys of the shared JSON.
 */
package mobi.calrono.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;

import org.json.JSONObject;

public abstract class BaseAccountActivity extends AppCompatActivity {
    static Boolean lastConnected;

    public JSONObject accountDetails;
    public String screenName;
    public ToolbarStyler actionBarHelper;

    IntentFilter connectivityFilter;
    /**
     * Created with this activity at field initialisation, so the same instance is registered in
     * onResume and unregistered in onPause.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public void setLightStatusBar(int colour) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the value 1 turns on the light status bar. Any other value leaves the window
            // flags untouched. When it does apply, setSystemUiVisibility replaces all current
            // flags with this one.
            if (colour == 1) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

    }

    public void setStatusBarColor(int value) {
        // Below Lollipop nothing changes. Any exception is printed and swallowed, so callers never
        // see a failure.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(value);
            }

        } catch (Exception expl) {
            expl.printStackTrace();
        }
    }

    public void setStatusAndNavBarColor(int value) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(value);
                // The navigation bar always gets this fixed colour whatever value is passed; only
                // the status bar follows the argument.
                window.setNavigationBarColor(Color.parseColor("#112444"));
            }
            // On M and above the light status bar flag is always set here, giving dark status bar
            // icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception expl) {
            expl.printStackTrace();
        }
    }

    public void showRootedDeviceDialog() {
        // The dialog is not cancelable, so back and outside taps do nothing. The OK button, and
        // the cancel listener if the dialog is ever cancelled in code, both finish this activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.rooted_device_error_title));
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.rooted_device_error_message))
                .setOnCancelListener(dialog -> {
                    finish();
                })
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    finish();
                })
                .setCancelable(false);
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    public String getAccountId() {
        // Returns null when no account details were loaded. optString gives an empty string when
        // the key is absent.
        if (accountDetails != null) {
            return accountDetails.optString("accountId");
        }
        return null;
    }

    public ToolbarStyler getActionBarHelper() {
        return this.actionBarHelper;
    }

    public Toolbar getToolbar() {
        // Requires actionBarHelper to have been set by the subclass first, as PickItemListActivity
        // does in setupToolbar; otherwise this dereferences null.
        return this.actionBarHelper.getToolbar();
    }

    public abstract String getScreenName();

    public String getUserId() {
        if (accountDetails != null) {
            return accountDetails.optString("userId");
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Asks the subclass for its name before the superclass setup runs. Both subclasses shown
        // return null.
        screenName = getScreenName();
        super.onCreate(savedInstanceState);

        // Built here so it exists before the first onResume, which always follows onCreate and
        // registers the receiver with it.
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        String accountDetailsStr = this.getIntent().getStringExtra("accountDetailsDto");
        // An empty string is treated the same as a missing extra and falls through to the cached
        // current account.
        if (accountDetailsStr != null && !accountDetailsStr.isEmpty()) {
            accountDetails = AppHelper.parseJsonObject(accountDetailsStr);
        } else {
            // No account details passed: fall back to the stored current account
            accountDetails = AppHelper.buildAccountPayload(this, DataCache.getString(this, "currentAccountId"));
        }

        // onCreate does not stop here: the subclass setup still runs, and the activity only
        // finishes when the user dismisses the dialog.
        if (io.fabric.sdk.android.services.common.CommonUtils.isRooted(this)) {
            com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("rooted devices"));
            showRootedDeviceDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, connectivityFilter);

    }

    public void setAccountAndUserId(String accountId, String userId) {
        // Both keys are written into the existing accountDetails object rather than a new one.
        AppHelper.putJsonValue(accountDetails, "accountId", accountId);
        AppHelper.putJsonValue(accountDetails, "userId", userId);
    }
}
