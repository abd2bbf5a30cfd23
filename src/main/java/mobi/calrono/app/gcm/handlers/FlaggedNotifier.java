package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

public class FlaggedNotifier extends NotificationHandler {


    /**
     * Fixed at construction and passed to every TaskReportNotification this handler shows.
     */
    boolean enabled2;

    public FlaggedNotifier(Context ctx, boolean enabled) {
        super(ctx);
        enabled2 = enabled;
    }

    @Override
    public void handle(long notiId, Bundle data) {

        new TaskReportNotification(notiId, context, data, enabled2).show();
    }

}
