/*
 * On click, starts a DownloadAudioTask for the holder's current item, downloading from that item's
 * URL.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final AudioItemHolder holder;
    DownloadClickListener(AudioItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        holder.new DownloadAudioTask(holder.playback).execute(holder.playback.getUrl());
    }
}
