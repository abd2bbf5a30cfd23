/*
 * Shows a fixed logged-out notification whose title, content text and big text all come from the
 * same string resource, ignoring the bundle's contents.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class LogoutNotification extends BaseNotification {

    final LogoutNotifier owner;

    LogoutNotification(LogoutNotifier owner, long notiId, Context ctx, Bundle data) {
        super(notiId, ctx, data);
        this.owner = owner;
    }

    @Override
    protected SpannableStringBuilder getBigText() {

        return new SpannableStringBuilder(context.getString(R.string.you_have_been_logged_out));

    }

    @Override
    protected Intent getIntent() {
        // Runs inside getIntent itself, so each call refreshes app data before the event intent is
        // created.
        AppHelper.refreshData(context);
        Intent intent = AppHelper.createEventIntent(context);
        return intent;
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return new SpannableStringBuilder(context.getString(R.string.you_have_been_logged_out));
    }

    @Override
    protected String getTitle() {
        return context.getString(R.string.you_have_been_logged_out);
    }
}
