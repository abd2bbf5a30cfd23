/*
 * Builds a mailto intent from the tapped view's tag and starts it from the holder's activity,
 * showing a short toast when no app can handle it.
 */
package mobi.calrono.appsv2.fieldviews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

/**
 * Opens a mail app to write to the address kept in the tapped icon's tag.
 */
class EmailClickListener implements View.OnClickListener {
    final FieldHolder holder;

    EmailClickListener(FieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The tag is joined by string concatenation, so a null tag becomes the text "null" in the
        // address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + v.getTag()));
        try {
            holder.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(holder.activity, R.string.email_application_not_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
