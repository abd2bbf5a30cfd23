package mobi.calrono.appsv2.ui.adapter.holder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the messaging app for the phone number kept in the tapped icon's tag.
 */
class MessageClickListener implements View.OnClickListener {
    final FieldHolder holder;

    MessageClickListener(FieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + v.getTag()));
        try {
            holder.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
