/*
 * Saves the user's inbox and leave balance locally after a successful leave tasks reply. The
 * "result" array goes to UserInboxSaveTask together with the application context and account id.
 * The "leaves" array goes to LeaveBalanceSaveTask. Replies that are not 200, or that lack
 * "success", are ignored.
 */
package mobi.calrono.app.leavemanagement.Activity;

import android.content.Context;

import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class LeaveTasksCallback implements ResponseCallback {
    final LeaveLandingActivity activity;

    LeaveTasksCallback(LeaveLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String body, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject response = AppHelper.parseJsonObject(body);
            if (response.optBoolean("success")) {
                JSONArray result = response.optJSONArray("result");
                JSONArray leaves = response.optJSONArray("leaves");
                Context applicationContext = this.activity.getApplicationContext();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
                String accountId = this.activity.getAccountId();
                // A null account id makes this check throw, so neither save task is started.
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(accountId, "accountId");
                new LeaveLandingActivity.UserInboxSaveTask(applicationContext, accountId).execute(result);
                Context appContext = this.activity.getApplicationContext();
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(appContext, "applicationContext");
                new LeaveLandingActivity.LeaveBalanceSaveTask(appContext).execute(leaves);
            }
        }
    }
}
