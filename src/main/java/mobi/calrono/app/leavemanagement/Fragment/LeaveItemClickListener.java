/*
 * Handles a tap on a row of the users-on-leave list. When offline it only shows a connectivity
 * toast. Otherwise it compares the leave's user id with the signed-in user's id. A user's own
 * leave opens CancelPreviewActivity with the leave serialized by Gson and the profile nested under
 * "user". Anyone else's leave opens ManagerLeaveAction with the flat JSON built by the adapter's
 * toLeaveJson and the activity's account details. Both launches go through the landing activity
 * with the same request code, so results come back to that activity, not to this listener.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.leavemanagement.CancelPreviewActivity;
import mobi.calrono.app.leavemanagement.LeaveUtilsKt;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;
import mobi.calrono.app.leavemanagement.RequestCodes;
import mobi.calrono.app.leavemanagement.model.LeaveObj;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * One instance is built for each bound row and holds that row's leave and profile; the adapter
 * only attaches it when the profile parsed.
 */
final class LeaveItemClickListener implements View.OnClickListener {
    final LeaveUserAdapter adapter;
    final LeaveObj leave;
    final UserProfile profile;

    LeaveItemClickListener(LeaveUserAdapter leaveUserAdapter, LeaveObj leaveObj, UserProfile userProfile) {
        this.adapter = leaveUserAdapter;
        this.leave = leaveObj;
        this.profile = userProfile;
    }

    public final void onClick(View it) {
        Intent intent;
        Bundle  bundle;
        JSONObject json;
        JSONObject profile_;
        if (NetworkUtils.isConnected(this.adapter.getActivity().getApplicationContext())) {
            if (this.leave.getUserId().equals(adapter.getActivity().getUserId())) {
                intent = new Intent(adapter.getActivity(), CancelPreviewActivity.class);
                bundle = new Bundle();
                json = AppHelper.parseJsonObject(adapter.getGson().toJson(this.leave, LeaveObj.class));
                Intrinsics.checkExpressionValueIsNotNull(json, "LibHelper.prepareJsonObj…j, LeaveObj::class.java))");
                profile_ = AppHelper.parseJsonObject(adapter.getGson().toJson(this.profile, UserProfile.class));
                Intrinsics.checkExpressionValueIsNotNull(profile_, "LibHelper.prepareJsonObj…UserProfile::class.java))");
                // The profile goes in as a nested object under "user", so the cancel preview
                // receives one JSON with both the leave fields and the leave's owner.
                AppHelper.putJsonValue(json, "user", profile_);
                bundle.putString("data", json.toString());
                intent.putExtras(bundle);
                adapter.getActivity().startActivityForResult(intent, RequestCodes.DATES_REQUEST);
            } else {
                intent = new Intent(adapter.getActivity(), ManagerLeaveAction.class);
                intent.putExtra("accountDetailsDto", adapter.getActivity().accountDetails.toString());
                Intrinsics.checkExpressionValueIsNotNull(this.profile, "profileObj");
                json = adapter.toLeaveJson(this.leave, this.profile);
                intent.putExtra("data", json.toString());
                adapter.getActivity().startActivityForResult(intent, RequestCodes.DATES_REQUEST);
            }
        } else {
            Context context = adapter.getContext();
            if (context != null) {
                LeaveUtilsKt.showToast(context, R.string.check_internet_conn, 0);
            }
        }
    }
}
