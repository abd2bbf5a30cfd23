/*
 * Wraps a leave push in a system notification. The bundle's "message" JSON is parsed once into a
 * LeaveNotification with sound on, and its body, summary and intent back the big text, content
 * text and tap action. The title is a fixed string resource.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class LeaveNotificationHandler extends BaseNotification {

    public LeaveNotificationHandler(long notiId, Context ctx, Bundle data) {
        super(notiId, ctx, data);
        String dataJson = data.getString("message");
        JSONObject jsonObject = AppHelper.parseJsonObject(dataJson);
        delegate = new LeaveNotification(ctx, jsonObject, true);
    }

    /**
     * Set once in the constructor; every getter forwards to it.
     */
    private NotificationContent delegate;

    @Override
    protected SpannableStringBuilder getBigText() {
        return delegate.getBody();
    }

    @Override
    protected Intent getIntent() {
        return delegate.getIntent();
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return delegate.getSummary();
    }

    @Override
    protected String getTitle() {
        return context.getString(R.string.calrono_leave);
    }
}
