/*
 * Reports a video compression run for NewPost through a progress dialog. Progress updates the
 * percent text. Success closes the dialog and adds the output file to the post as a "video" entry.
 */
package mobi.calrono.app.feeds;

import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.feeds.video.CompressionListener;

class VideoCompressionCallback implements CompressionListener {

    final NewPost post;
    final TextView progressText;
    final AlertDialog dialog;
    final String sourcePath;

    VideoCompressionCallback(NewPost post, TextView progressText, AlertDialog dialog, String sourcePath) {
        this.post = post;
        this.progressText = progressText;
        this.dialog = dialog;
        this.sourcePath = sourcePath;
    }

    @Override
    public void onProgress(float progress) {
        // The fraction is dropped before formatting, so 42.7 shows as "42.0%".
        String progressString = Float.toString((int) progress);
        progressText.setText(progressString + "%");
    }

    @Override
    public void onSuccess(String videoPath) {
        dialog.dismiss();

        // videoPath is treated as a folder and the source's file name is appended:
        // "/sdcard/clips/a.mp4" gives "a.mp4". A path without "/" keeps its whole text, since
        // index -1 + 1 is 0.
        int index = sourcePath.lastIndexOf("/");
        String fileName = sourcePath.substring(index + 1);
        videoPath = videoPath + File.separator + fileName;
        post.buildLocalFileJson(Uri.parse(videoPath), fileName, "video");
    }

    @Override
    public void onError() {
        // Failure closes the dialog, tells the user and writes a log line.
        dialog.dismiss();
        Toast.makeText(dialog.getContext(), "Video compression failed", Toast.LENGTH_SHORT).show();
        Log.i("error", "onError: failed compression");
    }
}
