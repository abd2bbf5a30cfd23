/*
 * Deletes a comment chosen in the comment list, then hides the current dialog. App comments go
 * through the activity's sendComment with the delete flag set. Other comments are deleted by a
 * server request in mode 1 to a URL built from the account, user, feed and comment ids.
 * CommentDeleteCallback handles that request's reply.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class CommentDeleteClickListener implements View.OnClickListener {
	final CommentListAdapter owner;
	final JSONObject comment;

	CommentDeleteClickListener(final CommentListAdapter owner,
			final JSONObject comment) {
		this.owner = owner;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (owner.commentsActivity.appComment) {
			owner.commentsActivity.sendComment(comment.optString("_id"), true);

		} else {
			JSONObject request = new JSONObject();
			// Example: account a, user u, feed f and comment c give websiteUrl +
			// feeds/a/u/f/comment/c/delete/.
			AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl
					+ "feeds/" + owner.commentsActivity.accountDetails.optString("accountId") + "/"
							+ owner.commentsActivity.accountDetails.optString("userId") + "/"
					+ owner.commentsActivity.feedId + "/comment/"
					+ comment.optString("_id") + "/delete/");
			ServerRequestTask deleteTask = new ServerRequestTask(
					owner.commentsActivity.getApplicationContext(),
					new CommentDeleteCallback(this), 1, owner.commentsActivity.accountDetails.optString("accountId"));
			deleteTask.execute(request);
		}
		// The dialog is hidden on both branches right away, without waiting for the server.
		FeedUtils.currentDialog.hide();
	}
}
