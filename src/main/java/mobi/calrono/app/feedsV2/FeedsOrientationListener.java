/*
 * Reacts to locked orientation changes for MyFeedsActivity. For the value 2 it logs whether the
 * activity window has focus, and reads the focus again when a video player exists and the playing
 * index is not -1. Other values do nothing.
 */
package mobi.calrono.app.feedsV2;

import android.content.Context;
import android.util.Log;

import mobi.calrono.app.feeds.video.VideoPlayerManager;
import mobi.calrono.app.newfeeds.ScreenOrientationListener;

class FeedsOrientationListener extends ScreenOrientationListener {
    final MyFeedsActivity activity;

    FeedsOrientationListener(MyFeedsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }


    @Override
    public void onOrientationLocked(int orientation) {
        switch (orientation) {

            case 2:
                Log.i("lifecycleState", "onSimpleOrientationChanged: " + activity.hasWindowFocus());
                if (VideoPlayerManager.getInstance().getPlayer() != null && VideoPlayerManager.playingIndex != -1) {

                    boolean hasFocus = activity.hasWindowFocus();
                }
                break;
        }
    }
}
