/*
 * Picasso callback for a person row's thumbnail: when the image loads, it clears the avatar's tint
 * and hides the initials so the photo shows. A failed load leaves them as they are.
 */
package mobi.calrono.app.misdashboard.rows;

import android.view.View;

class ProfileImageCallback implements com.squareup.picasso.Callback {
    final PersonViewHolder holder;

    ProfileImageCallback(PersonViewHolder personViewHolder) {
        this.holder = personViewHolder;
    }

    @Override
    public void onSuccess() {
        this.holder.imageView.clearColorFilter();
        this.holder.initialsView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(Exception exception) {
        // Empty method
    }
}
