/*
 * Shows leave balances as a RecyclerView list, one row per JSON object in the balances array. Rows
 * are inflated from list_balance and filled in onBindViewHolder. setBalances swaps in a new array
 * and redraws every row.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceAdapter extends RecyclerView.Adapter<BalanceViewHolder> {

    public JSONArray balances;
    DecimalFormat balanceFormat = new DecimalFormat("0.#");

    public BalanceAdapter(JSONArray balances) {
        this.balances = balances;
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {

        // The text views are named differently from what they show: dateText gets the leave type,
        // nameText gets display_days, and idText gets _id.
        JSONObject leaveObject = this.balances.optJSONObject(position);
        holder.idText.setText(leaveObject.optString("_id"));
        String bundle = "";
        // Upper-cases the first letter of type, so "sick" becomes "Sick". This needs a non-empty
        // type, because charAt(0) is called on it.
        bundle = String.valueOf(leaveObject.optString("type").charAt(0)).toUpperCase() + leaveObject.optString("type").subSequence(1, leaveObject.optString("type").length());
        holder.dateText.setText(bundle);
        holder.nameText.setText(leaveObject.optString("display_days"));
        // A missing balance falls back to 0. String.valueOf then prints a double, so 2.5 shows as
        // "2.5" and 0 shows as "0.0".
        Double current = leaveObject.optDouble("balance",0);
        holder.balanceText.setText(String.valueOf(current));

    }

    @Override
    public int getItemCount() {
        return this.balances.length();
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_balance, parent, false);
        return new BalanceViewHolder(itemView);
    }

    public void setBalances(JSONArray balances)
    {
        this.balances = balances;
        // A full refresh rebinds every visible row, with no item animations.
        this.notifyDataSetChanged();
    }

}
