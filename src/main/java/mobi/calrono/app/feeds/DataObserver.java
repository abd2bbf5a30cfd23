package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

/**
 * The stop button of the audio test screen: stops the streamed clip and turns itself off.
 */
class DataObserver implements View.OnClickListener {
    final AudioActivity activity;

    DataObserver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.player != null && activity.player.isPlaying()) {
            activity.player.stop();
        }
        activity.stopButton.setEnabled(false);
        Toast.makeText(activity.getApplicationContext(), "Playback stopped", Toast.LENGTH_LONG).show();
    }
}
