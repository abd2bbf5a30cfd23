/*
 * Feeds a ListView with one row per leave balance, read from a JSON array of balance objects.
 * Either constructor can be used. One takes a BaseActivity and starts with an empty array, which
 * callers later replace through the public balances field. The other takes a UserLeaveBalance
 * screen and the array up front. getView inflates or reuses a row, applies Roboto typefaces, and
 * copies the id, capitalised type, display_days text and formatted balance from the JSON entry at
 * that position.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import mobi.calrono.app.BaseActivity;
import mobi.calrono.app.leavemanagement.UserLeaveBalance;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveBalanceAdapter extends BaseAdapter {
	BaseActivity activity;
	Context context;
	UserLeaveBalance leaveBalanceScreen;
	LayoutInflater inflater;
	RobotoTypefaces typefaces;
	public JSONArray balances;
	String userId;
	/**
	 * Shows at most one decimal place and keeps an integer digit, so 2.0 becomes 2 and 1.75
	 * becomes 1.8 under the default half-even rounding.
	 */
	DecimalFormat format = new DecimalFormat("0.#");

	public LeaveBalanceAdapter(BaseActivity activity, String userId) {
		super();

		this.activity = activity;
		this.userId = userId;
		this.balances = new JSONArray();
		this.context = activity.getApplicationContext();

		this.typefaces = RobotoTypefaces.getInstance(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		// A null array, which the second constructor can pass in, shows as an empty list.
		return this.balances == null ? 0 : this.balances.length();
	}

	@Override
	public JSONObject getItem(int position) {
		return this.balances == null ? null : this.balances.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			// The activity is null only when the UserLeaveBalance constructor was used, so the
			// inflater comes from that screen instead.
			if (this.activity == null) {
				inflater = leaveBalanceScreen.getLayoutInflater();
			} else {
				inflater = activity.getLayoutInflater();
			}

			rowView = inflater.inflate(R.layout.list_balance, null);
		}

		TextView lbl_id = (TextView) rowView.findViewById(R.id.txtId);
		TextView lbl_leaveType = (TextView) rowView.findViewById(R.id.txt_leave_date);
		TextView lbl_shortName = (TextView) rowView.findViewById(R.id.txt_leave_name);
		TextView lbl_balance = (TextView) rowView.findViewById(R.id.txtBalance);

		lbl_leaveType.setTypeface(typefaces.getMedium());
		lbl_shortName.setTypeface(typefaces.getRegular());
		lbl_balance.setTypeface(typefaces.getMedium());

		String leaveType = "";

		// Any failure here is only logged. A
		// recycled row then keeps the text of the entry it showed before.
		try {
			JSONObject leave = this.balances.optJSONObject(position);

			lbl_id.setText(leave.optString("_id"));
			// Capitalise the first letter of the leave type.
			leaveType = leave.optString("type");
			if (leaveType.length() > 0) {
				// For example casual becomes Casual; the length check keeps an empty type from
				// failing on charAt.
				leaveType = String.valueOf(leaveType.charAt(0)).toUpperCase()
						+ leaveType.subSequence(1, leaveType.length());
			}
			lbl_leaveType.setText(leaveType);
			lbl_shortName.setText(leave.optString("display_days"));

			// optDouble falls back to 0 when the key is missing or not numeric.
			Double balance = leave.optDouble("balance", 0);
			lbl_balance.setText(format.format(balance));

			rowView.setTag(position);
		} catch (Exception e) {
			Log.e("leaveapp", e.toString());
		}

		return rowView;
	}

	public LeaveBalanceAdapter(UserLeaveBalance leaveBalanceScreen, String userId, JSONArray balances) {
		this.leaveBalanceScreen = leaveBalanceScreen;
		this.userId = userId;
		this.balances = balances;
		this.context = leaveBalanceScreen.getApplicationContext();

		this.typefaces = RobotoTypefaces.getInstance(leaveBalanceScreen.getApplicationContext());

	}

}
