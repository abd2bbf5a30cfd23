/*
 * Starts FeedItemDetail for a multi-document post when its "View all" text is tapped. At click
 * time it looks up the adapter's current item at the stored position. Only when that item has an
 * _id and type "post" does it start the activity, passing the post JSON captured at bind time.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedItemDetail;

import org.json.JSONObject;

class PostClickListener implements View.OnClickListener {
    final MultiDocViewHolder holder;
    final int position;
    final JSONObject post;

    PostClickListener(MultiDocViewHolder holder, int position, JSONObject post) {
        this.holder = holder;
        this.position = position;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        if (holder.activity.feedAdapter.items.optJSONObject(position).has("_id") &&
                holder.activity.feedAdapter.items.optJSONObject(position).optString("type").equals("post")) {
            Intent moreInfo = new Intent(holder.activity, FeedItemDetail.class);
            moreInfo.putExtra("accountDetailsDto", holder.activity.accountDetails.toString());
            moreInfo.putExtra("data", post.toString());
            moreInfo.putExtra("_id", post.optString("_id"));
            moreInfo.putExtra("position", position);
            moreInfo.putExtra("isProfileSectionEnabled", holder.feedData.active);
            moreInfo.putExtra("status", holder.activity.feedAdapter.voterIds.toString());
            // The request code is MultiDocViewHolder.MAX_DOCS, which is 2.
            holder.activity.startActivityForResult(moreInfo, MultiDocViewHolder.MAX_DOCS);
        }
    }
}
