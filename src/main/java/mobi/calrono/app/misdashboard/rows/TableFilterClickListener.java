/*
 * Passes a table filter click to the owner with position -1, the prepared request params and the
 * item's "filter" object. The click is ignored while the owner's loading layout shows; the owner
 * itself checks the fragment's refreshing flag.
 */
package mobi.calrono.app.misdashboard.rows;

import android.view.View;

import org.json.JSONObject;

/**
 * Click listener for the filter button of a table widget.
 */
class TableFilterClickListener implements View.OnClickListener {
    final TableViewHolder owner;
    final JSONObject params;
    final JSONObject item;

    TableFilterClickListener(TableViewHolder owner, JSONObject params, JSONObject item) {
        this.owner = owner;
        this.params = params;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.loadingLayout.getVisibility() != View.VISIBLE) {
            this.owner.onFilterClick(-1, params, item.optJSONObject("filter"));
        }
    }
}
