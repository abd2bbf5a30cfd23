/*
 * Starts FeedItemDetail for a feed item when the fourth gallery tile is tapped. It keeps the
 * holder and position it was built with, and reads the item JSON, account details, active flag and
 * voterIds through that holder at click time.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedItemDetail;

class GalleryMoreClickListener implements View.OnClickListener {
    final GalleryMoreViewHolder holder;
    final int position;

    GalleryMoreClickListener(GalleryMoreViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent moreInfo = new Intent(holder.activity, FeedItemDetail.class);
        moreInfo.putExtra("accountDetailsDto", holder.activity.accountDetails.toString());
        moreInfo.putExtra("data", holder.feedData.items.optJSONObject(position).toString());
        moreInfo.putExtra("_id", holder.feedData.items.optJSONObject(position).optString("_id"));
        moreInfo.putExtra("position", position);
        moreInfo.putExtra(GalleryMoreViewHolder.MORE_IMAGE_KEY, true);
        moreInfo.putExtra("isProfileSectionEnabled", holder.feedData.active);
        moreInfo.putExtra("status", holder.feedData.voterIds.toString());
        // The request code is FeedAdapter.TYPE_TWO_IMAGES, and the caller's result handler
        // receives it back.
        holder.activity.startActivityForResult(moreInfo, FeedAdapter.TYPE_TWO_IMAGES);
    }
}
