/*
 * Handles a new message push by broadcasting the parsed message to the app's own package under
 * new_message_notification_action. It then shows a notification unless the conversation screen is
 * visible on that same conversation.
 */
package mobi.calrono.app.systemapps.messaging.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.handlers.NotificationHandler;
import mobi.calrono.app.systemapps.messaging.DetailedConversation;

import org.json.JSONObject;

public class NewMessagePushReceiver extends NotificationHandler {

	public NewMessagePushReceiver(Context context) {
		super(context);
	}

	@Override
	public void handle(long requestId, Bundle data) {
		JSONObject message = AppHelper.parseJsonObject(data.getString("message"));

		// A message extra that does not parse to JSON leads to neither a broadcast nor a
		// notification.
		if (message != null) {
			Intent i = new Intent();
			i.setPackage(context.getPackageName());
			i.putExtra("new_message_json", message.toString());
			i.setAction("new_message_notification_action");
			context.sendBroadcast(i);

			if (!DetailedConversation.isVisible || !message.optString("conversation_id").equals(DetailedConversation.currentConversationId)) {
				new MessageNotificationWrapper(requestId, context, data).show();
			}
		}
	}
}
