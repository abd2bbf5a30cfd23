package mobi.calrono.app.network;

import android.content.Context;

import mobi.calrono.app.feeds.RetryableUpload;

/**
 * Entry points that launch an mtoken renewal task. The RequestHandle overload restarts the request
 * on success, and the RetryableUpload overload calls retry.
 */
public class MTokenRenewer {

    static void renewMToken(Context context, RequestHandle callback) {
        MTokenRenewTask task = new MTokenRenewTask(context, callback);
        task.execute();
    }

    public static void renewMToken(Context context, RetryableUpload callback) {
        MTokenRenewFeedTask task = new MTokenRenewFeedTask(context, callback);
        task.execute();
    }
}
