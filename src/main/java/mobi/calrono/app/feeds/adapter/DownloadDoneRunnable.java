/*
 * Applies a finished download to the row one second after DownloadAudioTask ends. On success it
 * shows the player and moves the temp file to the permanent audio path. On failure (null path) it
 * shows the download button again.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class DownloadDoneRunnable implements Runnable {
    final AudioItemHolder.DownloadAudioTask owner;
    final String path;
    DownloadDoneRunnable(AudioItemHolder.DownloadAudioTask owner, String path) {
        this.owner = owner;
        this.path = path;
    }
    @Override
    public void run() {
        if (path != null) {
            owner.holder.extraContainer.setVisibility(View.VISIBLE);
            owner.holder.progressLayout.setVisibility(View.GONE);
            owner.holder.downloadButton.setVisibility(View.GONE);
            // Clearing hidden in both branches lets later binds choose between player and download
            // button by whether the file exists.
            owner.playback.setHidden(false);
            FeedUtils.moveAudioFile(owner.holder.feedActivity, path, owner.holder.getAudioPath());
        } else {
            owner.holder.extraContainer.setVisibility(View.GONE);
            owner.holder.progressLayout.setVisibility(View.GONE);
            owner.holder.downloadButton.setVisibility(View.VISIBLE);
            owner.playback.setHidden(false);
        }
    }
}
