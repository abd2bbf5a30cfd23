package mobi.calrono.appsv2;

import android.view.View;

/**
 * Any click on the attached view closes the contact list activity.
 */
class CloseClickListener2 implements View.OnClickListener {


    final ContactListActivity activity;

    CloseClickListener2(ContactListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();

    }
}
