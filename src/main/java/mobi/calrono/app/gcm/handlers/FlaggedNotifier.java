/*
 * Shows a TaskReportNotification for each push and passes along the task flag that was fixed when
 * this notifier was built.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

public class FlaggedNotifier extends NotificationHandler {


    boolean task;

    public FlaggedNotifier(Context ctx, boolean task) {
        super(ctx);
        this.task = task;
    }

    @Override
    public void handle(long notiId, Bundle data) {

        new TaskReportNotification(notiId, context, data, task).show();
    }

}
