/*
 * Resets the date part of the apply form when the from clear button is tapped: the activity drops
 * its applied dates and duration, the four date and session labels are emptied, the duration shows
 * 0 and the button hides itself.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final ApplyLeaveFragment fragment;

    ClearAllClickListener(ApplyLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.activity.removeAppliedDates();
        this.fragment.activity.removeDuration();
        this.fragment.fromDateText.setText("");
        this.fragment.toDateText.setText("");
        this.fragment.fromSessionText.setText("");
        this.fragment.toSessionText.setText("");
        this.fragment.durationText.setText("0");
        this.fragment.setFromClearVisible(false);
    }
}
