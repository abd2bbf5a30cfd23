/*
 * Click handler that closes the contact list by finishing the owning ContactListActivity, whatever
 * view was clicked.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ContactListCloseListener implements View.OnClickListener {


    final ContactListActivity activity;

    ContactListCloseListener(ContactListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();

    }
}
