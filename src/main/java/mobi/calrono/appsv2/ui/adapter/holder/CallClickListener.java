/*
 * Handles taps on a field's call icon. It builds a dial intent for the number held in the tapped
 * view's tag, and starts it only when the CALL_PHONE permission is granted. Otherwise it asks the
 * owning fragment to request that permission.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

class CallClickListener implements View.OnClickListener {
    final FieldHolder holder;

    CallClickListener(FieldHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //check for phone permission
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + v.getTag().toString()));

        if (ContextCompat.checkSelfPermission(holder.activity, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 178 marks this request in the fragment's permission-result callback. No
            // dial is started on this tap.
            holder.fragment.requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 178);
        } else {
            holder.activity.startActivity(intent);
        }
    }
}
