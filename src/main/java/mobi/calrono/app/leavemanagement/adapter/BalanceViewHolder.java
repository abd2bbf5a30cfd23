/*
 * Keeps the four text views of one balance row so that BalanceAdapter can set text without looking
 * the views up again.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;

/**
 * Holds the four text views of list_balance. The casts require CalronoTextView and
 * SemiBoldAutoHideTextView at those ids.
 */
class BalanceViewHolder extends RecyclerView.ViewHolder {

    CalronoTextView idText;
    /**
     * Shows the capitalised leave type, not a date.
     */
    SemiBoldAutoHideTextView dateText;
    /**
     * Shows display_days.
     */
    CalronoTextView nameText;
    /**
     * Shows the balance as String.valueOf of a double.
     */
    SemiBoldAutoHideTextView balanceText;
    public BalanceViewHolder(final View itemView) {
        super(itemView);
        this.idText = (CalronoTextView) itemView.findViewById(R.id.txtId);
        this.dateText = (SemiBoldAutoHideTextView) itemView.findViewById(R.id.txt_leave_date);
        this.nameText = (CalronoTextView) itemView.findViewById(R.id.txt_leave_name);
        this.balanceText = (SemiBoldAutoHideTextView) itemView.findViewById(R.id.txtBalance);
    }

}
