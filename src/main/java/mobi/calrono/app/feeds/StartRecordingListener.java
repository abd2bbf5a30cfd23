package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class StartRecordingListener implements View.OnClickListener {

    final AudioActivity activity;
    StartRecordingListener(AudioActivity activity){
        this.activity = activity;
    }
    @Override public void onClick(View v) {
        try {
            // If prepare or start throws, the buttons and toast below still change as if recording
            // began.
            activity.recorder.prepare();
            activity.recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.recordButton.setEnabled(false);
        activity.playButton.setEnabled(true);
        Toast.makeText(activity.getApplicationContext(), "Recording started",
                Toast.LENGTH_LONG).show();
    }
}
