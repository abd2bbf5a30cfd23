/*
 * Stops and releases the activity's recorder and sets the field to null. It then disables the play
 * button, enables the stop button and shows a confirmation toast.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

class StopRecordingListener implements View.OnClickListener {

    final AudioActivity activity;

    StopRecordingListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.recorder.stop();
        activity.recorder.release();
        activity.recorder = null;

        activity.playButton.setEnabled(false);
        activity.stopButton.setEnabled(true);

        Toast.makeText(activity.getApplicationContext(), "Audio recorded successfully",
                Toast.LENGTH_LONG).show();

    }
}
