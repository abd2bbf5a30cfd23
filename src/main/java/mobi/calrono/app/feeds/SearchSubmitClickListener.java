/*
 * Opens the follow list from the home screen only when the subtitle shows a count other than empty
 * or 0. A tap on a zero count does nothing.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class SearchSubmitClickListener implements View.OnClickListener {
	final FeedHomeActivity activity;

	SearchSubmitClickListener(final FeedHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.subtitleView.getText().toString().trim().equals("")
				&& !(activity.subtitleView.getText().toString().trim()
						.equals("0"))) {
			activity.openFollowList(false, true);
		}
	}
}
