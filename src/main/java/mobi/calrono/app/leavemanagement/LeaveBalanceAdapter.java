/*
 * RecyclerView adapter that shows at most four leave balances. Each row has the leave type with
 * its first letter capitalised and a "balance / available" figure.
 */
package mobi.calrono.app.leavemanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj;
import mobi.calrono.app.svasa.R;

public class LeaveBalanceAdapter extends RecyclerView.Adapter<LeaveBalanceAdapter.LeaveBalanceViewHolder> {

    /**
     * Public and filled by callers; every bind reads from it by adapter position.
     */
    public List<LeaveBalanceObj> balances = new ArrayList<>();

    @Override
    public void onBindViewHolder(LeaveBalanceViewHolder holder, int position) {

        LeaveBalanceObj balance = balances.get(position);
        String upperString = String.valueOf(balance.getType().charAt(0)).toUpperCase()
                + balance.getType().subSequence(1, balance.getType().length());

        String caps = balance.getType();
        // Uppercases only the first character, so "casual" becomes "Casual". The type must be
        // non-empty, because reading its first character throws on an empty string.
        caps = caps.substring(0, 1).toUpperCase() + caps.substring(1);

        holder.nameView.setText(caps);

        // A balance of 3 and an available count of 10 give "3 / 10".
        String daysText = balance.getBalance() + " / " + balance.getAvailable();

        holder.daysView.setText(daysText);

    }

    @Override
    public int getItemCount() {

        // Caps the list at four rows: seven balances still show four, while two show two.
        return (balances.size() <= 4 ? balances.size() : 4);

    }

    @Override
    public LeaveBalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_balance_rowitem, parent, false);
        return new LeaveBalanceViewHolder(view);
    }

    /**
     * Holds the two TextViews found once in leave_balance_rowitem, so binding does not look them
     * up again.
     */
    class LeaveBalanceViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, daysView;

        public LeaveBalanceViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txt_leaveName);
            daysView = (TextView) itemView.findViewById(R.id.txt_no_of_days);

        }
    }

}
