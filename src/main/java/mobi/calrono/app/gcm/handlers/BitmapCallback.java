/*
 * A Picasso target that finishes a deferred notification. A loaded bitmap becomes the large icon,
 * and a failed load falls back to the bundled logo, so the notification is posted either way. It
 * takes the sound URI, intent and owner from its ProfilePicTask; onPrepareLoad does nothing.
 */
package mobi.calrono.app.gcm.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mobi.calrono.app.svasa.R;

class BitmapCallback implements Target {
    final ProfilePicTask holder;

    BitmapCallback(ProfilePicTask holder) {
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ProfilePicTask profilePicTask = this.holder;
        profilePicTask.owner.buildAndNotify(profilePicTask.uri, profilePicTask.intent, bitmap);
    }

    @Override
    public void onBitmapFailed(Exception exception, Drawable drawable) {
        ProfilePicTask profilePicTask = this.holder;
        profilePicTask.owner.buildAndNotify(profilePicTask.uri, profilePicTask.intent, 
                BitmapFactory.decodeResource(profilePicTask.owner.context.getResources(), R.drawable.logo));
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }
}
