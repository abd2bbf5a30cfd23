/*
 * Deletes the feed item once the user confirms, using the adapter and position held by the menu
 * listener that created it.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final FeedMenuItemClickListener parent;

    DeleteConfirmListener(FeedMenuItemClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(View view) {
        parent.owner.deleteItem(parent.position);
    }
}
