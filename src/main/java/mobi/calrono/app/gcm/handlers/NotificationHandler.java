/*
 * Base push handler holding the context and an enabled flag, which starts true and which a
 * subclass such as SyncHandler may clear.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;

public abstract class NotificationHandler implements PushHandler {
    boolean enabled = true;
    protected final Context context;

    public NotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
