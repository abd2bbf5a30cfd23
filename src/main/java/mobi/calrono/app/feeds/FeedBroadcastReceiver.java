package mobi.calrono.app.feeds;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedBroadcastReceiver extends BroadcastReceiver {
    final FeedActivity feedActivity;
    FeedBroadcastReceiver(FeedActivity feedActivity){
        this.feedActivity = feedActivity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Forwards every intent, without checking its action, to the poll handler as a finished download.
        feedActivity.pollHandler.onUploadFinished(intent);
    }
}
