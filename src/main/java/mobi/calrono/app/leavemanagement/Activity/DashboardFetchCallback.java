/*
 * Consumes the leave dashboard reply for the landing activity. After the refresh spinner is
 * stopped, a successful reply is unpacked from its "result" object. The on-leave user data and
 * users feed the view model, and buildLeaveWrapper combines the three on-leave pieces. Leave
 * counts, users on leave, balance, comp-off data and top leave takers are then stored on the
 * activity, before populateFromResponse builds the landing items that the fragment shows.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.leavemanagement.Fragment.LeaveLandingFragment;
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class DashboardFetchCallback implements ResponseCallback {
    final LeaveLandingActivity activity;

    DashboardFetchCallback(LeaveLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String body, int statusCode) {
        // Only a non-200 status shows the fetch error toast; a 200 reply with "success" false
        // changes nothing but the spinner.
        LeaveLandingFragment landingFragment = this.activity.getLandingFragment();
        // The refresh spinner is stopped on every reply, if the fragment and its swipe layout
        // exist.
        if (landingFragment != null) {
            SwipeRefreshLayout swipeRefresh = landingFragment.getSwipeRefresh();
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                JSONObject resultObj = response.optJSONObject("result");
                // userProfileData goes into the view model through setJson, while onLeaveUsers
                // below is posted to the live data with postValue, which delivers it to observers
                // on the main thread.
                JSONObject userProfileData = resultObj.optJSONObject("on_leave_user_data");
                LeaveViewModel leaveViewModel = this.activity.getLeaveViewModel();
                if (leaveViewModel != null) {
                    // The Kotlin intrinsic check throws if userProfileData is null, so the reply
                    // must carry "on_leave_user_data" whenever a view model exists.
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(userProfileData, "userProfileData");
                    leaveViewModel.setJson(userProfileData);
                }
                JSONObject onLeaveUsers = resultObj.optJSONObject("on_leave_users");
                LeaveViewModel viewModel = this.activity.getLeaveViewModel();
                androidx.lifecycle.MutableLiveData<JSONObject> jsonLiveData = viewModel != null ? viewModel.getJsonLiveData() : null;
                if (jsonLiveData != null) {
                    jsonLiveData.postValue(onLeaveUsers);
                }
                JSONArray leaveByDate = resultObj.optJSONArray("leave_by_date");
                JSONObject leaveData = this.activity.buildLeaveWrapper(onLeaveUsers, userProfileData, leaveByDate, "on_leave_users", "on_leave_user_data", "leave_by_date");
                JSONArray leaveBalance = resultObj.optJSONArray("leaves");
                JSONArray topLeaveTakers = resultObj.optJSONArray("top_leave_takers");
                // A missing "top_leave_takers" array is replaced by an empty one so
                // populateFromResponse gets a non-null list, but the list is saved only when the
                // key is present in the reply.
                if (topLeaveTakers == null) {
                    topLeaveTakers = new JSONArray();
                }
                JSONArray leaveCountData = resultObj.optJSONArray("leave_count_data");
                JSONArray holidays = resultObj.optJSONArray("holidays");
                // "leave_count_data", "leaves" and "holidays" are likewise required: a null value
                // for any of them makes its intrinsic check throw before any landing items are
                // built.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(leaveCountData, "leave_count_data");
                this.activity.saveLeaveCounts(leaveCountData);
                this.activity.saveUsersOnLeave(leaveData);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(leaveBalance, "leaveBalance");
                this.activity.setLeaveBalance(leaveBalance);
                // The same balance array feeds both setLeaveBalance and updateCompOffData.
                this.activity.updateCompOffData(leaveBalance);
                if (resultObj.has("top_leave_takers")) {
                    this.activity.saveTopLeaveTakers(topLeaveTakers);
                }
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(holidays, "holidays");
                this.activity.populateFromResponse(leaveData, leaveBalance, topLeaveTakers, leaveCountData, holidays);
                // The landing fragment is looked up again here and shows the items that
                // populateFromResponse produced; if no fragment is attached, the stored data is
                // kept but nothing is shown.
                LeaveLandingFragment currentLandingFragment = this.activity.getLandingFragment();
                if (currentLandingFragment != null) {
                    currentLandingFragment.showLandingItems(this.activity.getLandingItems());
                }
            }
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.err_fetching_data, Toast.LENGTH_SHORT).show();
        }
    }
}
