/*
 * Wraps a dashboard payload in a system notification. The constructor parses the bundle's
 * "message" JSON and hands it to a DashboardNotification, which supplies the tap intent and the
 * text for both the collapsed and expanded views. The title is chosen here from the payload's
 * action.
 */
package mobi.calrono.app.misdashboard.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.handlers.BaseNotification;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * Models a Dashboard push notification.
 */
public class DashboardWidgetNotification extends BaseNotification {

    /**
     * Content for notification
     */
    NotificationContent notification;

    /**
     * Data from a widget push notification.
     */
    JSONObject widgetData;

    /**
     * Constructs a Dashboard push notification object.
     *
     * @param context     Application context.
     * @param message     Message intent extra from GCM.
     */
    public DashboardWidgetNotification(long id, Context context, Bundle message) {
        super(id, context, message);
        // Parsed once and shared with the content model, so title and text read the same action.
        widgetData = AppHelper.parseJsonObject(message.getString("message"));
        notification = new DashboardNotification(context, widgetData, true);
    }

    @Override
    protected SpannableStringBuilder getBigText() {
        // The expanded text is the same summary as the content text, built afresh on each call.
        return getContentText();
    }

    @Override
    protected Intent getIntent() {
        return notification.getIntent();
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        return notification.getSummary();
    }

    @Override
    protected String getTitle() {
        switch (widgetData.optString("action")) {
            case "widgets_added":
                return context.getString(R.string.dashboard_added);
            case "widgets_updated":
                return context.getString(R.string.dashboard_updated);
            case "widgets_removed":
                return context.getString(R.string.dashboard_removed);
            default:
                // Any action other than the three widget ones, including "deleted", gets the
                // generic activity title.
                return context.getString(R.string.dashboard_activity);
        }
    }
}
