/*
 * Loads a video thumbnail off the main thread and, when one is produced, caches it under its url
 * in the activity's bitmapCache and shows it in the given ImageView.
 */
package mobi.calrono.app.feeds;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;

//Thumbnail load task
class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final NewPost activity;
    final String url;
    final ImageView imageView;


    ThumbnailLoadTask(NewPost activity, String url, ImageView imageView) {
        this.activity = activity;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            Bitmap bitmap;
            // Building the URL for this log line throws MalformedURLException for a path without a
            // protocol, such as /sdcard/clip.mp4, so local files skip getVideoFrame and get a
            // MINI_KIND thumbnail from ThumbnailUtils.
            Log.i("bitmap", "doInBackground: " + new URL(url));
            bitmap = activity.getVideoFrame(url);
            return bitmap;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null result leaves the ImageView and the cache as they were.
        if (bitmap != null) {
            activity.bitmapCache.put(url, bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }
}
