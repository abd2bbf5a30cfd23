/*
 * A ReportNotification content variant that only sets the inherited flagged field to true.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;

import org.json.JSONObject;

public class TaskContent extends ReportNotification {
    public TaskContent(Context context, JSONObject data, boolean important) {
        super(context, data, important);
        this.flagged = true;
    }
}
