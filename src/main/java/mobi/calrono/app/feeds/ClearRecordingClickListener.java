/*
 * Discards the current voice recording on the new-post screen. It stops recording and any
 * playback, clears the audio path and timer, and restores the attachment controls.
 */
package mobi.calrono.app.feeds;

import android.media.MediaPlayer;
import android.view.View;

class ClearRecordingClickListener implements View.OnClickListener {
    private final NewPost activity;

    ClearRecordingClickListener(NewPost activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopRecording();
        activity.audioLayout.setVisibility(View.GONE);
        activity.recordingOptions.setVisibility(View.GONE);
        activity.folderLayout.setEnabled(true);
        activity.cameraLayout.setEnabled(true);
        activity.audioPath = null;
        MediaPlayer player = activity.mediaPlayer;
        // The player is null when nothing was played back, so stop and release run only when one
        // exists.
        if (player != null) {
            player.stop();
            player.release();
        }
        activity.recording = false;
        activity.recordingTime.setText("00:00");
        activity.mediaPlayer = null;
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomOptions.setVisibility(View.VISIBLE);
        activity.resetAudioPlayer();
    }
}
