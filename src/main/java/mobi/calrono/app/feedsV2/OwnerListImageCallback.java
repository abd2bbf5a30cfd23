/*
 * Finishes an owner avatar load. On success it clears the picture's color filter and blanks the
 * placeholder text when the row has one. On failure it only logs the message, so the placeholder
 * stays.
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.util.Log;

import com.squareup.picasso.Callback;

class OwnerListImageCallback implements Callback {

    final OwnerListAdapter.OwnerViewHolder holder;

    OwnerListImageCallback(OwnerListAdapter.OwnerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.picView.setColorFilter(Color.TRANSPARENT);
        if (holder.defaultTextView != null) {
            holder.defaultTextView.setText("");
        }
    }

    @Override
    public void onError(Exception e) {
        // String.valueOf turns a null message into "null" before logging.
        Log.v("", String.valueOf(e.getMessage()));
    }
}
