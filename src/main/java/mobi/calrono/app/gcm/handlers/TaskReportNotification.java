/*
 * Notification for task and report updates. The message JSON is parsed once in the constructor,
 * and the task flag picks TaskContent or plain ReportNotification content. That content supplies
 * the expanded text, collapsed text and tap intent, and the same flag also picks the word used in
 * the title.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class TaskReportNotification extends BaseNotification {
    private JSONObject payload;
    private NotificationContent content;
    private boolean task;

    public TaskReportNotification(long pk, Context context, Bundle data, boolean task) {
        super(pk, context, data);
        this.payload = AppHelper.parseJsonObject(data.getString("message"));
        this.task = task;
        // Both content kinds are built with important set to true.
        if (this.task) {
            this.content = new TaskContent(context, payload, true);
        } else {
            this.content = new ReportNotification(context, payload, true);
        }
    }

    @Override
    public SpannableStringBuilder getBigText() {
        return this.content.getBody();
    }

    @Override
    public Intent getIntent() {
        return this.content.getIntent();
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return this.content.getSummary();
    }

    @Override
    public String getTitle() {
        // The title is the app name followed by a space, "Task" or "Report" and " Updates!".
        return CalronoApplication.getInstance().getString(R.string.app_name) + " " + (this.task ? "Task" : "Report") + " Updates!";
    }
}
