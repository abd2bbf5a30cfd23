/*
 * Picasso load callback for a round profile picture with an optional text label: on failure it
 * shows fallbackText in the label over a circle drawable, and on success it clears the label text
 * and the image's color filter.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.widget.TextView;

import com.squareup.picasso.Callback;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

final class ProfilePicLoadCallback implements Callback {

    final CircularImageView image;
    final TextView label;
    final String fallbackText;

    ProfilePicLoadCallback(CircularImageView image, TextView label, String fallbackText) {
        this.image = image;
        this.label = label;
        this.fallbackText = fallbackText;
    }

    @Override
    public void onError(Exception e) {
        // Setting resource 0 first clears the current image before the circle drawable is applied.
        image.setImageResource(0);
        if (label != null) {
            label.setText(fallbackText);
        }
        image.setImageResource(R.drawable.circle_vector);
    }

    @Override
    public void onSuccess() {
        image.setColorFilter(0);
        if (label != null) {
            label.setText("");
        }
    }
}
