/*
 * Click handler for the network-time dialog: opens the system date and time settings, then
 * dismisses the dialog.
 */
package mobi.calrono.app.systemapps.attendance;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

final class DateSettingsClickListener implements View.OnClickListener {
    final Activity activity;
    DateSettingsClickListener(Activity a) { this.activity = a; }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        activity.startActivity(intent);
        // currentDialog is a static field on FeedUtils, so this dismisses whichever dialog was
        // last stored there.
        FeedUtils.currentDialog.dismiss();
    }
}
