/*
 * Finishes an UploadTask after its request returns. An invalid-token reply goes to the task's
 * request timer with a copy set for the next attempt. Otherwise the body goes to the task's
 * callback, or to leaveSession with the label when there is no callback. Sync extras in the reply
 * are processed in every case.
 */
package mobi.calrono.app.feeds;

import android.app.Notification;
import android.os.Build;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

class PostUploadRunnable implements Runnable{
    final UploadTask uploadTask;
    PostUploadRunnable(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {
        JSONObject meta = AppHelper.parseJsonObject(uploadTask.responseBody);
        if(AppHelper.isTokenInvalid(meta)) {
            uploadTask.requestTimer.handle(uploadTask.activity.getApplicationContext
                            (),
                    uploadTask.copyWithNextAttempt(), meta);
        }
        else {
            if (uploadTask.callback != null) {
                // A missing body triggers retry, and the callback still gets an empty JSON array
                // string with the response code.
                if (uploadTask.responseBody == null) {
                    uploadTask.retry();
                    uploadTask.callback.onResponse(new JSONArray().toString(), uploadTask.responseCode);
                } else {
                    uploadTask.callback.onResponse(uploadTask.responseBody, uploadTask.responseCode);
                    // Only uploads with documents or images replace the progress notification with
                    // a finished, auto-cancelling one.
                    if(uploadTask.docsPresent||uploadTask.imagesPresent) {
                        uploadTask.notificationBuilder.setProgress(0, 0, false);
                        uploadTask.notificationBuilder.setContentText(uploadTask.activity.getString(R.string.post_uploaded));
                        uploadTask.notificationBuilder.setAutoCancel(true);
                        Notification notif;
                        // Notification.Builder.build needs API 16; older versions use
                        // getNotification.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            notif = uploadTask.notificationBuilder.build();
                        else
                            notif = uploadTask.notificationBuilder.getNotification();
                        notif.flags |= Notification.FLAG_AUTO_CANCEL;
                        uploadTask.notificationManager.notify(uploadTask.notificationId, notif);
                    }
                }

            }
            else {
                // Without a callback, retry runs before leaveSession on both the empty and the
                // non-empty path.
                uploadTask.retry();
                if (uploadTask.responseBody == null)
                    uploadTask.leaveSession.onResult(new JSONArray().toString(), uploadTask.responseCode, uploadTask.label);
                else
                    uploadTask.leaveSession.onResult(uploadTask.responseBody, uploadTask.responseCode, uploadTask.label);
            }
        }
        AppHelper.processSyncExtras(uploadTask.activity, meta);
    }
}
