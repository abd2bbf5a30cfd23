/*
 * Click handler that opens the owning CommentHolder's comment dialog, which returns early when the
 * comment is blank.
 */
package mobi.calrono.app.timeline;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final CommentHolder holder;

    CommentClickListener(CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.showCommentDialog();
    }
}
