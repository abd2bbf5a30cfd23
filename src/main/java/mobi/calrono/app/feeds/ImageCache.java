/*
 * Picks a folder for cached images when constructed. It uses a named folder on external storage if
 * that storage is mounted, and the app's internal cache directory otherwise. If the chosen folder
 * is missing and cannot be created, it falls back to a folder with the same name under the app's
 * files directory.
 */
package mobi.calrono.app.feeds;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageCache {

    private File cacheDir;
    /**
     * True only when the fallback folder under the files directory was created; otherwise it stays
     * false.
     */
    boolean dirCreated;
    Context context;

    public ImageCache(Context context) {
        //Find the dir to save cached images
        this.context = context;
        String sdState = android.os.Environment.getExternalStorageState();
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sdDir = android.os.Environment.getExternalStorageDirectory();
            cacheDir = new File(sdDir, "CalronoImages_cache");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            cacheDir = new File(context.getFilesDir(), "CalronoImages_cache");
            dirCreated = cacheDir.mkdirs();
        }
    }
}
