/*
 * Builds the content of a message push notification that gathers the unread messages for an
 * account. The constructor appends the incoming message to a stack that is kept as a JSON string
 * in per-account shared preferences, skipping it if its id is already there, and then collects the
 * distinct conversation ids of the whole stack. getBody lists the stacked messages, getSummary
 * counts them, and getIntent opens the inbox when several conversations are involved or the single
 * conversation otherwise.
 */
package mobi.calrono.app.systemapps.messaging.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;

import java.util.LinkedHashSet;
import java.util.Set;

import mobi.calrono.app.NotificationType;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.systemapps.messaging.DetailedConversation;
import mobi.calrono.app.systemapps.messaging.MessagesInbox;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageNotificationBuilder extends NotificationContent {

	/**
	 * Set only when a current account id exists; addToStack relies on both this and the editor.
	 */
	SharedPreferences prefs;

	SharedPreferences.Editor prefsEditor;

	/**
	 * Stays empty when no current account id is set, so the body and the summary come out empty.
	 */
	JSONArray stack = new JSONArray();

	/**
	 * Holds the distinct conversation ids across the stack in first-seen order; its size picks the
	 * intent and the summary wording.
	 */
	Set<String> conversationIds = new LinkedHashSet<String>();

	public MessageNotificationBuilder(Context context, JSONObject json) {
		super(context, NotificationType.MESSAGES.toString(), json, true);

		// Without a current account id nothing is stacked and the stack stays empty. The
		// preferences file is keyed by the payload's accountId, not by the id checked here.
		String id = DataCache.getString(context, "currentAccountId");
		if (id != null && !id.equals("")) {
			prefs = context.getSharedPreferences("messages_preferences_" + data.optString("accountId"), Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
			addToStack();
		}
	}

	@Override
	public String getType() {
		return "messages";
	}

	private void addToStack() {
		String userName = data.optJSONObject("by").optString("name");
		String message = data.optString("text", null);
		String conversationId = data.optString("conversation_id");

		JSONArray messageIds = data.optJSONArray("message_ids");
		// The last entry of message_ids identifies the message: with ids a and b, b is stored as
		// _id and used to detect repeats.
		String messageId = (String) messageIds.optString(messageIds.length() - 1);


		String stackString = prefs.getString("notification_messages_stack_preference", null);
		// No stored stack means this is the first unread message for the account.
		if (stackString == null) {
			stack = new JSONArray();
		} else {
			stack = AppHelper.parseJsonArray(stackString);
		}

		boolean alreadyIncludesMessage = false;
		for (int i = 0; i < stack.length(); i++) {
			if (messageId.equals(stack.optJSONObject(i).optString("_id"))) {
				alreadyIncludesMessage = true;
				break;
			}
		}

		if (!alreadyIncludesMessage) {
			JSONObject m = new JSONObject();
			AppHelper.putJsonValue(m, "name", userName);
			AppHelper.putJsonValue(m, "text", message);
			AppHelper.putJsonValue(m, "_id", messageId);
			AppHelper.putJsonValue(m, "conversation_id", conversationId);
			stack.put(m);
			prefsEditor.putString("notification_messages_stack_preference", stack.toString());
			// commit writes synchronously, so a following push for the same account reads this
			// stack.
			prefsEditor.commit();
		}

		// Filled whether or not a new message was added. The set drops repeats, so conversations A,
		// A, B count as 2.
		for (int i = 0; i < stack.length(); i++) {
			String conversation_id = stack.optJSONObject(i).optString("conversation_id");
			conversationIds.add(conversation_id);
		}
	}

	@Override
	public SpannableStringBuilder getBody() {
		SpannableStringBuilder body = new SpannableStringBuilder();
		for (int i = 0; i < stack.length(); i++) {
			JSONObject eachMessageObject = stack.optJSONObject(i);

			AppHelper.appendBold(body, eachMessageObject.optString("name"));

			body.append(": ");

			// A message with empty text is shown as the word image.
			if (eachMessageObject.optString("text").equals("")) {
				body.append("image");
			} else {
				body.append(eachMessageObject.optString("text"));
			}

			// A newline separates the entries, but none follows the last one.
			if (i != stack.length() - 1) {
				body.append("\n");
			}
		}
		return body;
	}

	@Override
	public Intent getIntent() {
		Intent intent = null;
		JSONObject accountDetails = AppHelper.buildAccountPayload(context, data.optString("accountId"));

		// Zero or one distinct conversation falls through to the conversation screen, which uses
		// the incoming payload's sender and conversation id.
		if (conversationIds.size() > 1) {  //more than 1 conversation(s)

			intent = new Intent(context, MessagesInbox.class);
		} else {
			intent = new Intent(context, DetailedConversation.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("user", data.optJSONObject("by").toString());
			intent.putExtra("conversation_page_entry_point", "entry_point_notification");
			intent.putExtra("conversation_id", data.optString("conversation_id"));
		}

		intent.putExtra("accountDetailsDto", accountDetails.toString());

		return intent;
	}

	@Override
	public SpannableStringBuilder getSummary() {
		if (stack.length() > 1) {
			SpannableStringBuilder summary = new SpannableStringBuilder();
			// Three messages across two conversations yield "3 new messages from 2 users"; with
			// one conversation the "from" part is left out.
			AppHelper.appendBold(summary, stack.length() + "");
			summary.append(" new messages");

			if (conversationIds.size() > 1) {
				summary.append(" from ");

				AppHelper.appendBold(summary, conversationIds.size() + "");

				summary.append(" users");
			}
			return summary;
		} else {
			// With one stacked message, or none, the full body is shown instead of a count.
			return getBody();
		}
	}

}
