package mobi.calrono.app.feeds;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class CommentDeleteCallback implements ResponseCallback {
	final CommentDeleteClickListener owner;

	CommentDeleteCallback(final CommentDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(String message, int code) {
		// Only a 200 reply whose body has success true removes the comment locally; the task saves
		// the list once the comment is out of it. Any other reply is ignored.
		if (code == HttpURLConnection.HTTP_OK) {
			JSONObject data = AppHelper.parseJsonObject(message);
			if (data.optBoolean("success")) {
				owner.owner
						.new RemoveCommentTask()
						.execute(
								data.optJSONObject("result").optString("_id"));
			}
		}
	}
}
