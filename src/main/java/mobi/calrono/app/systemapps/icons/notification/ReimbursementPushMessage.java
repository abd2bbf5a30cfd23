/*
 * Adapts a reimbursement push bundle to the BaseNotification hooks. The constructor parses the
 * "message" extra as JSON, stamps it with the push's "_id" as notf_id, and wraps it in a
 * ReimbursementNotification. The text, intent and big-text hooks delegate to that object, while
 * the title is the fixed ReimbursementUtils.appTitle.
 */
package mobi.calrono.app.systemapps.icons.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.handlers.BaseNotification;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReimbursementPushMessage extends BaseNotification {

    private NotificationContent content;

    public ReimbursementPushMessage(long witty_id, Context context, Bundle extras) {
        super(witty_id, context, extras);
        JSONObject payload = AppHelper.parseJson(extras.getString("message"));
        try {
            // If the put fails the error is only printed, and the content is still built without
            // notf_id.
            payload.put("notf_id", extras.getString("_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        content = new ReimbursementNotification(context, payload, true);
    }

    @Override
    protected SpannableStringBuilder getBigText() {
        return content.getBody();
    }

    @Override
    protected Intent getIntent() {
        // Building the intent through the content object also sends the claims-refresh broadcast.
        return content.getIntent();
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return content.getSummary();
    }

    @Override
    protected String getTitle() {
        return ReimbursementUtils.appTitle;
    }
}
