/*
 * Refreshes the on-leave cards on the landing activity from a leave data reply. As in the
 * dashboard fetch, the user data and users go to the view model. They are then wrapped with the
 * dates by buildLeaveWrapper and turned into an item by buildOnLeaveItem. The item's "data" array
 * is decoded with Gson into the list passed to updateOnLeaveList. Top leave takers are saved and
 * applied only when the reply includes them.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.widget.Toast;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeaveCardsFetchCallback implements ResponseCallback {
    final LeaveLandingActivity activity;

    LeaveCardsFetchCallback(LeaveLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String body, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                JSONObject resultObj = response.optJSONObject("result");
                JSONObject userProfileData = resultObj.optJSONObject("on_leave_user_data");
                LeaveViewModel leaveViewModel = this.activity.getLeaveViewModel();
                if (leaveViewModel != null) {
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
                JSONObject wrapLeaveData = this.activity.buildLeaveWrapper(onLeaveUsers, userProfileData, leaveByDate, "on_leave_users", "on_leave_user_data", "leave_by_date");
                // buildOnLeaveItem must return an object with a "data" array; without one,
                // toString on the null array below throws before any cards are updated.
                JSONObject onLeaveItem = this.activity.buildOnLeaveItem(wrapLeaveData);
                // The type token carries the full generic list type, which Gson needs in order to
                // build LeaveCardData elements rather than untyped maps.
                Type type = new LeaveCardListToken().getType();
                Object leaveCards = this.activity.getGson().fromJson(onLeaveItem.optJSONArray("data").toString(), type);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(leaveCards, "gson.fromJson(extractedD…y(DATA).toString(), type)");
                this.activity.updateOnLeaveList((ArrayList) leaveCards);
                // Unlike the dashboard fetch, an absent "top_leave_takers" array is neither
                // replaced with an empty one nor saved; the top leave takers are simply left
                // untouched.
                if (resultObj.optJSONArray("top_leave_takers") != null) {
                    JSONArray topLeaveTakers = resultObj.optJSONArray("top_leave_takers");
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(topLeaveTakers, "resultObj.optJSONArray(TOP_LEAVE_TAKERS)");
                    this.activity.saveTopLeaveTakers(topLeaveTakers);
                    this.activity.applyTopLeaveTakers();
                }
            }
        } else {
            // Only a non-200 status shows the fetch error toast; a 200 reply with "success" false
            // does nothing at all.
            Toast.makeText(this.activity.getApplicationContext(), R.string.err_fetching_data, Toast.LENGTH_SHORT).show();
        }
    }
}
