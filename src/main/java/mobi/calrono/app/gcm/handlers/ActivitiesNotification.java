/*
 * Builds the system notification for an activity push. The bundle's "message" JSON string is
 * parsed into a FeedNotification with sound on, and body, summary and tap intent all come from it.
 * Only the title is a fixed string resource.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class ActivitiesNotification extends BaseNotification {
    NotificationContent delegate;

    public ActivitiesNotification(long notiId, Context ctx, Bundle data) {
        super(notiId, ctx, data);
        String dataStr = data.getString("message");
        // The delegate is built once here, so each later getter reads the same parsed payload.
        delegate = new FeedNotification(ctx, AppHelper.parseJsonObject(dataStr), true);

    }

    @Override
    public SpannableStringBuilder getBigText() {
        return delegate.getBody();
    }

    @Override
    public Intent getIntent() {
        return delegate.getIntent();
    }


    @Override
    protected SpannableStringBuilder getContentText() {
        return delegate.getSummary();
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.noti_calrono_activities);
    }
}
