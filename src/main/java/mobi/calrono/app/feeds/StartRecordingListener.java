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
            // If prepare or start throws, no recording began, so the click ends before the buttons
            // and toast below.
            activity.recorder.prepare();
            activity.recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        activity.recordButton.setEnabled(false);
        activity.playButton.setEnabled(true);
        Toast.makeText(activity.getApplicationContext(), "Recording started",
                Toast.LENGTH_LONG).show();
    }
}
