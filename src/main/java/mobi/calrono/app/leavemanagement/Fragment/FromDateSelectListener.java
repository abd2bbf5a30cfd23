/*
 * Calendar listener for the from date: it refuses days already fully taken or ranges that would
 * enclose an applied leave, otherwise it stores the date and opens the session picker.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidListener;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class FromDateSelectListener extends CaldroidListener {
    final ApplyLeaveFragment fragment;

    FromDateSelectListener(ApplyLeaveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectDate(Date date, View view) {
        String session = this.fragment.getAppliedSession(date);
        // An applied date may still be picked only while getAppliedSession reports a free half;
        // null on an applied date means it is fully booked.
        if (this.fragment.isDateApplied(date) && session == null) {
            Toast.makeText(this.fragment.activity.getApplicationContext(), this.fragment.getString(R.string.already_applied_leave_selectedDate), Toast.LENGTH_SHORT).show();
        } else if (!this.fragment.activity.getToDate().equals("") && Boolean.valueOf(this.fragment.hasLeaveBetween(date, AppHelper.parseDate(this.fragment.activity.getToDate(), "dd-MM-yyyy"))).booleanValue()) {
            Toast.makeText(this.fragment.activity, R.string.already_applied_leave, Toast.LENGTH_SHORT).show();
        } else {
            // The date is stored before the picker opens, because onActivityResult reads fromDate
            // when the picker answers with code 3.
            this.fragment.fromDate = date;
            this.fragment.activity.showSessionPicker(this.fragment, 3, true, false, session, this.fragment.fromDate);
        }
    }
}
