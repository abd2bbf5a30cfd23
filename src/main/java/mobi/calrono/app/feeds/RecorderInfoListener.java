/*
 * Logs the extra value of each MediaRecorder info event under the tag "rec"; the event code itself
 * is not acted on.
 */
package mobi.calrono.app.feeds;

import android.media.MediaRecorder;
import android.util.Log;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {

    final NewPost post;

    RecorderInfoListener(NewPost post) {
        this.post = post;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        Log.v("rec", extra + "");
    }
}
