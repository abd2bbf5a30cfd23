/*
 * Opens the dialer for the number held in the clicked view's tag, and asks for the call permission
 * first if it is not yet granted.
 */
package mobi.calrono.appsv2.fieldviews;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

class DialClickListener implements View.OnClickListener {

    final FieldHolder owner;


    DialClickListener(FieldHolder owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+view.getTag().toString()));
        // Without the permission, this click only sends the request with code 178 and does not
        // open the dialer.
        if(ContextCompat.checkSelfPermission(owner.activity, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
            owner.fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},178);
        }
        else{
            owner.activity.startActivity(intent);
        }
    }


}
