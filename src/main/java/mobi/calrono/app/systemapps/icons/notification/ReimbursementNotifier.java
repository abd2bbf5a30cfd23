/*
 * Handles a reimbursement push by wrapping its id and extras in a new ReimbursementPushMessage and
 * showing it at once, keeping nothing between calls.
 */
package mobi.calrono.app.systemapps.icons.notification;

import android.content.Context;
import android.os.Bundle;

import mobi.calrono.app.gcm.handlers.NotificationHandler;

public class ReimbursementNotifier extends NotificationHandler {

    public ReimbursementNotifier(Context context) {
        super(context);
    }

    @Override
    public void handle(long witty_id, Bundle extras) {
        new ReimbursementPushMessage(witty_id, this.context, extras).show();
    }
}
