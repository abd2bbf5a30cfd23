/*
 * Keeps the name and date text views of one holiday_preview_item row for HolidayAdapter.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;

class HolidayViewHolder extends  RecyclerView.ViewHolder {

    /**
     * leaveName shows the holiday name, and leaveDate shows the formatted date or range.
     */
    TextView leaveName, leaveDate;

    public HolidayViewHolder(View itemView) {
        super(itemView);

        this.leaveName = (TextView) itemView.findViewById(R.id.txt_leave_name);
        this.leaveDate = (TextView) itemView.findViewById(R.id.txt_leave_date);
       }
}
