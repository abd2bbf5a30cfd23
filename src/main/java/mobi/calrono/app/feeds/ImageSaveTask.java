/*
 * Writing happens off the main thread in doInBackground, and the toast is shown on the main thread
 * in onPostExecute. The URL and bitmap are fixed at construction, so each task saves one image.
 */
package mobi.calrono.app.feeds;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.svasa.R;

/**
 * Saves the full-screen image's bitmap as a JPEG in the app's pictures folder, named after the
 * last segment of its URL, then tells the user where it went.
 */
class ImageSaveTask extends AsyncTask<Void, Void, String> {
    final FullScreenImageDisply activity;
    final String imageUrl;
    final Bitmap bitmap;

    ImageSaveTask(FullScreenImageDisply activity, String imageUrl, Bitmap bitmap) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // getExternalFilesDir can return null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A null URL gives an empty name, which the timestamp branch below replaces. For example,
        // ".../a/pic.png?w=2" becomes "pic.png?w=2", then "pic.png", then "pic.png.jpg".
        String name = imageUrl == null ? "" : imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.isEmpty()) {
            name = "image_" + System.currentTimeMillis();
        }
        // The check ignores case, so "PHOTO.JPG" is kept as it is.
        if (!name.toLowerCase().endsWith(".jpg") && !name.toLowerCase().endsWith(".jpeg")) {
            name = name + ".jpg";
        }
        File file = new File(dir, name);
        activity.saveBitmapToFile(file.getAbsolutePath(), bitmap);
        // A null result makes onPostExecute show the error toast.
        return file.exists() ? file.getAbsolutePath() : null;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.feed_image_saved, path), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.preview_error), Toast.LENGTH_LONG).show();
        }
    }
}
