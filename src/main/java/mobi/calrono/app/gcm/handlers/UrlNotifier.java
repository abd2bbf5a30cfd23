/*
 * Parses the bundle's "message" string as JSON and shows a UrlNotification built from it, passing
 * itself as owner and the raw bundle alongside.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

public class UrlNotifier extends NotificationHandler {


    public UrlNotifier(Context ctx) {
        super(ctx);

    }

    @Override
    public void handle(long notiId, Bundle data) {
        String dataStr = data.getString("message");
        JSONObject message = AppHelper.parseJsonObject(dataStr);

        new UrlNotification(this, notiId, context, data, message).show();
    }

}
