/*
 * Opens the comment menu for a tapped comment row, taking the row position from the view's Integer
 * tag; comments without an "_id" key get no menu.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import org.json.JSONObject;

class CommentMenuClickListener implements View.OnClickListener {
    final CommentListAdapter handler;
    final JSONObject item;

    CommentMenuClickListener(CommentListAdapter adapter, JSONObject object) {
        handler = adapter;
        item = object;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold an Integer, or this cast throws.
        int intValue = ((Integer) view.getTag()).intValue();
        if (item.has("_id")) {
            handler.showCommentMenu(view, item, intValue);
        }
    }
}
