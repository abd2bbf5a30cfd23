/*
 * Opens the detail screen for a tapped feed item, chosen by the item's type: posts open
 * FeedItemDetail, events open EventDetails and polls open PollDetailsActivity. Each launch passes
 * the item's JSON and position and waits for a result. Taps before the adapter is ready do
 * nothing, and so do items without an _id and items of any other type.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class FeedItemClickListener implements View.OnClickListener {
	final FeedAdapter owner;

	FeedItemClickListener(final FeedAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		if (!owner.ready) {
			return;
		}

		// The tag holds the item's index. Items are read from both feedActivity.feedAdapter.items
		// and owner.items, and both must refer to the same array for the extras to match the item
		// that was checked.
		int position = Integer.parseInt(view.getTag().toString());
		if (owner.feedActivity.feedAdapter.items.optJSONObject(position).has(
				"_id")) {
			if (owner.feedActivity.feedAdapter.items.optJSONObject(position)
					.optString("type").equals("post")) {
				Intent intent = new Intent(owner.feedActivity,
						FeedItemDetail.class);
				intent.putExtra("accountDetailsDto",
						owner.feedActivity.accountDetails.toString());
				intent.putExtra("data",
						owner.items.optJSONObject(position).toString());
				intent.putExtra("_id", owner.items.optJSONObject(position).optString("_id"));
				intent.putExtra("position", position);
				// Only the post screen also gets the adapter's active flag and the voter ids as
				// text.
				intent.putExtra("isProfileSectionEnabled", owner.active);
				intent.putExtra("status", owner.voterIds.toString());
				// Posts and polls share TYPE_TWO_IMAGES as request code and events use TYPE_POLL.
				// These adapter constants act as request codes here, so result handling can tell
				// events apart from posts and polls, but not posts from polls.
				owner.feedActivity.startActivityForResult(intent,
						FeedAdapter.TYPE_TWO_IMAGES);
			} else if (owner.feedActivity.feedAdapter.items
					.optJSONObject(position).optString("type").equals("event")) {
				// Unlike posts and polls, the event intent carries no _id extra.
				Intent intent = new Intent(owner.feedActivity, EventDetails.class);
				intent.putExtra("data",
						owner.items.optJSONObject(position).toString());
				intent.putExtra("position", position);
				intent.putExtra("accountDetailsDto",
						owner.feedActivity.accountDetails.toString());
				owner.feedActivity.startActivityForResult(intent,
						FeedAdapter.TYPE_POLL);
			} else if (owner.feedActivity.feedAdapter.items
					.optJSONObject(position).optString("type").equals("poll")) {
				Intent intent = new Intent(owner.feedActivity,
						PollDetailsActivity.class);
				intent.putExtra("data",
						owner.items.optJSONObject(position).toString());
				intent.putExtra("_id", owner.items.optJSONObject(position).optString("_id"));
				intent.putExtra("position", position);
				intent.putExtra("accountDetailsDto",
						owner.feedActivity.accountDetails.toString());
				owner.feedActivity.startActivityForResult(intent,
						FeedAdapter.TYPE_TWO_IMAGES);
			}
		}
	}
}
