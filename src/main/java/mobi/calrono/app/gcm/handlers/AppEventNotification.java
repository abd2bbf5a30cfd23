/*
 * Adapts AppEventContent to BaseNotification. The bundle's "message" string is parsed into JSON
 * once, in the constructor, and that content then supplies the expanded text, the collapsed text
 * and the tap intent. The title is a fixed string resource.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class AppEventNotification extends BaseNotification {
    private final NotificationContent content;

    AppEventNotification(long pk, Context context, Bundle data) {
        super(pk, context, data);
        this.content = new AppEventContent(context, AppHelper.parseJsonObject(data.getString("message")), true);
    }

    @Override
    protected SpannableStringBuilder getBigText() {
        return this.content.getBody();
    }

    @Override
    protected Intent getIntent() {
        return this.content.getIntent();
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return this.content.getSummary();
    }

    @Override
    protected String getTitle() {
        return this.context.getString(R.string.noti_calrono_notification);
    }
}
