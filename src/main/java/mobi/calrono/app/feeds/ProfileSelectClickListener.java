/*
 * Chooses where a new post goes. If the post does not target the profile, it switches it to the
 * profile. Otherwise it opens GlobalSearchFragmentActivity with action select, and the result
 * comes back to the post under REQUEST_SHARE.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class ProfileSelectClickListener implements View.OnClickListener {
	final NewPost post;

	ProfileSelectClickListener(final NewPost newPost) {
		this.post = newPost;
	}

	@Override
	public void onClick(View v) {

		if (!post.postedIn.equals("profile")) {
			post.switchToProfile();
		} else {

			Intent intent = new Intent(post,
					GlobalSearchFragmentActivity.class);
			intent.putExtra("action", "select");
			post.startActivityForResult(intent, post.REQUEST_SHARE);

		}
	}
}
