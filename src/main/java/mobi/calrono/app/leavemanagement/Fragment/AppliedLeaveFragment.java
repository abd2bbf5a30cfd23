/*
 * Shows leave balance entries in a RecyclerView backed by BalanceAdapter. The root view is
 * inflated once and reused on later onCreateView calls. When the arguments carry type
 * "individual_details", the list is read from the local database before the adapter is built;
 * otherwise it starts empty. setLeaveList replaces the data; once the adapter exists it also
 * pushes the new list into it.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.leavemanagement.adapter.BalanceAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class AppliedLeaveFragment extends Fragment {
    public BalanceAdapter adapter;
    RecyclerView leaveRecyclerView;
    private JSONArray leaveList = new JSONArray();
    View rootView;
    BaseCalronoActivity mainActivity;

    private void initViews(View view) {
        leaveRecyclerView = view.findViewById(R.id.rv_applied_leave);
        // The adapter is built from leaveList, so any database load has to finish before this
        // call.
        adapter = new BalanceAdapter(leaveList);
        leaveRecyclerView.setAdapter(adapter);
        leaveRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
    }

    private boolean hasIndividualDetailsType() {
        // With no arguments the fragment keeps its empty list and waits for setLeaveList.
        if (getArguments() == null) return false;
        return getArguments().getString("type").equals("individual_details");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (BaseCalronoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching rootView keeps the database read and view setup from running again when the view
        // is requested a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_leave_balance, container, false);
            setHasOptionsMenu(true);

            if (hasIndividualDetailsType()) {
                leaveList = DatabaseHelper.getInstance(getActivity().getApplicationContext()).getLeaveBalance();
            }

            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // No menu is inflated; the menu callback is used only to set the action bar title.
        mainActivity.getActionBarHelper().setTitle("My Leave Details");
    }

    public void setLeaveList(JSONArray leaveList) {
        this.leaveList = leaveList;
        // Before onCreateView the adapter is null, so only the field changes and initViews later
        // builds the adapter from it.
        if (adapter != null) {
            adapter.setBalances(leaveList);
        }
    }
}
