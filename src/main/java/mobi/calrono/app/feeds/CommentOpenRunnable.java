/*
 * Runs after the comment icon animation has started and opens the comments screen for the tapped
 * feed item. It passes the account, position, comment count, item id and a disabled flag, and asks
 * for a result.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class CommentOpenRunnable implements Runnable {
	final CommentClickListener owner;
	final View view;
	final int commentCount;

	CommentOpenRunnable(final CommentClickListener owner, final View view,
			final int commentCount) {
		this.owner = owner;
		this.view = view;
		this.commentCount = commentCount;
	}

	@Override
	public void run() {
		// The view's tag holds the item's index in the adapter's items array.
		int position = Integer.parseInt(view.getTag().toString());
		// Items without an _id are skipped, and no screen opens.
		if ((owner.owner.feedActivity.feedAdapter.items.optJSONObject(position)
				.has("_id"))
				&& (owner.owner.feedActivity.feedAdapter.items
						.optJSONObject(position).has("_id"))) {
			Intent intent = new Intent(owner.owner.feedActivity,
					FeedCommentsActivity.class);
			intent.putExtra("accountDetailsDto",
					owner.owner.feedActivity.accountDetails.toString());
			intent.putExtra("position", position);
			intent.putExtra("comment_count", commentCount);
			intent.putExtra("_id",
					owner.owner.feedActivity.feedAdapter.items.optJSONObject(
							position).optString("_id"));
			if (owner.owner.items.optJSONObject(position).optBoolean(
					"disabled"))
				intent.putExtra("disabled", true);
			
			// TYPE_SINGLE_IMAGE serves as the request code, so the feed activity receives the
			// comments screen's result under that code.
			owner.owner.feedActivity.startActivityForResult(intent,
					FeedAdapter.TYPE_SINGLE_IMAGE);
		}
	}
}
