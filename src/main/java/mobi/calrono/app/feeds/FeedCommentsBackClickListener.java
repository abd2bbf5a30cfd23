/*
 * Handles the back control on the comments screen by storing result data first, then closing at
 * once when the comment box holds only whitespace, or else asking whether to discard the draft.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class FeedCommentsBackClickListener implements View.OnClickListener {
    final FeedCommentsActivity activity;

    FeedCommentsBackClickListener(FeedCommentsActivity feedCommentsActivity) {
        this.activity = feedCommentsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.putResultData();
        if (this.activity.commentText.getText().toString().trim().equals("")) {
            this.activity.finish();
        } else {
            FeedUtils.showDiscardDialog(this.activity);
        }
    }
}
