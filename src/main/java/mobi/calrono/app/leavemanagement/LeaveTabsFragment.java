/*
 * Hosts a two-tab pager for one person's leaves: an applied-leaves page and a leave-balance page.
 * The view is built once and cached in rootView, so later onCreateView calls reuse the same pager
 * and child fragments. loadLeaves fills both pages. When the profile in the shared LeaveViewModel
 * is the signed-in user, it reads local database tables. When the profile is someone else and the
 * network is up, it posts a request built by buildRequest and fills the pages from the response.
 * The leave and status filters of the latest non-null selection are kept in leaveFilter and
 * statusFilter.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeaveFragment;
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeavesFragment;
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.TealTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveTabsFragment extends Fragment {
    /**
     * The second pager page, which receives the list of leave types.
     */
    public AppliedLeaveFragment balanceFragment;
    Context appContext;
    /**
     * The first pager page. It shows applied leaves, owns the refresh indicator and restores
     * filters after a server load.
     */
    public AppliedLeavesFragment leaveFragment;
    BaseCalronoActivity mainActivity;
    LeavePagerAdapter pagerAdapter;
    ViewPager pager;
    View rootView;
    /**
     * The status filter from the last non-null selection passed to buildRequest.
     */
    JSONArray statusFilter;
    TabLayout tabLayout;
    TealTheme tabHelper;
    public JSONArray leaveTypes;
    /**
     * Applied leave requests read from the local "UserLeaveInbox" table for the user's own
     * profile.
     */
    private JSONArray userLeaveInbox;
    LeaveViewModel viewModel;
    JSONArray leaveFilter;

    /**
     * Copies the selection's "status" list under "status" and its "leave" list under "type", the
     * key the request uses for leave types.
     */
    private JSONObject buildFilters(JSONObject selection) {
        JSONObject filters = new JSONObject();
        JSONArray statuses = AppHelper.parseJsonArray(selection.optString("status"));
        JSONArray types = AppHelper.parseJsonArray(selection.optString("leave"));
        AppHelper.putJsonValue(filters, "status", statuses);
        AppHelper.putJsonValue(filters, "type", types);
        return filters;
    }

    private void setupPager() {

        // With two pages, a limit of 2 keeps both fragments alive while paging.
        this.pager.setOffscreenPageLimit(2);
        this.pager.addOnPageChangeListener(new TabSyncPageListener(this));
    }

    public void loadLeaves(JSONObject selection) {
        this.leaveFragment.setRefreshing(true);
        // For the user's own profile, data comes from the local database and refreshing ends at
        // once.
        if (this.mainActivity.getUserId().equals(this.viewModel.getProfile().getId())) {
            DatabaseHelper instance = DatabaseHelper.getInstance(this.appContext);
            this.userLeaveInbox = instance.getLeaveRequests("UserLeaveInbox");
            this.leaveTypes = instance.getLeaveBalance();
            this.leaveFragment.showAppliedLeaves(this.userLeaveInbox);
            this.balanceFragment.setLeaveList(this.leaveTypes);
            this.leaveFragment.setRefreshing(false);
        }
        // Only someone else's profile is fetched from the server. For the own profile, or when
        // there is no network, control falls to the else branch, which only stops the refresh
        // indicator.
        if (NetworkUtils.isNetworkAvailable(this.appContext) && !this.viewModel.getProfile().getId().equals(this.mainActivity.getUserId())) {
            JSONObject request = buildRequest(selection);
            // The callback runs after the request finishes. Refreshing stops on any outcome, but
            // the pages are updated only for HTTP 200 with "success" true.
            new ServerRequestTask(this.appContext, (response, statusCode) -> {
                this.leaveFragment.setRefreshing(false);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    JSONObject result = AppHelper.parseJsonObject(response);
                    if (result.optBoolean("success")) {
                        this.leaveFragment.restoreFilters(selection);
                        this.leaveFragment.showAppliedLeaves(AppHelper.parseJsonArray(result.optString("result")));
                        this.leaveFragment.setRefreshing(false);
                        // The "leaves" array from the response feeds both the balance shown on the
                        // applied-leaves page and the balance page.
                        JSONArray leaves = AppHelper.parseJsonArray(result.optString("leaves"));
                        this.leaveFragment.setBalance(leaves);
                        this.balanceFragment.setLeaveList(leaves);
                    }
                }
            }, 2).execute(request);
        } else {
            this.leaveFragment.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Re-read on every call, even when the cached view is returned.
        this.appContext = getActivity().getApplicationContext();
        // The view is built only the first time. After that the same root view, pager and
        // fragments are returned.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_individual_detail_screen, viewGroup, false);
            this.mainActivity = (BaseCalronoActivity) getActivity();
            this.viewModel = ViewModelProviders.of(getActivity()).get(LeaveViewModel.class);
            this.pager = this.rootView.findViewById(R.id.view_pager);
            this.tabLayout = this.rootView.findViewById(R.id.tab_layout);
            this.tabHelper = new TealTheme(this.appContext);
            ArrayList<Fragment> fragments = new ArrayList<>();
            this.leaveFragment = new AppliedLeavesFragment();
            // Lets AppliedLeavesFragment find this fragment as its target.
            this.leaveFragment.setTargetFragment(this, 4);
            this.balanceFragment = new AppliedLeaveFragment();
            fragments.add(this.leaveFragment);
            fragments.add(this.balanceFragment);
            this.pagerAdapter = new LeavePagerAdapter(getActivity().getSupportFragmentManager());
            this.pagerAdapter.setFragments(fragments);
            this.pager.setAdapter(this.pagerAdapter);
            this.pager.setEnabled(true);
            this.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.calrono_title));
            this.tabLayout.setupWithViewPager(this.pager);
            TabStyler.setTabTitles(this.tabLayout, this.appContext, new String[]{getString(R.string.leave_tab), getString(R.string.leave_balance)}, 0, this.tabHelper);
            // Initial load with no filters. loadLeaves relies on leaveFragment, balanceFragment,
            // mainActivity and viewModel, which are set above.
            loadLeaves(null);
            setupPager();
            this.pager.addOnPageChangeListener(new LogPageListener(this));

        }
        return this.rootView;
    }

    /**
     * The request holds "url" with the applied-leaves endpoint and "data" holding "userId", plus
     * "filters" when any filter is set. For a selection with an empty status list and one leave
     * type, filters holds an empty "status" and a one-element "type". It is included because
     * "type" is non-empty.
     */
    public JSONObject buildRequest(JSONObject selection) {
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(data, "userId", this.viewModel.getProfile().getId());
        if (selection != null) {
            JSONObject buildFilters = buildFilters(selection);
            this.leaveFilter = AppHelper.parseJsonArray(selection.optString("leave"));
            this.statusFilter = AppHelper.parseJsonArray(selection.optString("status"));
            // A selection where both lists are empty sends no "filters" key at all.
            if (buildFilters.optJSONArray("status").length() != 0 || buildFilters.optJSONArray("type").length() != 0) {
                AppHelper.putJsonValue(data, "filters", buildFilters);
            }
        }
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "leave/reportee/get-applied-leaves/");
        AppHelper.putJsonValue(request, "data", data);
        return request;
    }
}
