/*
 * Counts recording time for NewPost. Each timer tick posts to the handler, which shows
 * recordingSeconds formatted and then adds one, so the first tick shows the starting count.
 */
package mobi.calrono.app.feeds;

import android.os.Handler;

import java.util.TimerTask;

class TypingTimerTask extends TimerTask {
    final NewPost post;
    final Handler handler;

    TypingTimerTask(NewPost post, Handler handler) {
        this.post = post;
        this.handler = handler;
    }

    @Override
    public void run() {

        handler.post(() -> {
            String elapsed = post.formatTime(post.recordingSeconds);
            post.recordingTime.setText(elapsed);
            post.recordingSeconds++;
        });
    }

}
