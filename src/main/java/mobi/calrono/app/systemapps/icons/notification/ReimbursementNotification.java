/*
 * Builds the text and tap intent for a reimbursement-claim notification from its JSON payload. The
 * constructor reads "action" once, and buildMessage uses it to pick a sentence template, styling
 * the actor, the verb and the claim name through AppHelper.appendStyled. getText, getSummary and
 * getBody chain down to buildMessage, so all three return the same sentence, built anew on every
 * call. getIntent opens AppFieldDisplyActivity for the payload's account, writes app_code and _id
 * into the shared data object, and also broadcasts a claims refresh at the moment the intent is
 * built.
 */
package mobi.calrono.app.systemapps.icons.notification;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.NotificationType;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONObject;

public class ReimbursementNotification extends NotificationContent {

    /**
     * Null when the payload has no "action"; buildMessage then treats it as an empty string, so
     * the default text is shown.
     */
    private String action5 = null;

    public ReimbursementNotification(Context context, JSONObject data, boolean isPushMessage) {
        super(context, NotificationType.REIMBURSEMENT.toString(), data, isPushMessage);
        action5 = data.optString("action", null);
    }

    private SpannableStringBuilder buildMessage() {
        SpannableStringBuilder message = new SpannableStringBuilder();
        // A missing "by" object leaves by_name empty, so the sentence still forms but its styled
        // actor span is blank.
        JSONObject by = data.optJSONObject("by");
        String by_name = "";
        if (by != null) {
            by_name = by.optString("name");
        }
        String name = data.optString("name");
        // Switching on a null String throws NullPointerException, so a missing action is turned
        // into "" and falls through to the default case.
        switch (action5 != null ? action5 : "") {
            case "applied": {
                // Order here: styled actor, the submitted-claim phrase, styled claim name, then
                // the approval phrase.
                AppHelper.appendStyled(message, by_name);
                message.append(" ").append(context.getString(R.string.has_submitted_a_reimbursement_claim)).append(" ");
                AppHelper.appendStyled(message, name);
                message.append(" ").append(context.getString(R.string.for_approval));
                break;
            }
            case "approved": {
                // The remaining cases share one shape: styled actor, "has", styled verb, claim
                // phrase, styled claim name. Only the verb resource differs, and "canceled" uses
                // the_reimbursement_claim where the others use your_reimbursement_claim.
                AppHelper.appendStyled(message, by_name);
                message.append(" ").append(context.getString(R.string.has)).append(" ");
                AppHelper.appendStyled(message, context.getString(R.string.approved));
                message.append(" ").append(context.getString(R.string.your_reimbursement_claim)).append(" ");
                AppHelper.appendStyled(message, name);
                break;
            }
            case "rejected": {
                AppHelper.appendStyled(message, by_name);
                message.append(" ").append(context.getString(R.string.has)).append(" ");
                AppHelper.appendStyled(message, context.getString(R.string.rejected_and_closed));
                message.append(" ").append(context.getString(R.string.your_reimbursement_claim)).append(" ");
                AppHelper.appendStyled(message, name);
                break;
            }
            case "approved-closed": {
                AppHelper.appendStyled(message, by_name);
                message.append(" ").append(context.getString(R.string.has)).append(" ");
                AppHelper.appendStyled(message, context.getString(R.string.approved_and_closed));
                message.append(" ").append(context.getString(R.string.your_reimbursement_claim)).append(" ");
                AppHelper.appendStyled(message, name);
                break;
            }
            case "canceled": {
                AppHelper.appendStyled(message, by_name);
                message.append(" ").append(context.getString(R.string.has)).append(" ");
                AppHelper.appendStyled(message, context.getString(R.string.canceled));
                message.append(" ").append(context.getString(R.string.the_reimbursement_claim)).append(" ");
                AppHelper.appendStyled(message, name);
                break;
            }
            default: {
                // Any unknown action gets only the generic other_action text, with no actor or
                // claim name.
                message.append(context.getString(R.string.other_action));
            }
        }
        return message;
    }

    @Override
    public String getType() {
        return "reimbursement";
    }

    @Override
    public Intent getIntent() {
        // Account details are looked up by the payload's accountId and handed to the activity as a
        // JSON string.
        JSONObject applicationDetails = AppHelper.getAccountDetails(context, data.optString("accountId"));
        Intent intent = new Intent(context, AppFieldDisplyActivity.class);
        intent.putExtra("accountDetailsDto", applicationDetails.toString());
        intent.putExtra("notification", true);
        // These puts change the shared data object in place, so later calls see app_code and _id
        // already set. A payload without report_id gets an empty _id.
        AppHelper.putJsonValue(data, "app_code", "reimbursements");
        AppHelper.putJsonValue(data, "_id", data.optString("report_id"));
        intent.putExtra("notification_data", data.toString());
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP removes
        // activities above an existing instance of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Ask the claims screens to refresh their data
        Intent cla = new Intent();
        // isManager picks the manager or the employee refresh action; the broadcast is sent when
        // the intent is built, not when the user taps.
        if (data.optBoolean("isManager"))
            cla.setAction("broadcast_claims_mgr_notif_sync");
        else
            cla.setAction("broadcast_claims_notif_sync");
        context.sendBroadcast(cla);
        return intent;
    }

    @Override
    public SpannableStringBuilder getText() {
        return getSummary();
    }

    @Override
    public SpannableStringBuilder getSummary() {
        return getBody();
    }

    @Override
    public SpannableStringBuilder getBody() {
        return buildMessage();
    }
}
