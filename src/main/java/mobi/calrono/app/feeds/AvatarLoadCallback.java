/*
 * Reacts to the result of an avatar image load. On success it clears the tint and the name label
 * so that only the picture shows. On failure it shows a circle tinted with the user's pic_color,
 * and the label shows the initials of the user's name.
 */
package mobi.calrono.app.feeds;

import android.graphics.Color;
import android.widget.TextView;

import com.squareup.picasso.Callback;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONObject;

final class AvatarLoadCallback implements Callback {
    final CircularImageView avatarView;
    final TextView nameLabel;
    final JSONObject userJson;
    AvatarLoadCallback(CircularImageView avatarView, TextView nameLabel, JSONObject userJson){
        this.avatarView = avatarView;
        this.nameLabel = nameLabel;
        this.userJson = userJson;
    }
    @Override
    public void onSuccess() {
        avatarView.setColorFilter(Color.TRANSPARENT);
        nameLabel.setText("");
    }
    @Override
    public void onError(Exception e) {
        avatarView.setImageResource(R.drawable.circle_vector);
        avatarView.setColorFilter(Color.parseColor(userJson.optString("pic_color")));
        nameLabel.setText(FeedUtils.getInitials(userJson.optString("name")));
    }

}
