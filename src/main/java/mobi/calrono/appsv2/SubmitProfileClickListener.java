/*
 * Submit handler for the profile form. Offline, it shows a no-connectivity toast. Online, it
 * submits when validateFields passes, and otherwise only refreshes the form adapter.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class SubmitProfileClickListener implements View.OnClickListener {

    final UpdateUserProfileActivity activity;

    SubmitProfileClickListener(UpdateUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isConnected(activity)){
            if(activity.validateFields()){
                activity.submitProfile();
            }
            else
                activity.adapter.notifyDataSetChanged();
        }
        else
            Toast.makeText(activity, R.string.no_connectivity, Toast.LENGTH_LONG).show();
    }
}
