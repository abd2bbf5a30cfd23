/*
 * Click handler tied to one adapter row: it opens the post menu at that position only when the
 * adapter reports the row as the owner's.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class ItemClickListener implements View.OnClickListener{

    final FeedAdapter owner;
    final int position;

    ItemClickListener(FeedAdapter owner, int position)
    {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.isOwner(position)) {
            owner.showPostMenu(view, position);
        }
    }

}
