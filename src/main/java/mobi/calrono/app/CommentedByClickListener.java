/*
 * Click listener that forwards each tap to FilterActivity.openCommentedByPicker on the activity it
 * was built with.
 */
package mobi.calrono.app;

import android.view.View;

class CommentedByClickListener implements View.OnClickListener {

    final FilterActivity activity;

    CommentedByClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCommentedByPicker();
    }
}
