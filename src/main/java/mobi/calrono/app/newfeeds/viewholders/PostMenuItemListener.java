/*
 * Handles the overflow popup menu of a post row. Delete needs a network connection: it pauses the
 * video player, then shows a confirmation dialog whose confirm action is a
 * DeletePostConfirmListener reading this listener's holder and model. Without a network a toast is
 * shown instead. The disable item toggles the post's disabled state through the holder.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.feeds.video.VideoPlayerManager;

class PostMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final FeedViewHolder holder;
    final BaseFeedsModel model;

    PostMenuItemListener(FeedViewHolder holder, BaseFeedsModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_delete:
                if (NetworkUtils.isNetworkAvailable(holder.fragment.getContext())) {
                    VideoPlayerManager.getInstance().detachAndSavePosition();
                    FeedUtils.showDialogWithCancel(holder.fragment.getActivity(),
                            holder.fragment.getContext().getString(R.string.delete_assurance_prompt),
                            R.drawable.icon_delete_header,
                            holder.fragment.getContext().getResources().getColor(R.color.logout_header), new DeletePostConfirmListener(PostMenuItemListener.this),
                            null, holder.fragment.getContext().getString(R.string.delete));
                } else {
                    Toast.makeText(holder.fragment.getContext(), holder.fragment.getContext().getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
                }
                // Both delete outcomes consume the click, including the offline case.
                return true;

            case R.id.disable_activities:
                holder.toggleDisabled(model);
                return true;

            default:
                // Any other item returns false, reporting it as not handled.
                return false;
        }
    }
}
