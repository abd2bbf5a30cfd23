package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class DelayedClickListener2 implements View.OnClickListener {
    final LocationFieldHolder owner;

    DelayedClickListener2(LocationFieldHolder owner){
        this.owner=owner;
    }


    @Override
    public void onClick(View view) {

        // The permission check runs 300 ms after the tap.
        view.postDelayed(new LocationPermissionRunnable(this),300);

    }
}
