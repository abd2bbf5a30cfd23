package mobi.calrono.app.core;

import android.graphics.Bitmap;

/**
 * Notification icons; the same rounding as BitmapUtils.
 */
public class BitmapHelper {

    /** The large icon of a notification: the bitmap made round (null stays null). */
    public static Bitmap prepareLargeIcon(Bitmap icon) {
        return BitmapUtils.prepareIcon(icon);
    }
}
