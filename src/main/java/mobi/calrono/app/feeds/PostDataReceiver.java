/*
 * When its broadcast arrives, closes NewPost's progress dialog, loads the account's upload limits
 * and unregisters post.appUpdateReceiver. Limits come from FeedFileUtils as [file count, size].
 * Without them, NewPost falls back to one file of 1 * 1024 * 1024 = 1048576 bytes.
 */
package mobi.calrono.app.feeds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

class PostDataReceiver extends BroadcastReceiver {

    final NewPost post;

    PostDataReceiver(NewPost post) {
        this.post = post;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dialog errors are only printed, so the limits are still set.
        try {
            post.progressDialog.hide();
            post.progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int[] accountLimits = FeedFileUtils.getAccountUploadLimits(post.getApplicationContext(), post.accountDetails.optString("accountId"));
        if (accountLimits == null) {
            post.maxFileCount = 1;
            post.maxUploadSize = 1 * 1024 * 1024;
        } else {
            post.maxFileCount = accountLimits[0];
            post.maxUploadSize = accountLimits[1];
        }

        LocalBroadcastManager.getInstance(post).unregisterReceiver(post.appUpdateReceiver);
    }
}
