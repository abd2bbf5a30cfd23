/*
 * Opens the dialer with the number text shown in a TextView, trimmed of surrounding spaces, and
 * shows a toast when no app accepts the dial intent.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

/**
 * Opens the dialer with the phone number shown in a profile's contact row.
 */
class MobileClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;
    final TextView numberView;

    MobileClickListener(FeedHomeActivity activity, TextView numberView) {
        this.activity = activity;
        this.numberView = numberView;
    }

    @Override
    public void onClick(View v) {
        // ACTION_DIAL only fills in the number and the user still places the call, so no call
        // permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numberView.getText().toString().trim()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noCompatibleApp), Toast.LENGTH_SHORT).show();
        }
    }
}
