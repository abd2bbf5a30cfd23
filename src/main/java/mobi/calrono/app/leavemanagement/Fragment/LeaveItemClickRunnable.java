/*
 * Handles a tap on one row of the inbox adapter. A row without "_id" only shows the
 * leave_request_processing toast. A row with an id either starts the comp-off screen or opens the
 * leave detail, as the comment in run describes.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.leavemanagement.ApplyCompOffActivity;
import mobi.calrono.app.svasa.R;

class LeaveItemClickRunnable implements Runnable {
    final UserLeaveInboxFragment fragment;
    final int position;
    final View view;

    LeaveItemClickRunnable(UserLeaveInboxFragment fragment, int position, View view) {
        this.fragment = fragment;
        this.position = position;
        this.view = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        if (fragment.adapter.items.optJSONObject(position).has("_id")) {

            // Comp-off rows open ApplyCompOffActivity with request code 5 through the inbox fragment.
            // Other rows open the detail view and hide the list.
            if(fragment.adapter.items.optJSONObject(position).has("compensatory_dates")){
                Intent intent = new Intent(fragment.activity,ApplyCompOffActivity.class);
                intent.putExtra("leaveDetails",fragment.adapter.items.optJSONObject(position).toString());
                fragment.activity.inboxFragment.startActivityForResult(intent,5);
            }else{
                fragment.openLeaveDetail(view, position);
                // The list is hidden only after openLeaveDetail, so the detail view takes its
                // place.
                fragment.activity.setListVisible(false);
            }

        }
        else{
            Toast.makeText(fragment.activity.getApplicationContext(),R.string.leave_request_processing, Toast.LENGTH_SHORT).show();
        }
    }
}
