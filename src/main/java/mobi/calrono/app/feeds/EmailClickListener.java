/*
 * Click listener for a text view holding an e-mail address; the address is read fresh on each
 * click, and a failed launch ends in a toast.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

/**
 * Opens a mail app addressed to the e-mail shown in a profile's contact row.
 */
class EmailClickListener implements View.OnClickListener {
    final FeedHomeActivity activity;
    final TextView emailView;

    EmailClickListener(FeedHomeActivity activity, TextView emailView) {
        this.activity = activity;
        this.emailView = emailView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailView.getText().toString().trim()));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception, such as no app handling mailto, lands here.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noCompatibleApp), Toast.LENGTH_SHORT).show();
        }
    }
}
