/*
 * Passes any long-pressed group member row to the new-group screen's popup, and consumes the press
 * by returning true.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class GroupMemberLongClickListener implements View.OnLongClickListener {
    final GroupMembersAdapter adapter;

    GroupMemberLongClickListener(GroupMembersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.groupActivity.displayPopUp(v);
        return true;
    }
}
