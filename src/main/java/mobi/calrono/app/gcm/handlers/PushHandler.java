/*
 * Contract for push handlers: handle a push by id and bundle, and report whether they are enabled.
 */
package mobi.calrono.app.gcm.handlers;

import android.os.Bundle;

public interface PushHandler {
    void handle(long id, Bundle data);

    boolean isEnabled();
}
