/*
 * Opens the file this listener was built with whenever its view is tapped, passing the new-post
 * activity and the file to FeedFileUtils.openFile.
 */
package mobi.calrono.appsv2;

import android.view.View;

import java.io.File;

import mobi.calrono.app.feeds.FeedFileUtils;

class AttachmentClickListener implements View.OnClickListener {

    final NewPostActivity activity;
    final File file;

    AttachmentClickListener(NewPostActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        FeedFileUtils.openFile(activity, file);
    }
}
