/*
 * Shows leave balances in a RecyclerView inside the landing activity, with a view-all link that
 * opens the "leave_balance" screen for individual details of the account. The adapter is created
 * in the constructor, so setLeaveBalances can fill it whether or not the view has been inflated
 * yet.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.LeaveBalanceAdapter;
import mobi.calrono.app.leavemanagement.model.BaseData;
import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;

public class LeaveBalanceFragment extends BaseLeaveFragment {

    RecyclerView leaveTakersList;
    View rootView;
    CalronoTextView viewAllText;
    LeaveBalanceAdapter leaveBalanceAdapter ;
    LeaveLandingActivity landingActivity;

    public LeaveBalanceFragment() {
        leaveBalanceAdapter = new LeaveBalanceAdapter();
    }

    private void bindViews(View view){
        leaveTakersList = (RecyclerView)view.findViewById(R.id.rv_leave_takers);
        // Nested scrolling is turned off so the list scrolls with its parent container instead of
        // on its own.
        leaveTakersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        leaveTakersList.setNestedScrollingEnabled(false);
        leaveTakersList.setHasFixedSize(true);
        viewAllText = (CalronoTextView)view.findViewById(R.id.txt_view_all);
        leaveTakersList.setAdapter(leaveBalanceAdapter);

        // The account id is captured when the view is bound, so later account changes do not reach
        // this click handler.
        Bundle args = new Bundle();
        args.putString("type", "individual_details");
        args.putString("accountId",landingActivity.getAccountId());
        viewAllText.setOnClickListener(v -> landingActivity.showScreen("leave_balance", args));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView==null){
            rootView = inflater.inflate(R.layout.leave_balance_fragment,container,false);
            // The host must be LeaveLandingActivity, and it is assigned before bindViews because
            // bindViews uses it.
            landingActivity = (LeaveLandingActivity)getActivity();
            bindViews(rootView);
        }
        return rootView;
    }

    /**
     * Every element must be a LeaveBalanceObj, or toArray throws ArrayStoreException. The
     * adapter's list is replaced, not merged, and then redrawn.
     */
    public void setLeaveBalances(List<BaseData> baseDataList){
        if(leaveBalanceAdapter!=null) {
            List data = Arrays.asList(baseDataList.toArray(new LeaveBalanceObj[baseDataList.size()]));
            leaveBalanceAdapter.balances= data;
            leaveBalanceAdapter.notifyDataSetChanged();

        }
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }
}
