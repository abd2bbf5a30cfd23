/*
 * Lists the expense types that can be added to a travel reimbursement and passes the user's
 * selection back to the fragment that opened this one. The first time the view is created, it
 * reads the travelReimbursement JSON from its arguments. It then fills the list from the
 * activity's cachedNodes map, or, when that map is null or empty, from a background task that
 * fetches the page fields for the reimbursement's appid and linked_page. A result with request
 * code 102 is forwarded to the target fragment together with the reimbursement JSON, and then this
 * fragment pops itself off the back stack.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddExpenseFragment extends Fragment {

	private RecyclerView recyclerView;
	private View rootView;

	private JSONObject travelReimbursement;
	private JSONArray expenses;

	AppActivity activity;

	private void readArguments() {
		Bundle args = getArguments();

		if (args.getString("travelReimbursement") != null) {
			travelReimbursement = AppHelper.parseJsonObject(args
					.getString("travelReimbursement"));
		}
	}

	private void populateList() {
		ArrayList<JSONObject> expenseList = new ArrayList<JSONObject>();
		// cachedNodes wins whenever it has entries; the fetched expenses array is read only when
		// the cache is null or empty.
		if (activity.cachedNodes != null && activity.cachedNodes.size() > 0)
			expenseList.addAll(activity.cachedNodes.values());
		else
			for (int i = 0; i < expenses.length(); i++)
				expenseList.add(expenses.optJSONObject(i));
		TravelTypeAdapter adapter = new TravelTypeAdapter(activity, this,
				expenseList, travelReimbursement);

		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getContext());

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102) {
			if (resultCode == Activity.RESULT_OK) {
				JSONArray selectIds = new JSONArray();

				// With no result data, or no selectedIds extra, an empty JSON array is forwarded.
				if (data != null) {
					if (data.getStringExtra("selectedIds") != null)
						selectIds = AppHelper.parseJsonArray(data
								.getStringExtra("selectedIds"));
				}

				Intent intent = new Intent();
				intent.putExtra("selectedIds", selectIds.toString());
				intent.putExtra("field", travelReimbursement.toString());
				getTargetFragment().onActivityResult(102, Activity.RESULT_OK,
						intent);
				activity.getSupportFragmentManager().popBackStack();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView is kept across view re-creation, so inflation, argument parsing and loading
		// happen once per fragment instance; only the title is reset each time.
		if (rootView == null) {
			activity = (AppActivity) getActivity();

			rootView = inflater.inflate(R.layout.fragment_add_expense,
					container, false);
			recyclerView = (RecyclerView) rootView
					.findViewById(R.id.rv_add_expense);

			readArguments();

			// Created before the task starts, so doInBackground can append to it and populateList
			// always has an array to read, even when nothing is fetched.
			expenses = new JSONArray();
			if (activity.cachedNodes != null && activity.cachedNodes.size() > 0)
				populateList();
			else
				new LoadExpensesTask().execute();
		}

		activity.getActionBarHelper().setTitleStyled(
				activity.getString(R.string.add_expense));

		return rootView;
	}

	private class LoadExpensesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			JSONArray pageFields = activity.getPageFieldsFor(
					travelReimbursement.optString("appid"),
					travelReimbursement.optString("linked_page"));

			if (pageFields != null) {
				if (pageFields.length() > 0) {
					for (int i = 0; i < pageFields.length(); i++) {
						JSONObject page = pageFields.optJSONObject(i);

						// A field without the demised flag counts as live and is kept.
						if (!page.optBoolean("demised", false))
							expenses.put(page);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after doInBackground, so building the adapter and touching
			// the RecyclerView is allowed here.
			populateList();
		}
	}
}
