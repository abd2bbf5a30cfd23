/*
 * Handles taps in a comment's popup menu, holding the comment JSON and its row position. The
 * delete item asks the adapter to confirm deletion, and the disable_activities item opens the
 * adapter's editor with that comment and position.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener{

    final CommentListAdapter owner;
    final JSONObject item;
    final int position;

    PopupMenuItemListener(CommentListAdapter owner, JSONObject item, int position)
    {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // menuItem is the tapped menu entry, and this.item is the comment it acts on.
        switch (menuItem.getItemId()) {
            case R.id.item_delete:
                owner.confirmDelete(this.item);
                return true;
            case R.id.disable_activities:
                owner.openEditor(this.item, this.position);
                return true;
            // Any other id returns false, leaving the tap unhandled here.
            default:
                return false;
        }
    }
}
