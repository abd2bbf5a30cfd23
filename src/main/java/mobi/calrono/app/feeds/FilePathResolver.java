package mobi.calrono.app.feeds;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import mobi.calrono.app.feeds.video.UriPathHelper;

/**
 * Turns a picked file's Uri into a filesystem path, for FeedFileUtils.getFilePathFromUri: through
 * the document providers from API 19 on, through the media store's data column before that.
 * Returns null when no path can be found.
 */
public class FilePathResolver {

    public static final FilePathResolver instance = new FilePathResolver();

    public String getPath(Context context, Uri uri) {
        return UriPathHelper.getPath(context, uri);
    }

    public String getLegacyPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
