/*
 * Opens the attendance screen when an attendance row is tapped, launching it through the My Day
 * fragment so that the fragment, not the hosting activity, receives the result.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;

class AttendanceClickListener implements View.OnClickListener {
    final AttendanceViewHolder holder;
    final View view;
    final CalronoMyDayFragment fragment;

    AttendanceClickListener(AttendanceViewHolder holder, View view, CalronoMyDayFragment fragment) {
        this.holder = holder;
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(view.getContext(), AttendanceMainActivity.class);
        // Request code 10 is the value the fragment will see in its result callback when the
        // attendance screen finishes.
        fragment.startActivityForResult(myIntent, 10);
    }
}
