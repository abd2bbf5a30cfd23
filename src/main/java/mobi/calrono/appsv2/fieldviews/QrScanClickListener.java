/*
 * Starts the QR scanner for a clearable field once the camera permission is granted. Without the
 * permission it only asks for it, so the user must tap again after granting. With the permission,
 * the fragment launches QRCodeScannerActivity for a result, passing the field's _id and lbl as the
 * fieldId and title extras.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.QRCodeScannerActivity;

class QrScanClickListener implements View.OnClickListener {

    final ClearableFieldHolder owner;

    QrScanClickListener(ClearableFieldHolder clearableFieldHolder) {
        owner = clearableFieldHolder;
    }

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 121 is the request code handed back to the activity's permission-result callback.
            ActivityCompat.requestPermissions(owner.activity,
                    new String[]{Manifest.permission.CAMERA},
                    121);
        } else {
            Intent i = new Intent(owner.activity, QRCodeScannerActivity.class);
            i.putExtra("fieldId", owner.data.optString("_id"));
            i.putExtra("title", owner.data.optString("lbl"));
            owner.fragment.startActivityForResult(i, FormFragment.TYPE_TABLE);
        }
    }
}
