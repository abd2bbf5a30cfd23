/*
 * Adapts MessageNotificationBuilder to the BaseNotification hooks. The push bundle's message
 * string is parsed into JSON and the builder is created at once, so the message is stacked during
 * construction. Big text, content text and intent are delegated to the builder, while the title
 * comes from MessageUtil.inboxTitle.
 */
package mobi.calrono.app.systemapps.messaging.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.gcm.handlers.BaseNotification;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.systemapps.messaging.MessageUtil;

import org.json.JSONObject;

public class MessageNotificationWrapper extends BaseNotification {
	private NotificationContent builder;

	public MessageNotificationWrapper(long requestId, Context context, Bundle data) {
		super(requestId, context, data);
		JSONObject payload = AppHelper.parseJsonObject(data.getString("message"));
		builder = new MessageNotificationBuilder(context, payload);
	}

	@Override
	protected SpannableStringBuilder getBigText() {
		return builder.getBody();
	}

	@Override
	protected Intent getIntent() {
		return builder.getIntent();
	}

	@Override
	protected SpannableStringBuilder getContentText() {
		return builder.getSummary();
	}

	@Override
	protected String getTitle() {
		return MessageUtil.inboxTitle;
	}
}
