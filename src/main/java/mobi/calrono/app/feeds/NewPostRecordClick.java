/*
 * Starts or stops audio recording for a new post, choosing the action from the record button's
 * current label.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.util.Log;
import android.view.View;

import mobi.calrono.app.svasa.R;

class NewPostRecordClick implements View.OnClickListener {
    final NewPost post;

    NewPostRecordClick(NewPost newPostActivity) {
        this.post = newPostActivity;
    }

    @Override
    public void onClick(View view) {
        if (post.recordButton.getText().toString().trim().equals(post.getString(R.string.start))) {
            try {
                if (post.permissionHelper.requestPermission(
                        Manifest.permission.RECORD_AUDIO, 9192)) {
                    // The recording flag blocks a second start and is set before the recorder is
                    // prepared; a failure in setup, prepare or start goes to the catch below.
                    if (!post.recording) {
                        post.recording = true;
                        post.setupRecorder();
                        post.recorder.prepare();
                        post.recorder.start();
                        post.startTimer();
                        post.recordButton.setText(R.string.stop);
                    }
                }
            } catch (Exception ex) {
                // A prepare or start failure is logged. recording is cleared and the label
                // stays Start.
                ex.printStackTrace();
                Log.e("Recording-->", Log.getStackTraceString(ex));
                post.recording = false;
            }
        } else if (post.recordButton.getText().equals(post.getString(R.string.stop))) {
            post.stopRecording();
        }
    }
}
