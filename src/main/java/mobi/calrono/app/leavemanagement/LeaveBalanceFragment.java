/*
 * Shows the host activity's leave-balance list in a fragment; the adapter belongs to
 * LeaveActivity, which must host this fragment and create leaveBalanceAdapter before the view is
 * built.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import mobi.calrono.app.svasa.R;

public class LeaveBalanceFragment extends Fragment {
	LeaveActivity leaveActivity;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast throws ClassCastException under any other host activity.
		leaveActivity = (LeaveActivity) getActivity();
		View rootView = inflater.inflate(R.layout.user_leave_balance_fragment, container, false);

		ListView rv_expenseList = (ListView) rootView.findViewById(R.id.rv_applied_leave);

		rv_expenseList.setAdapter(leaveActivity.leaveBalanceAdapter);

		return rootView;
	}

}
