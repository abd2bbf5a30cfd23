/*
 * A long press on a member row opens the member menu unless the row is the current user, found by
 * matching the row's "_id" to the account's "userId". The press is consumed in every case.
 */
package mobi.calrono.app.feeds;

import android.os.Build;
import android.view.View;

class MemberLongClickListener implements View.OnLongClickListener {

    final FollowListAdapter owner;
    final int position;

    MemberLongClickListener(FollowListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if(!owner.items.optJSONObject(position).optString("_id").equals(owner.followListActivity.accountDetails.optString("userId"))) {
            // PopupMenu exists only from Honeycomb on, so older devices use showFollowMenu.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                owner.showPopupMenu(view, position);
            } else {
                owner.showFollowMenu(view, position);
            }
        }
        return true;
    }
}
