/*
 * Calendar listener for the to date: it enforces the order of the range and the rules for days
 * already applied, then stores the date and opens the session picker, whose answer returns as code
 * 4.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidListener;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.LeaveDurationUtils;
import mobi.calrono.app.svasa.R;

class ToDateSelectListener extends CaldroidListener {
    final ApplyLeaveFragment fragment;

    ToDateSelectListener(ApplyLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDate(Date date, View view) {
        // A date earlier than the stored from date is refused at once.
        if (!LeaveDurationUtils.isOnOrAfter(this.fragment.fromDate, date)) {
            Toast.makeText(this.fragment.activity, R.string.to_date_is_less_than_from, Toast.LENGTH_SHORT).show();
            return;
        }
        String appliedSession = this.fragment.getAppliedSession(date);
        // Extra rules apply only when the picked day is already in the applied list.
        if (this.fragment.isDateApplied(date)) {
            if (!this.fragment.activity.getFromDate().equals("")) {
                String fromDate = this.fragment.activity.getFromDate();
                // An applied leave strictly inside the range refuses the pick.
                if (this.fragment.hasLeaveBetween(AppHelper.parseDate(fromDate, "dd-MM-yyyy"), date)) {
                    Toast.makeText(this.fragment.activity, R.string.already_applied_leave, Toast.LENGTH_SHORT).show();
                    return;
                }
                // differentDay compares dd-MM-yyyy strings, so it is false when the to date is the
                // from day itself.
                boolean differentDay = !fromDate.equals(AppHelper.formatDate(date, "dd-MM-yyyy"));
                String appliedSession2 = this.fragment.getAppliedSession(date);
                // On a later day, a fully booked date is refused, and so is one whose first half
                // is taken; a taken second half is allowed, since the range can end in the
                // morning.
                if (differentDay && appliedSession2 == null) {
                    Toast.makeText(this.fragment.activity, R.string.already_applied_leave, Toast.LENGTH_SHORT).show();
                    return;
                } else if (appliedSession2 != null && appliedSession2.equals("first") && differentDay) {
                    Toast.makeText(this.fragment.activity, R.string.already_applied_leave, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Covers the same-day case too: an applied day with no free half is refused.
            if (appliedSession == null) {
                Toast.makeText(this.fragment.activity.getApplicationContext(), R.string.already_applied_leave, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The between check is repeated for days that were not already applied.
        if (!this.fragment.activity.getFromDate().equals("")) {
            String fromDate = this.fragment.activity.getFromDate();
            if (this.fragment.hasLeaveBetween(AppHelper.parseDate(fromDate, "dd-MM-yyyy"), date)) {
                Toast.makeText(this.fragment.activity, R.string.already_applied_leave, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        this.fragment.toDate = date;
        // The fourth argument is true only when fromDate and toDate are equal Date values, to the
        // millisecond.
        this.fragment.activity.showSessionPicker(this.fragment, 4, false, this.fragment.fromDate.equals(this.fragment.toDate), appliedSession, this.fragment.toDate);
    }
}
