/*
 * Drives one button that either clears the "commented by" filter or opens its user picker.
 */
package mobi.calrono.app;

import android.view.View;

class CommentedByClearListener implements View.OnClickListener {
    final FilterActivity activity;

    CommentedByClearListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or empty selection counts as "nothing chosen", so the click opens the picker
        // instead of clearing.
        if (this.activity.commentedByUsers != null
                && this.activity.commentedByUsers.length() > 0) {
            this.activity.clearCommentedBy();
        } else {
            this.activity.openCommentedByPicker();
        }
    }
}
