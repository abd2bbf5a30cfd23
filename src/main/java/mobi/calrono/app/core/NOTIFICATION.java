package mobi.calrono.app.core;

import android.content.Context;

/**
 * The current account as stored for notifications; the same as DataCache.getCurrentAccountId.
 */
public class NOTIFICATION {

    public static String getCurrentAccountId(Context context) {
        return DataCache.getCurrentAccountId(context);
    }
}
