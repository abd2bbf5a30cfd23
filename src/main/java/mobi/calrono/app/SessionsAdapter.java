/*
 * Lists the user's web login sessions from the activity's JSON array, one row per session, each
 * with OS name, browser image, last-active time and a logout button. A confirmed logout goes
 * through showLogoutConfirm, then LogoutConfirmListener, then logoutSession. That sends a server
 * request whose reply, LogoutResultListener, removes the row and refreshes this adapter.
 */
package mobi.calrono.app;

import android.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.helpers.JsonUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class SessionsAdapter extends BaseAdapter {
    /**
     * The owning activity supplies the session list, the theme and the account details, and is the
     * context for every dialog and request here.
     */
    WebLoginSessionsActivity activity;
    CircularImageView browserImageView;
    /**
     * These hold the views of the row most recently bound. applyTypefaces and applyColors style
     * whatever they point to, so they must run after getView has set them.
     */
    private TextView lastActiveView, osNameView;
    private ImageView logoutButton;

    public SessionsAdapter(WebLoginSessionsActivity activity) {
        this.activity = activity;
    }

    private void applyTypefaces() {
        lastActiveView.setTypeface(activity.theme.fonts.getSecondaryTypeface());
        osNameView.setTypeface(activity.theme.fonts.getPrimaryTypeface());
    }

    @Override
    public int getCount() {
        return activity.sessions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are not selectable or clickable as a whole. Only the logout button inside each row
     * reacts.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public JSONObject getItem(int position) {
        return this.activity.sessions.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Date date = null;
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout parameters from XML are not
            // applied against the list.
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.logged_in_accounts_list_layout, null);
        }
        // Look up the row's views each time so recycled rows show and act on the current position
        lastActiveView = (TextView) convertView.findViewById(R.id.lastActiveText);
        osNameView = (TextView) convertView.findViewById(R.id.osName);
        browserImageView = (CircularImageView) convertView.findViewById(R.id.browserImage);
        logoutButton = (ImageView) convertView.findViewById(R.id.logoutFromWeb);

        // A new listener is made per bind, so a recycled row's button always carries the current
        // position.
        logoutButton.setOnClickListener(new SingleDeviceLogoutListener(this, position));
        osNameView.setText(getItem(position).optString("os_name"));
        loadImage(getItem(position).optString("image"), browserImageView);
        // last_visit must match "dd-MM-yyyy HH:mm:ss". If it does not, parse throws, date stays
        // null, and the row shows an empty last-active text.
        DateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            date = inputFormat.parse(getItem(position).optString("last_visit"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long unixTime = System.currentTimeMillis();
        if (date == null)
            lastActiveView.setText("");
        else if (DateUtils.getRelativeTimeSpanString(date.getTime(), unixTime, DateUtils.DAY_IN_MILLIS).equals("Today")
                || DateUtils.getRelativeTimeSpanString(date.getTime(), unixTime, DateUtils.DAY_IN_MILLIS).equals("Yesterday")) {
            String time = DateUtils.getRelativeTimeSpanString(date.getTime(), unixTime, DateUtils.DAY_IN_MILLIS) + " " + android.text.format.DateFormat.format("hh:mm a", date);
            lastActiveView.setText(time);
        } else
            lastActiveView.setText(android.text.format.DateFormat.format("dd-MMM-yy hh:mm a", date));
        applyTypefaces();
        applyColors();
        return convertView;
    }

    private void applyColors() {
        lastActiveView.setTextColor(activity.theme.secondaryTextColor);
        osNameView.setTextColor(activity.theme.primaryTextColor);
    }

    private void loadImage(String url, ImageView imageView) {
        ImageLoader.loadSmallThumbnail(url, imageView);
    }

    /**
     * Builds the request as {url, data:{userid, account, sessionid}}, where sessionid is the row's
     * "_id". The same position is handed to the result listener, so the reply removes that index
     * from the list.
     */
    final void logoutSession(int position) {
        JSONObject json = new JSONObject();
        JSONObject jsonForLogin = new JSONObject();
        JsonUtils.putJsonValue(jsonForLogin, "userid", FeedUtils.getCurrentUserId(activity));
        JsonUtils.putJsonValue(jsonForLogin, "account", DataCache.getString(activity, "currentAccountId"));
        JsonUtils.putJsonValue(jsonForLogin, "sessionid", getItem(position).optString("_id"));
        JsonUtils.putJsonValue(json, "url", AppConstants.websiteUrl + "calrono/logout-device-info/");
        JsonUtils.putJsonValue(json, "data", jsonForLogin);
        new ServerRequestTask(this.activity, new LogoutResultListener(this, position), 2, activity.accountDetails.optString("accountId")).execute(json);
    }

    /**
     * The dialog can be cancelled by back or an outside tap as well as by "Cancel". Only "Yes"
     * starts the logout.
     */
    void showLogoutConfirm(String message, int position) {
        new AlertDialog.Builder(this.activity).setMessage(message).setPositiveButton("Yes", new LogoutConfirmListener(this, position)).setNegativeButton("Cancel", new LogoutCancelListener(this)).setCancelable(true).create().show();
    }
}
