/*
 * Opens the copied attachment by passing the owning FileCopyTask's activity and file to
 * FeedFileUtils.openFile.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class OpenFileClickListener implements View.OnClickListener {

    final FileAttachRunnable holder;

    OpenFileClickListener(FileAttachRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedFileUtils.openFile(holder.holder.activity, holder.holder.file);
    }
}
