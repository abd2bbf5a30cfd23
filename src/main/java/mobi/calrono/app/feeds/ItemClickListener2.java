package mobi.calrono.app.feeds;

import android.view.View;

import org.json.JSONObject;

/**
 * Opens the comment menu for one comment.
 */
class ItemClickListener2 implements View.OnClickListener {
    final CommentListAdapter handler;
    final JSONObject item;

    ItemClickListener2(CommentListAdapter adapter, JSONObject object) {
        handler = adapter;
        item = object;
    }

    @Override
    public void onClick(View view) {
        // The view tag must hold the Integer position. Comments without "_id" get no menu.
        int intValue = ((Integer) view.getTag()).intValue();
        if (item.has("_id")) {
            handler.showCommentMenu(view, item, intValue);
        }
    }
}
