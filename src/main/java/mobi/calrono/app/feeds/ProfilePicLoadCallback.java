/*
 * Callback for a picture load. On success it clears any tint on the avatar and empties the caption
 * when one was given. On error it only logs the message and leaves the avatar as it was.
 */
package mobi.calrono.app.feeds;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.squareup.picasso.Callback;

import mobi.calrono.app.util.CircularImageView;

final class ProfilePicLoadCallback implements Callback {
    final CircularImageView avatarView;
    final TextView captionView;
    ProfilePicLoadCallback(CircularImageView avatarView, TextView captionView){
        this.avatarView = avatarView;
        this.captionView = captionView;
    }

    @Override
    public void onSuccess() {
        avatarView.setColorFilter(Color.TRANSPARENT);
        if (captionView!=null) {captionView.setText("");}

    }

    @Override
    public void onError(Exception e) {
        Log.v("", String.valueOf(e.getMessage()));
    }

}
