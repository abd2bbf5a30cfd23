/*
 * Notification for sync messages that carry text. The same text is shown collapsed and expanded,
 * and a tap opens ResumeActivity. The title is the updates_notification resource filled with the
 * app name through String.format.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.ResumeActivity;
import mobi.calrono.app.svasa.R;

class UpdatesNotification extends BaseNotification {
    /**
     * SyncHandler creates this only after its empty check, so text is never null or empty here.
     */
    final String text;
    final SyncHandler owner;

    UpdatesNotification(SyncHandler owner, long id, Context context, Bundle data, String text) {
        super(id, context, data);
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected SpannableStringBuilder getBigText() {
        return new SpannableStringBuilder(this.text);
    }

    @Override
    protected Intent getIntent() {
        return new Intent(this.context, ResumeActivity.class);
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return new SpannableStringBuilder(this.text);
    }

    @Override
    protected String getTitle() {
        return String.format(CalronoApplication.getInstance().getString(R.string.updates_notification), CalronoApplication.getInstance().getString(R.string.app_name));
    }
}
