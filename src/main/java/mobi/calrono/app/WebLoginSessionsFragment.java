/*
 * Screen that lists the web sessions logged in on the account, with a button to log out of all of
 * them. onCreateView binds the views, attaches SessionsAdapter to the list, shows the progress bar
 * and asks the hosting WebLoginSessionsActivity to load session info; theme colours and fonts also
 * come from that activity. The logout-all button opens a confirm dialog whose positive button
 * calls logoutAllDevices, and LogoutResultCallback handles the reply. setRefreshing and
 * setEmptyState switch between the spinner, the list and the empty screen.
 */
package mobi.calrono.app;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebLoginSessionsFragment extends Fragment {
    /**
     * Host activity, set in onCreateView; every request and theme lookup goes through it, so the
     * methods here need the view to have been created first.
     */
    WebLoginSessionsActivity activity;
    SessionsAdapter adapter;
    public JSONArray accounts;
    ListView listView;
    TextView logoutAllButton;
    LinearLayout emptyScreen;
    RelativeLayout loginsLayout;
    TextView emptyScreenText;
    ProgressBar progressBar;
    ViewGroup rootLayout;
    TextView titleText;

    /**
     * Sends sessionid "all" with the account's user and account ids to the logout endpoint; the
     * account id is also passed to ServerRequestTask as its last argument.
     */
    final void logoutAllDevices() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "userid", this.activity.accountDetails.optString("userId"));
        AppHelper.putJsonValue(data, "account", this.activity.accountDetails.optString("accountId"));
        AppHelper.putJsonValue(data, "sessionid", "all");
        AppHelper.putJsonValue(json, "url", AppConstants.websiteUrl + "calrono/logout-device-info/");
        AppHelper.putJsonValue(json, "data", data);
        new ServerRequestTask(this.activity, new LogoutResultCallback(this), 2, this.activity.accountDetails.optString("accountId")).execute(new JSONObject[]{json});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_logins, container, false);
        // The cast needs the fragment to be hosted by WebLoginSessionsActivity; any other host
        // throws ClassCastException here.
        this.activity = (WebLoginSessionsActivity) getActivity();
        this.adapter = new SessionsAdapter(this.activity);
        this.accounts = new JSONArray();
        this.progressBar = (ProgressBar) v.findViewById(R.id.loadloginsInfoProgress);
        // The spinner is shown before the load request starts and stays up until setRefreshing or
        // setEmptyState hides it.
        this.progressBar.setVisibility(View.VISIBLE);
        // Session info is requested again each time the view is created.
        this.activity.sendLoginDeviceInfo();
        this.logoutAllButton = (TextView) v.findViewById(R.id.logoutAll);
        this.emptyScreenText = (TextView) v.findViewById(R.id.emptyScreenTxt);
        this.loginsLayout = (RelativeLayout) v.findViewById(R.id.webLoginsLayout);
        this.emptyScreen = (LinearLayout) v.findViewById(R.id.emptyScreen);
        this.rootLayout = (ViewGroup) v.findViewById(R.id.root_layout);
        this.titleText = (TextView) v.findViewById(R.id.loggedInTitle);
        this.logoutAllButton.setOnClickListener(new LogoutClickListener(this));
        this.listView = (ListView) v.findViewById(R.id.listOfLoggedAccounts);
        this.listView.setAdapter(this.adapter);
        // When the activity already holds sessions, the adapter is told at once to redraw.
        if (this.activity.sessions.size() > 0) {
            this.adapter.notifyDataSetChanged();
        }
        // Both run after every view is bound, because they set fonts and colours on the fields
        // found above.
        applyTypefaces();
        applyTheme();
        return v;
    }

    private void applyTheme() {
        this.emptyScreenText.setTextColor(this.activity.theme.textColor);
        this.logoutAllButton.setTextColor(this.activity.theme.textColor);
        this.rootLayout.setBackgroundColor(this.activity.theme.backgroundColor);
        this.titleText.setTextColor(this.activity.theme.textColor);
    }

    private void applyTypefaces() {
        this.titleText.setTypeface(this.activity.theme.fonts.getRegular());
        this.emptyScreenText.setTypeface(this.activity.theme.fonts.getRegular());
        this.logoutAllButton.setTypeface(this.activity.theme.fonts.getRegular());
    }

    /**
     * The positive button runs logoutAllDevices through ConfirmLogoutListener, and the negative
     * button only dismisses. The dialog is cancelable, so the back button closes it without
     * sending a request.
     */
    public void showConfirmDialog(String msg) {
        new AlertDialog.Builder(this.activity).setMessage(msg).setPositiveButton(R.string.yes, new ConfirmLogoutListener(this)).setNegativeButton(R.string.cancel, new DismissDialogListener(this)).setCancelable(true).create().show();
    }

    /**
     * Shows the list's progress bar while refreshing and hides it otherwise.
     */
    void setRefreshing(boolean refreshing) {
        this.progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * The progress bar is hidden in both states, since either one means loading is over.
     */
    void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            this.emptyScreen.setVisibility(View.VISIBLE);
            this.loginsLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.emptyScreen.setVisibility(View.GONE);
        this.loginsLayout.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }
}
