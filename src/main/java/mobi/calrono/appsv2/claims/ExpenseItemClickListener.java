/*
 * On click, sends the fragment's expense_item_data argument to its target fragment as a RESULT_OK
 * result with request code 105, then pops the back stack to return to that screen.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ExpenseItemClickListener implements View.OnClickListener {
	final ReimbursingTripsFragment fragment;

	ExpenseItemClickListener(ReimbursingTripsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("field", fragment.args.getString("expense_item_data"));
		fragment.getTargetFragment().onActivityResult(105,
				Activity.RESULT_OK, intent);
		fragment.host.getSupportFragmentManager().popBackStack();
	}
}
