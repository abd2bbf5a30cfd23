package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.util.Log;

import com.squareup.picasso.Callback;

/**
 * Picasso callback for the profile picture in an owner row.
 */
class ImageLoadCallback implements Callback {
    final OwnerAdapter.OwnerViewHolder holder;

    ImageLoadCallback(OwnerAdapter.OwnerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // Once the image loads, the color filter is cleared and any placeholder text is removed.
        holder.profilePicView.setColorFilter(Color.TRANSPARENT);
        if (holder.defTextView != null) holder.defTextView.setText("");
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf turns a null message into "null" instead of throwing.
        Log.v("", String.valueOf(e.getMessage()));
    }
}
