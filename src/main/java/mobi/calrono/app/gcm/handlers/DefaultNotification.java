/*
 * Generic notification with a fixed "Calrono!!" title and texts that opens ResumeActivity on tap.
 * From the bundle it uses only what BaseNotification reads: the message for the sender icon,
 * "_id", and the notification id.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.ResumeActivity;

class DefaultNotification extends BaseNotification {
    final DefaultHandler owner;

    DefaultNotification(DefaultHandler owner, long pk, Context context, Bundle data) {
        super(pk, context, data);
        this.owner = owner;
    }

    @Override
    protected SpannableStringBuilder getBigText() {
        return new SpannableStringBuilder("Calrono!!");
    }

    @Override
    protected Intent getIntent() {
        return new Intent(this.context, ResumeActivity.class);
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return new SpannableStringBuilder("Calrono!!");
    }

    @Override
    protected String getTitle() {
        return "Calrono!!";
    }
}
