/*
 * Runnable posted to the main looper by BaseNotification that starts loading the sender's picture
 * into a BitmapCallback. It carries the owner, sound URI and PendingIntent the callback needs to
 * post the notification.
 */
package mobi.calrono.app.gcm.handlers;

import android.app.PendingIntent;
import android.net.Uri;

import mobi.calrono.app.util.ImageLoader;

class ProfilePicTask implements Runnable {
    final String profileUrl;
    final BaseNotification owner;
    final PendingIntent intent;
    final Uri uri;

    ProfilePicTask(BaseNotification owner, String profileUrl, Uri uri, PendingIntent intent) {
        this.owner = owner;
        this.profileUrl = profileUrl;
        this.uri = uri;
        this.intent = intent;
    }

    @Override
    public void run() {
        ImageLoader.loadImageIntoTarget(this.profileUrl, 
                new BitmapCallback(this));
    }
}
