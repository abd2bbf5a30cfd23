/*
 * Turns a dashboard push payload into notification text and a tap intent. The constructor reads
 * the action and widget count from the JSON. getSummary picks a subject by comparing the "by"
 * object with the cached user details. It then appends a dashboard-deleted phrase, or a widget
 * phrase that appendWidgetText chooses by action and count. getBody returns the same summary.
 * getIntent always targets the landing activity but adds the payload and flags only for actions
 * other than "widgets_removed".
 */
package mobi.calrono.app.misdashboard.notifications;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Models a dashboard notification
 */
public class DashboardNotification extends NotificationContent {

    /**
     * List of supported actions in dashboard push notification
     */
    private final ArrayList<String> supportedActions = new ArrayList<String>();
    /**
     * Details of the user in JSON object format, that corresponding to the
     * user receiving the notification.
     */
    private JSONObject userDetails;
    /**
     * Details of the user who caused the notification.
     */
    private JSONObject actor;
    /**
     * Number of widgets.
     */
    private int widgetCount = 0;

    /**
     * Constructs a dashboard notification object for given json response
     *
     * @param context Context of calling Activity
     */
    public DashboardNotification(Context context, JSONObject data, boolean viaWebSocket) {

        super(context, "dashboard", data, viaWebSocket);
        supportedActions.add("widgets_added");
        // optInt yields 0 when "widget_count" is absent. Only exactly 1 selects the singular
        // strings below, so any other count, 0 included, takes the plural branch with widgetCount
        // - 1.
        widgetCount = data.optInt("widget_count");

        // Kept on the inherited action field; getSummary and getIntent still read "action"
        // straight from data.
        this.action = data.optString("action");
    }

    /**
     * Appends a space and then one localized phrase for the three widget actions. Any other action
     * leaves just the space. The first widget name is always shown; with several widgets the
     * remaining count is passed too, so widget_count 4 gives the first name plus 3. Returns the
     * builder it was given.
     */
    private SpannableStringBuilder appendWidgetText(String action, SpannableStringBuilder ssb) {

        JSONArray widgets = data.optJSONArray("widget_names");

        // The separator goes in before the switch, so it follows the subject even when the action
        // matches no case.
        ssb.append(" ");
        switch (action) {
            case "widgets_added": {

                if (widgetCount == 1) {
                    ssb.append(context.getString(R.string.widget_added, widgets.optString(0),
                            data.optString("dashboard_name")));
                } else {
                    ssb.append(context.getString(R.string.widgets_added, widgets.optString(0),
                            (widgetCount - 1), data.optString("dashboard_name")));
                }
                break;
            }
            case "widgets_updated": {
                if (widgetCount == 1) {
                    ssb.append(context.getString(R.string.widget_updated, widgets.optString(0),
                            data.optString("dashboard_name")));
                } else {
                    ssb.append(context.getString(R.string.widgets_updated, widgets.optString(0),
                            (widgetCount - 1), data.optString("dashboard_name")));
                }
                break;
            }
            case "widgets_removed": {
                if (widgetCount == 1) {
                    ssb.append(context.getString(R.string.widget_removed, widgets.optString(0),
                            data.optString("dashboard_name")));
                } else {
                    ssb.append(context.getString(R.string.widgets_removed, widgets.optString(0),
                            (widgetCount - 1), data.optString("dashboard_name")));
                }
                break;
            }
        }

        return ssb;
    }

    @Override
    public SpannableStringBuilder getBody() {
        // Body and summary are the same text, rebuilt on each call.
        return getSummary();
    }

    @Override
    public Intent getIntent() {
        Intent intent;
        // Built before the branch but only attached when the action is not "widgets_removed".
        JSONObject accountDetailsDto = AppHelper.buildAccountPayload(context, data.optString("accountId"));
        intent = new Intent(context, CalronoLandingFragmentActivity.class);
        // For "widgets_removed" the intent carries no extras or flags. Other actions pass the
        // account payload, the whole notification JSON and a landing marker. Their flags start a
        // new task and clear activities above the landing one.
        if (!data.optString("action").equals("widgets_removed")) {
            intent.putExtra("accountDetailsDto", accountDetailsDto.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("type", "dashboard");
            intent.putExtra("notification_data", data.toString());
            intent.putExtra("calronoLandingPage", true);
        }

        return intent;
    }

    @Override
    public SpannableStringBuilder getSummary() {

        String owner;
        SpannableStringBuilder summaryText;

        // Re-read from the cache on every call, keyed by the payload's accountId.
        userDetails = DataCache.getJsonObject(context, "userDetails_" + data.optString("accountId"));

        actor = data.optJSONObject("by");
        // The subject is first person only when the actor's "_id" equals the cached "userid".
        // Otherwise the actor's name is followed by a space and the "has" string, so "by":
        // {"name": "A"} yields "A " plus that string.
        if (actor.optString("_id").equals(userDetails.optString("userid"))) {
            owner = context.getString(R.string.you_have);
        } else {
            owner = actor.optString("name") + " " + context.getString(R.string.has);
        }

        summaryText = new SpannableStringBuilder();
        summaryText.append(owner);

        // "deleted" is handled here rather than in appendWidgetText, and only the first entry of
        // "dashboard_names" is shown.
        if (data.optString("action").equals("deleted")) {
            JSONArray dashboards = data.optJSONArray("dashboard_names");
            summaryText.append(" ");
            summaryText.append(context.getString(R.string.dashboard_deleted, dashboards.optString(0)));
        } else {
            // appendWidgetText writes into summaryText in place, so its return value is not
            // needed.
            appendWidgetText(data.optString("action"), summaryText);
        }
        return summaryText;
    }

    @Override
    public String getType() {
        // Same type string that the constructor passes to the superclass.
        return "dashboard";
    }
}
