/*
 * Caches the views of one leave card row so the adapter looks them up once per inflated row. A
 * field stays null when the inflated layout lacks its id, which is why the adapter checks
 * dateOfLeave and sessionIcon before use.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldTextView;

class LeaveCardViewHolder extends RecyclerView.ViewHolder {
        SemiBoldTextView name;
        CalronoTextView dateOfLeave;
        View profileImage;
        View emptySpace;
        ImageView sessionIcon;
        public LeaveCardViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            dateOfLeave = view.findViewById(R.id.txt_dateOfLeave);
            profileImage = view.findViewById(R.id.profile_img);
            emptySpace = view.findViewById(R.id.empty_space);
            sessionIcon = view.findViewById(R.id.img_session_period);
        }
    }
