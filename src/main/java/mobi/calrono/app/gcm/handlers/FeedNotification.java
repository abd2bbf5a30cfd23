/*
 * Turns a feed push payload, a JSON object keyed by "action", into notification text and a launch
 * intent. The constructor fills the list of supported actions and reads the action. Only when the
 * action is supported does it run parseData, which sets the actor ("by"), the target ("on"), the
 * author, and whether the post belongs to the cached current user. getBody builds the full message
 * and getSummary a shorter one; both hand event actions and unmatched actions to
 * appendEventChange. getIntent picks the screen through getActivityClass and attaches account and
 * payload extras. The text and routing methods read actor and target, which only parseData sets,
 * so they rely on the constructor having parsed a supported action.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.StreamUtils;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedItemDetail;
import mobi.calrono.app.feeds.PollDetailsActivity;
import mobi.calrono.app.feedsV2.ChannelDetailsActivity;
import mobi.calrono.app.feedsV2.EventDetailsActivity;
import mobi.calrono.app.feedsV2.GroupsListActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.UserProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedNotification extends NotificationContent {
    /**
     * Actions for which no intent is built.
     */
    public static final List<String> ignoredActions = Arrays.asList(
        "event_removed"
    );
	/**
	 * Filled once per instance by the constructor and only queried with contains, so order and
	 * repeated entries do not change the result.
	 */
	private final ArrayList<String> supportedActions = new ArrayList<>();
    private String payloadAction;
	/**
	 * The payload's "by" object; its "name" is shown in bold and its optional "count" drives the
	 * "and N others" wording in appendOthersSuffix.
	 */
	private JSONObject actor;
    /**
     * The payload's "on" value, the kind of item acted on. It is compared case-insensitively with
     * "poll" and "event" to choose a screen, and appended verbatim to like and comment text.
     */
    private String target;
    /**
     * Never null after parseData: a missing "author" is replaced by an empty object, so
     * optString("name") yields an empty string.
     */
    private JSONObject author;
	/**
	 * True only when the author's "_id" equals the cached current user's "userid"; stays false
	 * when the payload has no author.
	 */
	private boolean isOwnPost;
    /**
     * The list must be filled before isSupported runs, because isSupported only checks membership
     * in it.
     */
    public FeedNotification(Context context, JSONObject data, boolean isVisible) {
        super(context, "feed", data, isVisible);
        supportedActions.add("liked");
        supportedActions.add("liked_in_group");
		supportedActions.add("liked_in_channel");
        supportedActions.add("commented");
		supportedActions.add("commented_in_channel");
        supportedActions.add("commented_in_group");
		supportedActions.add("posted_in_group");
		supportedActions.add("posted_in_event");
        supportedActions.add("followed");
        supportedActions.add("followed_channel");
        supportedActions.add("admin_of_channel");
        supportedActions.add("invited_to_channel");
        supportedActions.add("added_to_channel");
        supportedActions.add("added_to_group");
        supportedActions.add("invited_to_event");
        supportedActions.add("invited_to_event_in_channel");
        supportedActions.add("invited_to_poll_in_channel");
        supportedActions.add("invited_to_poll_in_event");
        supportedActions.add("invited_to_event_in_group");
        supportedActions.add("admin_of_group");
        supportedActions.add("mentioned");
        supportedActions.add("mentioned_in_comment");
        supportedActions.add("mentioned_in_group");
        supportedActions.add("mentioned_in_channel");
        supportedActions.add("mentioned_in_event");

        supportedActions.add("invited_to_poll");
        supportedActions.add("poll_reminder");
        supportedActions.add("poll_expired");

        supportedActions.add("event_reminder");
        supportedActions.add("event_removed");
        supportedActions.add("event_updated");
        supportedActions.add("event_cancelled");
		supportedActions.add("event_team_user_action");

        supportedActions.add("posted_in_channel");
        supportedActions.add("liked_in_channel");
        supportedActions.add("commented_in_channel");

        // optString turns a missing key into an empty string, which is not in the list, so such
        // payloads skip parseData and fall to the default branches.
        payloadAction = this.data.optString("action");
        // When the action is unsupported, actor, target and author all stay null.
        if (isSupported()) {
            parseData();
        }
    }

    /**
     * Maps the action to the screen opened from the notification. Post-style actions route by
     * target; for example "commented" with "on" set to "Poll" opens PollDetailsActivity, because
     * the check ignores case. Any action not listed here, such as an empty one, opens
     * StartActivity.
     */
    private Class getActivityClass(Intent feedIntent) {
        switch (payloadAction) {
			case "liked":
			case "liked_in_group":
			case "liked_in_channel":
			case "commented":
			case "commented_in_channel":
			case "commented_in_group":
			case "posted_in_group":
			case "mentioned":
			case "mentioned_in_comment":
			case "mentioned_in_group":
			case "mentioned_in_channel":
			case "posted_in_channel":
			case "posted_in_event":
			case "mentioned_in_event":
				// When "on" is absent, target is an empty string, so neither check matches and the
				// item detail screen is used.
				if (target.equalsIgnoreCase("poll")) {
					return PollDetailsActivity.class;
				}
				if (target.equalsIgnoreCase("event")) {
					return EventDetailsActivity.class;
				}
				return FeedItemDetail.class;
			case "followed":
                return UserProfileActivity.class;
            case "followed_channel":
            case "admin_of_channel":
            case "invited_to_channel":
                return ChannelDetailsActivity.class;
            case "added_to_channel":
                return ChannelDetailsActivity.class;
			case "invited_to_event_in_group":
			case "invited_to_event_in_channel":
			case "invited_to_event":
			case "event_team_user_action":
                return EventDetailsActivity.class;
            case "added_to_group":
            case "admin_of_group":
                // The only case that writes to the passed intent. getIntent calls this method
                // inside setClass, so the extra is set before the other extras.
                feedIntent.putExtra("name", data.optString("group_name"));
                return GroupsListActivity.class;

            case "invited_to_poll":
            case "poll_reminder":
            case "poll_expired":
			case "invited_to_poll_in_channel":
			case "invited_to_poll_in_event":
				return PollDetailsActivity.class;
            case "event_reminder":
            case "event_updated":
            case "event_cancelled":
                return EventDetailsActivity.class;
            default:
                return StartActivity.class;
        }
    }

    @Override
    public SpannableStringBuilder getBody() {
		// Reads the same "action" key as payloadAction.
		String action = data.optString("action");
        SpannableStringBuilder message = new SpannableStringBuilder();
        switch(action) {
            case "liked":
			case "liked_in_group":
			case "liked_in_channel":
                return buildLikeMessage(true);
            case "commented":
			case "commented_in_group":
			case "commented_in_channel":
                return buildLikeMessage(false);
            case "mentioned_in_comment":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(" has mentioned you in a comment");
                return message;
            case "mentioned":
			case "mentioned_in_group":
			case "mentioned_in_event":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(" has mentioned you in a post");
                return message;
			case "mentioned_in_channel":
				message.append("You have been mentioned in a post");
				return message;
			case "added_to_group":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(" has added you to ");
                AppHelper.appendBold(message, data.optString("group_name"));
                message.append(" group");
                return message;
			case "invited_to_event":
			case "invited_to_event_in_group":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(" has invited you to ");
                AppHelper.appendBold(message, data.optString("event_name"));
                message.append(" event");
                return message;
			case "invited_to_event_in_channel":
                message.append(" You have been invited to ");
                AppHelper.appendBold(message, data.optString("event_name"));
                message.append(" event");
                message.append(" by ");
                AppHelper.appendBold(message, data.optString("channel_name"));
                message.append(" channel");
                return message;
            case "followed":
                AppHelper.appendBold(message, actor.optString("name"));
                // With a "count" of 3 in the actor object, this yields "X and 2 others are
                // following you"; with no count it yields "X is following you".
                appendOthersSuffix(message, "are", "is");
                message.append(" following you");
                return message;
            case "followed_channel":
                AppHelper.appendBold(message, actor.optString("name"));
                appendOthersSuffix(message, "are", "is");
                message.append(" following ");
                AppHelper.appendBold(message, data.optString("channel_name"));
                message.append(" channel");
                return message;
            case "invited_to_channel":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(" has invited you to ");
                AppHelper.appendBold(message, data.optString("channel_name"));
                message.append(" channel");
                return message;
			case "event_team_user_action":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(" has taken an action on your behalf for the ");
                AppHelper.appendBold(message, data.optString("event_name"));
                message.append(" event");
                return message;
			case "added_to_channel":
				message.append("You have been added to ");
				AppHelper.appendBold(message, data.optString("channel_name"));
				message.append(" channel");
				return message;
            // app_name and end_date are each added only when present. Unlike poll_reminder,
            // end_date is shown exactly as received.
            case "invited_to_poll":
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(context.getString(R.string.has_invited_you_to));
                String content = data.optString("app_name");
                if (!content.equals("")) {
                    message.append(" - ");
                    AppHelper.appendBold(message, content);
                }
                content = data.optString("end_date");
                if (!content.equals("")) {
                    message.append(context.getString(R.string.expires_on));
                    message.append(content);
                }
                return message;
			case "invited_to_poll_in_channel":
				message.append(context.getString(R.string.invited_to_poll_in_notification_msg));
                AppHelper.appendBold(message, " " + data.optString("channel_name"));
                message.append(" channel");
				return message;
			case "invited_to_poll_in_event":
				message.append(context.getString(R.string.invited_to_poll_in_notification_msg));
                AppHelper.appendBold(message, " " + data.optString("event_name"));
                message.append(" event");
				return message;
			case "poll_reminder":
                message.append(context.getString(R.string.reminder_to_vote));
                content = data.optString("app_name");
                if (!content.equals("")) {
                    AppHelper.appendBold(message, content);
                }
                // Converts a server-format end date into the "dd MMM,yyyy hh:mm a" display form
                // before it is shown.
                String endDate = ServerDateUtils.convertDateFormat(data.optString("end_date"), "dd-MM-yyyy HH:mm:ss", "dd MMM,yyyy hh:mm a");
			    // When the first conversion yields null or an empty string, the value is tried
			    // again as if it were already in display form. If that also yields nothing, no
			    // expiry text is added.
			    if (endDate != null && !endDate.equals("")) {
                    message.append(context.getString(R.string.expires_on));
			        message.append(endDate);
                } else {
                    // Fall back to an end date that is already in display format
                    endDate = ServerDateUtils.convertDateFormat(data.optString("end_date"), "dd MMM,yyyy hh:mm a", "dd MMM,yyyy hh:mm a");
                    if (endDate != null && !endDate.equals("")) {
                        message.append(context.getString(R.string.expires_on));
                        message.append(endDate);
                    }
                }
                return message;
            case "poll_expired":
                message.append(context.getString(R.string.poll_result_available));
                content = data.optString("app_name");
                if (!content.equals("")) {
                    message.append(" - ");
                    AppHelper.appendBold(message, content);
                }
                return message;
			case "admin_of_channel":
				message.append("You have been made the admin of ");
				AppHelper.appendBold(message, data.optString("channel_name"));
				message.append(" channel by ");
				AppHelper.appendBold(message, actor.optString("name"));
				return message;
            case "admin_of_group":
                message.append("You have been made the admin of ");
				AppHelper.appendBold(message, data.optString("group_name"));
				message.append(" group by ");
				AppHelper.appendBold(message, actor.optString("name"));
                return message;
			case "posted_in_channel":
				message.append("New post");
				message.append(" in ");
				AppHelper.appendBold(message, data.optString("channel_name"));
				message.append(" channel");
				return message;
			case "posted_in_event":
				message.append("New post by ");
				AppHelper.appendBold(message, actor.optString("name"));
				message.append(" in ");
				AppHelper.appendBold(message, data.optString("event_name"));
				message.append(" event");
				return message;
			case "posted_in_group":
				message.append("New post by ");
				AppHelper.appendBold(message, actor.optString("name"));
				message.append(" in ");
				AppHelper.appendBold(message, data.optString("group_name"));
				message.append(" group");
				return message;
            // Shows the payload's "title", or the shared default feed title when the payload has
            // none.
            case "other":
                message.append(data.optString("title", AppConstants.feedNotificationTitle));
                return message;
            default:
                // Event actions and anything unknown go here; appendEventChange writes the default
                // feed title for actions it doesn't recognise.
                return appendEventChange(message, action);
        }
    }

    @Override
    public Intent getIntent() {
        JSONObject currentData = AppHelper.buildAccountPayload(context, data.optString("accountId"));
        Intent feedIntent = null;
        if (!ignoredActions.contains(payloadAction)) {
            feedIntent = new Intent();
            feedIntent.setClass(context, getActivityClass(feedIntent));
            // The receiving screen gets the account as a JSON string, a flag marking a
            // notification launch, and the whole payload as a string from which to read ids.
            feedIntent.putExtra("accountDetailsDto", currentData.toString());
            feedIntent.putExtra("notification", true);
            feedIntent.putExtra("notification_data", data.toString());
        }
        return feedIntent;
    }

    @Override
    public SpannableStringBuilder getSummary() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        switch(payloadAction) {
            case "liked":
			case "liked_in_group":
			case "liked_in_channel":
                // A separate builder that starts empty, just like text, so using it in place of
                // text makes no difference to the output.
                SpannableStringBuilder message = new SpannableStringBuilder();
                AppHelper.appendBold(message, actor.optString("name"));
                message.append(context.getString(R.string.has_liked));
                if (isOwnPost) {
                    AppHelper.appendBold(message, context.getString(R.string.your));
                } else {
                    AppHelper.appendBold(message, author.optString("name"));
                    message.append("'s ");
                }
                message.append(target);
                return message;
            case "commented":
			case "commented_in_group":
			case "commented_in_channel":
                // For the user's own post the resource string carries the "commented on your"
                // wording. For anyone else's post the text names the author with a possessive.
                if (isOwnPost) {
                    AppHelper.appendBold(text, actor.optString("name"));
                    text.append(context.getString(R.string.has_commented_on_your)).append(target);
                } else {
                    AppHelper.appendBold(text, actor.optString("name"));
                    text.append(" has also commented on ");
                    AppHelper.appendBold(text, author.optString("name"));
                    text.append("'s ").append(target);
                }
                return text;
            case "mentioned_in_comment":
                AppHelper.appendBold(text, actor.optString("name"));
                text.append(" has mentioned you in a comment");
                return text;
			case "mentioned":
			case "mentioned_in_group":
			case "mentioned_in_channel":
			case "mentioned_in_event":
                AppHelper.appendBold(text, actor.optString("name"));
                text.append(" has mentioned you in a post");
                return text;
			case "invited_to_event":
			case "invited_to_event_in_group":
			case "invited_to_event_in_channel":
                text.append("Invitation to join ");
                AppHelper.appendBold(text, data.optString("event_name"));
                text.append(" event");
                return text;
			case "invited_to_channel":
				text.append("Invitation to follow ");
				AppHelper.appendBold(text, data.optString("channel_name"));
				text.append(" channel");
				return text;
            case "invited_to_poll":
                text.append(context.getString(R.string.invitation_to_vote_in));
                String content = data.optString("app_name");
                if (!content.equals("")) {
                    text.append(" - ");
                    AppHelper.appendBold(text, content);
                }
                return text;
            case "poll_reminder":
                text.append(context.getString(R.string.reminder_to_vote));
                content = data.optString("app_name");
                if (!content.equals(""))
                    AppHelper.appendBold(text, content);
                // Input and output patterns are the same, so the end date keeps its server layout
                // here, unlike in the body text.
                content = ServerDateUtils.convertDateFormat(data.optString("end_date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
                if (!content.equals("")) {
                    text.append(context.getString(R.string.expires_on));
                    text.append(content);
                }
                return text;
            case "poll_expired":
                text.append(context.getString(R.string.poll_result_available));
                content = data.optString("app_name");
                if (!content.equals("")) {
                    text.append(" - ");
                    AppHelper.appendBold(text, content);
                }
                return text;
            case "added_to_group":
                text.append("You are added to ");
                AppHelper.appendBold(text, data.optString("group_name"));
                text.append(" group");
                return text;
            case "followed":
                AppHelper.appendBold(text, actor.optString("name"));
                appendOthersSuffix(text, "are", "is");
                text.append(" following you");
                return text;
            case "followed_channel":
                AppHelper.appendBold(text, actor.optString("name"));
                appendOthersSuffix(text, "are", "is");
                text.append(" following ");
                AppHelper.appendBold(text, data.optString("channel_name"));
                text.append(" channel");
                return text;
			case "admin_of_channel":
				text.append("You have been made the admin of ");
				AppHelper.appendBold(text, data.optString("channel_name"));
				text.append(" channel");
				return text;
			case "admin_of_group":
				text.append("You have been made the admin of ");
				AppHelper.appendBold(text, data.optString("group_name"));
				text.append(" group");
				return text;

			case "posted_in_channel":
				text.append("New post in ");
				AppHelper.appendBold(text, data.optString("channel_name"));
				text.append(" channel");
				return text;
			case "posted_in_event":
				text.append("New post in ");
				AppHelper.appendBold(text, data.optString("event_name"));
				text.append(" event");
				return text;
			case "posted_in_group":
				text.append("New post in ");
				AppHelper.appendBold(text, data.optString("group_name"));
				text.append(" group");
				return text;
            default:
                // Same fallback as getBody: event actions and unknown actions go to
                // appendEventChange.
                return appendEventChange(text, payloadAction);
        }
    }

    /**
     * Run by the constructor only for supported actions. After it, author is never null and target
     * is the "on" string, or empty when "on" is absent.
     */
    protected void parseData() {
        actor = data.optJSONObject("by");
        target = data.optString("on");
        author = data.optJSONObject("author");
        if (author == null)
            author = new JSONObject();
        else {
            String authorId = author.optString("_id");
            // The cached user details are stored under "userDetails_" followed by the cached
            // current account id; for an account id "7" the key is "userDetails_7".
            JSONObject userData = DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId"));
            isOwnPost = userData.optString("userid").equals(authorId);
        }
    }

    public boolean isSupported() {
        // A missing action defaults to "other", which is not in the list, so payloads without an
        // action count as unsupported.
        String action = data.optString("action", "other");
        return supportedActions.contains(action);
    }

    /**
     * Builds like text when like is true and comment text otherwise. Actions ending in "channel"
     * or "group" get an " in <name> channel/group" suffix. For example, with actor N, count 2, own
     * post, target "post" and action liked_in_group, the result is "N and 1 other have liked your
     * post in G group".
     */
    SpannableStringBuilder buildLikeMessage(boolean like) {
        SpannableStringBuilder likeMessage = new SpannableStringBuilder();
        if (like) {
            AppHelper.appendBold(likeMessage, actor.optString("name"));
            appendOthersSuffix(likeMessage, "have", "has");
            likeMessage.append(" liked");
            if (isOwnPost) {
                // The spaces sit inside the bold span, so the possessive joins the preceding
                // "liked" and the following target.
                AppHelper.appendBold(likeMessage, " your ");
            } else {
                AppHelper.appendBold(likeMessage, " " + author.optString("name"));
                likeMessage.append("'s ");
            }
            likeMessage.append(target);
			if (payloadAction.endsWith("channel")) {
				likeMessage.append(" in ");
				AppHelper.appendBold(likeMessage, data.optString("channel_name"));
				likeMessage.append(" channel");
			} else if (payloadAction.endsWith("group")) {
				likeMessage.append(" in ");
				AppHelper.appendBold(likeMessage, data.optString("group_name"));
				likeMessage.append(" group");
			}
        } else {
            // Only comments on the user's own post get the count-based "have/has" wording;
            // comments on others' posts always read "has also commented on".
            if (isOwnPost) {
                AppHelper.appendBold(likeMessage, actor.optString("name"));
                appendOthersSuffix(likeMessage, "have", "has");
                likeMessage.append(" commented on");
                AppHelper.appendBold(likeMessage, " your ");
                likeMessage.append(target);
            } else {
                AppHelper.appendBold(likeMessage, actor.optString("name"));
                likeMessage.append(" has also commented on ");
                AppHelper.appendBold(likeMessage, author.optString("name"));
                likeMessage.append("'s ");
                likeMessage.append(target);
            }
			if (payloadAction.endsWith("channel")) {
				likeMessage.append(" in ");
				AppHelper.appendBold(likeMessage, data.optString("channel_name"));
				likeMessage.append(" channel");
			} else if (payloadAction.endsWith("group")) {
				likeMessage.append(" in ");
				AppHelper.appendBold(likeMessage, data.optString("group_name"));
				likeMessage.append(" group");
			}
        }
        return likeMessage;
    }

    /**
     * Reads "count" from the actor, defaulting to 1. Counts of 1 or less append " " plus single. A
     * count of 2 appends " and 1 other " plus many, and a count of 4 appends " and 3 others " plus
     * many.
     */
    private void appendOthersSuffix(SpannableStringBuilder message, String many, String single) {
        int count = actor.optInt("count", 1);
        if (count > 1) {
            message.append(" and " + (count - 1));
            if (count > 2) {
                message.append(" others " + many);
            } else {
                message.append(" other " + many);
            }
        } else {
            message.append(" " + single);
        }
    }

    /**
     * Writes text for the event_* actions and the default feed title for anything else. Both
     * callers pass a newly created, empty builder, so the fixed span offsets below are measured
     * from the start of the message.
     */
    private SpannableStringBuilder appendEventChange(SpannableStringBuilder message, String action) {
        switch (action) {
            case "event_reminder":
                try {
                    message.append("You ");
                    // The day label decides the tense. "today" and "tomorrow" give "have" and
                    // "yesterday" gives "had"; any other label leads to parsing start_date and
                    // comparing it with the current time.
                    String dateLabel = DateFormatter.formatDayLabel(data.optString("start_date"));
                    if (dateLabel.equalsIgnoreCase("today") || dateLabel.equalsIgnoreCase("tomorrow"))
                        message.append("have ");
					else if (dateLabel.equalsIgnoreCase("yesterday"))
						message.append("had ");
                    else {
                        // This parse uses the default locale, and a ParseException from it is
                        // handled by the first catch below.
                        Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(data.optString("start_date"));
                        Calendar newCal = Calendar.getInstance();
                        newCal.setTime(new Date());
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        if (newCal.after(cal)) {
                            message.append("had ");
                        } else {
                            message.append("have ");
                        }
                    }
                    AppHelper.appendBold(message, data.optString("event_name"));
                    // Relative labels read "to attend today at"; any other label reads "to attend
                    // on <label> at".
                    if (dateLabel.equalsIgnoreCase("today") || dateLabel.equalsIgnoreCase("tomorrow") || dateLabel.equalsIgnoreCase("yesterday"))
                        message.append(" event to attend ");
                    else
                        message.append(" event to attend on ");
                    message.append(dateLabel + " at ");
                    DateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                    DateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);

                    // The raw start_date string is appended in bold after "at".
                    AppHelper.appendBold(message, data.optString("start_date"));

                } catch (ParseException e) {
                    e.printStackTrace();
                    // Clears the partly written sentence so the fallback text is not appended
                    // after it; the fallback shows start_date as received.
                    message.delete(0, message.length());
                    message.append("You have ");
                    AppHelper.appendBold(message, data.optString("event_name"));
                    message.append(" event to attend on " + data.optString("start_date"));
                } catch (Exception e) {
                    // Any other exception, for example from formatting the day label, replaces
                    // everything with a generic "Event reminder".
                    message.delete(0, message.length());
                    message.append("Event reminder");
                }
                return message;
            case "event_removed":
                message.append("Event ");
                message.append(data.optString("event_name"));
                // Offset 6 is the length of "Event ", and the end adds the name's length, so only
                // the event name is bold.
                message.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + data.optString("event_name").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.append(" has been removed");
                return message;
            case "event_cancelled":
                message.append("Event ");
                message.append(data.optString("event_name"));
                message.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + data.optString("event_name").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.append(" has been cancelled");
                return message;
            case "event_updated":
                message.append("Event ");
                // The trailing space is added after the name but falls outside the bold span,
                // because the span length counts only the name.
                message.append(data.optString("event_name") + " ");
                message.setSpan(new StyleSpan(Typeface.BOLD), 6, 6 + data.optString("event_name").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each change object carries "lbl" (the field's display label), "key" (the field
                // id) and "to" (the new value).
                JSONArray changes = data.optJSONArray("changes");
                if (changes.length() > 0) {
					int i;
					// A single change reads "Event E <label> has been updated to <value>".
					// start_date and end_date values are reformatted into "dd-MMM hh:mm a"; other
					// values are shown as received.
					if (changes.length() == 1) {
						JSONObject change = changes.optJSONObject(0);
                        message.append(change.optString("lbl"));
                        message.append(" has been updated to ");
						if (change.optString("key").equals("start_date")) {
							DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                            DateFormat targetFormat = new SimpleDateFormat("dd-MMM hh:mm a", Locale.US);
                            AppHelper.appendBold(message, StreamUtils.convertDateFormat("dd-MM-yyyy HH:mm:ss",
                                    "dd-MMM hh:mm a", change.optString("to")));
                        } else if (change.optString("key").equals("end_date")) {
                        	AppHelper.appendBold(message, StreamUtils.convertDateFormat("dd-MM-yyyy HH:mm:ss",
                                    "dd-MMM hh:mm a", change.optString("to")));
                        }
						else
						AppHelper.appendBold(message, change.optString("to"));
						// The early return keeps the plural " have been updated" suffix off the
						// single-change text.
						return message;
					} else {
						// The loop bolds every label except the last, each followed by ", ". When
						// it ends, i equals the last index, so three labels A, B and C give "A, B,
						// C have been updated".
						for (i = 0; i < changes.length() - 1; i++) {
							JSONObject change = changes.optJSONObject(i);
							AppHelper.appendBold(message, change.optString("lbl") + ", ");
						}
						AppHelper.appendBold(message, changes.optJSONObject(i).optString("lbl"));
					}
					message.append(" have been updated");
                } else {
                    // An empty changes array leaves just "Event E  has been updated".
                    message.append(" has been updated");
                }
                return message;
            default:
                // Unknown actions show the app's shared default feed title.
                message.append(AppConstants.feedNotificationTitle);
                return message;
        }
    }

    @Override
    public String getType() {
        return "activity";
    }
}
