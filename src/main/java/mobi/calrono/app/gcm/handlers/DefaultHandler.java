/*
 * Fallback handler that shows a DefaultNotification for a push, passing itself, the push id and
 * the bundle.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

public class DefaultHandler extends NotificationHandler {

    public DefaultHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(long pk, Bundle data) {
        new DefaultNotification(this, pk, this.context, data).show();
    }
}
