/*
 * Clears the chosen leave type when its clear button is tapped, removing it from the activity,
 * emptying the label and hiding the button.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;

class ClearLeaveTypeClickListener implements View.OnClickListener {
    final ApplyLeaveFragment fragment;

    ClearLeaveTypeClickListener(ApplyLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.activity.removeType();
        this.fragment.leaveTypeText.setText("");
        this.fragment.setLeaveTypeClearVisible(false);
    }
}
