/*
 * Builds notification text and a tap intent for report and workflow pushes. The constructor fills
 * an action-to-verb map and caches the action and sender name. getSummary writes one sentence per
 * known action from the payload's stage, app name, summary values and due dates, then
 * appendDueDateSuffix may add a due-date clause. getBody returns the same text, and getIntent
 * opens the app field display screen with the account payload and raw JSON. Helpers format two
 * date shapes and decide whether the assignee is the signed-in user.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportNotification extends NotificationContent {
    public ReportNotification(Context ctx, JSONObject dataJson, boolean sound) {
        // Registered with the base under the type "task", while getType reports the payload's app
        // name.
        super(ctx, "task", dataJson, sound);
        // Imperative and past-tense action names map to the same verb, so "assign" and "assigned"
        // both give "assigned". Only the assigned branch of getSummary reads this map.
        actionVerbs.put("assign", "assigned");
        actionVerbs.put("reply", "replied you");
        actionVerbs.put("close", "closed");
        actionVerbs.put("update", "updated");

        actionVerbs.put("assigned", "assigned");
        actionVerbs.put("replied", "replied you");
        actionVerbs.put("closed", "closed");
        actionVerbs.put("updated", "updated");
        payloadAction = dataJson.optString("action");
        // A missing by object leaves the name empty instead of failing.
        byName = dataJson.optJSONObject("by") == null ? "" : dataJson.optJSONObject("by").optString("name");
        data = dataJson;
        this.flagged = false;
    }

    protected String payloadAction, byName;
    protected boolean flagged;
    HashMap<String, String> actionVerbs = new HashMap<>();

    @Override
    public String getType() {
        return data.optString("app_name");
    }

    @Override
    public SpannableStringBuilder getBody() {
        return getSummary();
    }

    @Override
    public Intent getIntent() {
        JSONObject dataOfJson = AppHelper.buildAccountPayload(context, data.optString("accountId"));
        Intent detailIntent = null;
        detailIntent = new Intent(context, AppFieldDisplyActivity.class);
        detailIntent.putExtra("accountDetailsDto", dataOfJson.toString());
        detailIntent.putExtra("notification", true);
        detailIntent.putExtra("notification_data", data.toString());
        // NEW_TASK lets the screen start from a non-activity context. CLEAR_TOP reuses an existing
        // instance of the screen and closes screens above it.
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


        return detailIntent;
    }

    @Override
    public SpannableStringBuilder getSummary() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Null when the action is not in the map.
        String verb = actionVerbs.get(payloadAction);

        // An action not listed here adds no sentence, though the due-date suffix below can still
        // append text.
        switch (payloadAction) {
            case "assigned":
                AppHelper.appendBold(stringBuilder, byName);
                stringBuilder.append(" has ");
                // The key resolves to "to".
                JSONObject toObject = data.optJSONObject("To".toLowerCase());
                // A missing to object counts as the current user, giving "assigned you". Otherwise
                // the assignee's name follows the verb, as in "assigned <name>".
                AppHelper.appendBold(stringBuilder, (isCurrentUser(toObject) ? verb + " you" : verb + " " + toObject.optString("name")));
                stringBuilder.append(" report ");
                appendSummary(stringBuilder, data);
                stringBuilder.append(" for stage ");
                stringBuilder.append(data.optString("stageName"));
                stringBuilder.append(" in ");
                stringBuilder.append(data.optString("app_name"));


                break;
            case "closed":
                stringBuilder.append("Report ");

                appendSummary(stringBuilder, data);
                stringBuilder.append(" of ");
                stringBuilder.append(data.optString("app_name"));
                stringBuilder.append(" has been closed ");
                if (data.optJSONObject("by") != null) {
                    stringBuilder.append(" by ");
                    stringBuilder.append(data.optJSONObject("by").optString("name"));
                }

                break;

            case "commented":
                AppHelper.appendBold(stringBuilder, byName);
                stringBuilder.append(" has commented on ");
                stringBuilder.append("report ");
                appendSummary(stringBuilder, data);
                stringBuilder.append(" in ");
                stringBuilder.append(data.optString("app_name"));
                break;
            case "mentioned_in_comment":
                AppHelper.appendBold(stringBuilder, byName);
                stringBuilder.append(" has mentioned you in a comment of report ");
                appendSummary(stringBuilder, data);
                stringBuilder.append(" in ");
                stringBuilder.append(data.optString("app_name"));
                break;
            case "dueDateReminder":
                stringBuilder.append("Report ");
                appendSummary(stringBuilder, data);
                stringBuilder.append(" is due by ");
                // Reads the field named by AppConstants.dueDateField and renders it without a
                // weekday, unlike the due_date suffix.
                stringBuilder.append(formatDueDate(data.optString(AppConstants.dueDateField)));
                stringBuilder.append(" for stage ");
                stringBuilder.append(data.optString("stageName"));
                stringBuilder.append(" in ");
                stringBuilder.append(data.optString("app_name"));

                break;
            case "dueDateExtended":
                // These three due-date change cases read by.name directly and append newDueDate
                // exactly as sent, without formatting.
                stringBuilder.append(data.optJSONObject("by").optString("name"));
                stringBuilder.append(" has extended the due date of ");

                stringBuilder.append(data.optString("app_name"));
                stringBuilder.append(" Report ");
                appendSummary(stringBuilder, data);

                stringBuilder.append(" ");
                stringBuilder.append(data.optString("newDueDate"));

                break;
            case "dueDateSet":
                stringBuilder.append(data.optJSONObject("by").optString("name"));
                stringBuilder.append(" has set the due date of ");

                stringBuilder.append(data.optString("app_name"));
                stringBuilder.append(" Report ");
                appendSummary(stringBuilder, data);

                stringBuilder.append(" ");
                stringBuilder.append(data.optString("newDueDate"));

                break;
            case "dueDateReduced":
                stringBuilder.append(data.optJSONObject("by").optString("name"));
                stringBuilder.append(" has reduced the due date of ");

                stringBuilder.append(data.optString("app_name"));
                stringBuilder.append(" Report ");
                appendSummary(stringBuilder, data);

                stringBuilder.append(" ");
                stringBuilder.append(data.optString("newDueDate"));

                break;
        }
        // Runs for every action, including ones no case matched.
        appendDueDateSuffix(stringBuilder, payloadAction);
        return stringBuilder;
    }

    /**
     * Only these four snake_case action names skip the suffix. Every other action, including the
     * camelCase due-date ones handled above, goes on to appendDueDate, which adds text only when
     * due_date is present.
     */
    private void appendDueDateSuffix(SpannableStringBuilder stringBuilder, String action) {
        switch (action) {
            case "due_date_reminder":
            case "reset_due_date":
            case "set_due_date":
            case "update_due_date":
                return;
            default:
                appendDueDate(stringBuilder);
                return;
        }
    }

    /**
     * Normalizes through ServerDateUtils, then renders as dd-MMM-yyyy, hh:mm a (12-hour clock with
     * AM/PM). Any failure yields an empty string.
     */
    private String formatDueDate(String property) {
        String date = "";
        try {
            Date taskDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(ServerDateUtils.reformatDateString(property, "dd-MM-yyyy HH:mm:ss"));
            date = new SimpleDateFormat("dd-MMM-yyyy, hh:mm a", Locale.US).format(taskDate);
        } catch (Exception e) {
        }
        return date;
    }

    private void appendDueDate(SpannableStringBuilder stringBuilder) {
        // optString gives an empty string for a missing key, so a missing due_date adds nothing. A
        // value in dd-MM-yyyy HH:mm:ss form becomes " with due date " followed by weekday, day,
        // short month, year and 12-hour time.
        String dueDate = data.optString("due_date");
        if (!AppHelper.isNullOrEmpty(dueDate)) {
            stringBuilder.append(" with ");
            AppHelper.appendBold(stringBuilder, "due date ");
            stringBuilder.append(formatDateTime(dueDate));
        }
    }

    /**
     * Parses the 24-hour time the due date is sent in and adds the weekday to the output. A parse
     * failure leaves the text ending in "due date " with nothing after it.
     */
    private String formatDateTime(String s) {
        String date = "";
        try {
            Date taskDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(s);
            date = new SimpleDateFormat("EEE, dd-MMM-yyyy, hh:mm a", Locale.US).format(taskDate);
        } catch (Exception e) {
        }
        return date;
    }

    private boolean isCurrentUser(JSONObject toObject) {
        if (toObject == null)
            return true;
        // Compares the cached user id of the current account with the recipient's _id. The cache
        // key joins "userDetails_" with the current account id.
        return DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId")).optString("userid").equals
                (toObject.optString("_id"));
    }

    private void appendSummary(SpannableStringBuilder stringBuilder, JSONObject data) {
        // Example: summary_values [{v: A}, {v: B}, {v: C}] gives a bold "A | B | C ". The
        // separator follows every value except the last, found by l == k - 1. An absent or empty
        // array falls back to repId.
        if (data.optJSONArray("summary_values") != null) {
            JSONArray localTasks = data.optJSONArray("summary_values");
            if (localTasks != null && localTasks.length() > 0) {
                int k = localTasks.length();
                String summaryString = "";
                for (int l = 0; l < k; l++) {
                    if (l == k - 1)
                        summaryString = (summaryString + localTasks.optJSONObject(l).optString("v"));
                    else
                        summaryString = (summaryString + localTasks.optJSONObject(l).optString("v") + " | ");
                }
                // The trailing space separates the bold summary from the fragment appended next.
                AppHelper.appendBold(stringBuilder, summaryString + " ");
                return;
            }
        }
        AppHelper.appendBold(stringBuilder, data.optString("repId") + " ");
    }
}
