/*
 * Turns a leave push payload into notification text and a tap target. The constructor caches the
 * action and the sender's name. getSummary maps the action to a sentence such as "<name> has
 * approved your leave request", and getBody reuses that sentence. getIntent picks the screen to
 * open from the action and the compensatory flag, and passes the account payload and the raw JSON
 * along as extras.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.ApplyCompOffActivity;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;

import org.json.JSONObject;

public class LeaveNotification extends NotificationContent {
    public LeaveNotification(Context ctx, JSONObject dataJson, boolean sound) {
        super(ctx, "leave", dataJson, sound);
        context2 = ctx;
        payloadAction = dataJson.optString("action");
        // Expects a by object in the payload; its name leads every summary sentence.
        byName = dataJson.optJSONObject("by").optString("name");
        data = dataJson;

    }

    /**
     * Cached at construction; getSummary switches on payloadAction and starts its text with
     * byName.
     */
    String payloadAction, byName;
    Context context2;

    @Override
    public SpannableStringBuilder getBody() {
        return getSummary();
    }

    @Override
    public Intent getIntent() {
        JSONObject accountPayload = AppHelper.buildAccountPayload(context2, data.optString("accountId"));
        Intent detailIntent = null;
        // Cancelled, canceled, approved-canceled and applied open an action screen, as do rejected
        // or approved when the request is compensatory. Every other action, including
        // cancel-approved and a non-compensatory approved or rejected, opens the leave landing
        // screen. Example: action approved with compensatory false falls to the else branch.
        if (data.optString("action").equals("cancelled") || data.optString("action").equals("canceled") || data.optString("action").equals("approved-canceled") || data.optString("action").equals("applied") || ((data.optString
                ("action").equals("rejected") || data.optString("action").equals("approved")) && data.optBoolean("compensatory"))) {
            // Within the action-screen group, the compensatory flag alone picks the comp-off
            // screen over the manager action screen.
            if (data.optBoolean("compensatory"))
                detailIntent = new Intent(context2, ApplyCompOffActivity.class);
            else
                detailIntent = new Intent(context2, ManagerLeaveAction.class);
        } else {
            detailIntent = new Intent(context2, LeaveLandingActivity.class);
        }
        // The opened screen gets the account context, a flag marking that it was opened from a
        // notification, and the whole payload as a JSON string.
        detailIntent.putExtra("accountDetailsDto", accountPayload.toString());
        detailIntent.putExtra("notification", true);
        detailIntent.putExtra("notification_data", data.toString());

        return detailIntent;
    }

    @Override
    public SpannableStringBuilder getSummary() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        AppHelper.appendBold(stringBuilder, byName);
        stringBuilder.append(" has ");
        // Action strings are first mapped to an index. An action not listed keeps -1 and adds
        // nothing more, so the text ends with the name and " has ".
        int choice = -1;
        switch (payloadAction) {
            case "applied":
                choice = 0;
                break;
            case "canceled":
                choice = 1;
                break;
            case "approved":
                choice = 2;
                break;
            case "rejected":
                choice = 3;
                break;
            case "cancel-approved":
                choice = 4;
                break;
            case "approved-canceled":
                choice = 5;
                break;
            default:
        }
        switch (choice) {
            case 0://applied
                // Appends the raw action word, so the bold text reads "applied"; the compensatory
                // flag then picks leave balance over leave.
                AppHelper.appendBold(stringBuilder, payloadAction);
                if (data.optBoolean("compensatory"))
                    stringBuilder.append(" for leave balance");
                else
                    stringBuilder.append(" for leave");
                break;
            case 1:
                AppHelper.appendBold(stringBuilder, "cancelled");
                stringBuilder.append(" the requested leave");
                break;
            case 2:
                Log.d("calrono", data.toString());
                // An approved action with withdrawal true is rendered as a rejected withdrawal
                // request, not as an approval.
                if (data.optBoolean("withdrawal")) {
                    AppHelper.appendBold(stringBuilder, "rejected");
                    stringBuilder.append(" withdrawal request of approved leave");
                } else {
                    AppHelper.appendBold(stringBuilder, "approved");
                    if (data.optBoolean("compensatory"))
                        stringBuilder.append(" your leave balance request");
                    else
                        stringBuilder.append(" your leave request");
                }
                break;
            case 3://rejected
                AppHelper.appendBold(stringBuilder, "rejected");
                if (data.optBoolean("compensatory"))
                    stringBuilder.append(" your leave balance request");
                else
                    stringBuilder.append(" your leave request");
                break;
            // cancel-approved reads as an approved withdrawal request.
            case 4:
                AppHelper.appendBold(stringBuilder, "approved");
                stringBuilder.append(" withdrawal request of approved leave");
                break;
            case 5:
                // Here the bold word is "withdrawal" rather than a verb after " has ".
                stringBuilder.append(" requested for ");
                AppHelper.appendBold(stringBuilder, "withdrawal");
                stringBuilder.append(" of approved leave ");
                break;
            default:
        }
        return stringBuilder;
    }

    @Override
    public String getType() {
        return "leave";
    }
}
