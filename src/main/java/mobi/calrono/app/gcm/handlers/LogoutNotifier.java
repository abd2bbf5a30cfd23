/*
 * Shows a LogoutNotification for each push, passing itself as owner along with the id, context and
 * bundle.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

public class LogoutNotifier extends NotificationHandler {


    public LogoutNotifier(Context ctx) {
        super(ctx);

    }

    @Override
    public void handle(long notiId, Bundle data) {
        new LogoutNotification(this, notiId, context, data).show();
    }

}
