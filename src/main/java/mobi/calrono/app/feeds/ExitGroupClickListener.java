/*
 * Asks a NewGroupActivity user to confirm leaving the group. A click shows a cancellable dialog
 * with an Exit button, and ExitGroupConfirmListener handles the confirmation, reaching the
 * activity through this listener.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;

import mobi.calrono.app.svasa.R;

class ExitGroupClickListener implements  View.OnClickListener {
    final NewGroupActivity activity;
    ExitGroupClickListener(NewGroupActivity caller){
        this.activity = caller;
    }

    @Override
    public void onClick(View view) {
        FeedUtils.showDialogWithCancel((Activity)activity,activity.getString(R
                .string.exit_group_assurance_prompt), R.drawable.icon_group_header,activity
                .getResources().getColor(R.color.logout_header),new ExitGroupConfirmListener
                (this),null,"Exit");
    }
}
