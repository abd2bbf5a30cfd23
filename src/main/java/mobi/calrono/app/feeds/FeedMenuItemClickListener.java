/*
 * Handles the popup menu of one feed entry. The disable action passes a menu title to the adapter
 * to change the post's state. The delete action opens a confirmation dialog whose confirm button
 * runs DeleteConfirmListener, but only while the network is available; otherwise it shows a toast.
 */
package mobi.calrono.app.feeds;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class FeedMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final FeedAdapter owner;
    final int position;
    final PopupMenu menu;

    FeedMenuItemClickListener(FeedAdapter owner, int position, PopupMenu menu) {
        this.owner = owner;
        this.position = position;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.disable_activities:
                // The title comes from the menu's item at index 1, not from the clicked item, so
                // the disable entry must stay second in the menu.
                String title = this.menu.getMenu().getItem(1).getTitle().toString();
                this.owner.setPostState(this.position, title);
                return true;
            case R.id.item_delete:
                // Checked before the dialog opens, so an offline user never reaches the delete
                // request.
                if (NetworkUtils.isNetworkAvailable(owner.feedActivity.getApplicationContext())) {
                    FeedUtils.showDialogWithCancel(owner.feedActivity,
                            owner.feedActivity.getString(R.string.delete_assurance_prompt),
                            R.drawable.icon_delete_header, owner.feedActivity
                                    .getResources().getColor(R.color.logout_header),
                            new DeleteConfirmListener(this), null, owner.feedActivity.getString(R.string.delete));
                } else {
                    Toast.makeText(owner.feedActivity.getApplicationContext
                            (), owner.feedActivity.getString
                            (R.string.network_not_available), Toast.LENGTH_LONG).show();
                }
                // Both handled ids return true; any other id returns false so the click can be
                // handled elsewhere.
                return true;
            default:
                return false;
        }
    }
}
