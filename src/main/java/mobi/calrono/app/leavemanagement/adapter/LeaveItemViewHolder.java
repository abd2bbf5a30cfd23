/*
 * Caches the views of one leave list row: type, start date, status icon and text, applied time,
 * duration and a tag view, all looked up once when the row is inflated.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldTextView;

public class LeaveItemViewHolder extends RecyclerView.ViewHolder {
    CalronoTextView leaveType;
    SemiBoldTextView dateFrom;
    ImageView statusIcon;
    CalronoTextView appliedTime;
    SemiBoldTextView duration;
    CalronoTextView leaveStatus;
    CalronoTextView tagView;

    /**
     * Every field is found by id in the given row, so that row's layout must contain these ids for
     * the fields to be non-null.
     */
    public LeaveItemViewHolder(View itemView) {
        super(itemView);
        leaveType = itemView.findViewById(R.id.txt_leave_type);
        dateFrom = itemView.findViewById(R.id.txtDateFrom);
        statusIcon = itemView.findViewById(R.id.txt_status);
        appliedTime = itemView.findViewById(R.id.txt_leave_applied_time);
        duration = itemView.findViewById(R.id.leave_duration);
        leaveStatus = itemView.findViewById(R.id.txt_leave_status);
        tagView = itemView.findViewById(R.id.compofTag);
    }
}
