/*
 * Binds an audio feed row and drives its download and playback. bindItem finds or creates the
 * row's FeedItemInfo in the activity's playerCache, keyed by post _id or temp_id, so position,
 * duration and download state survive row reuse. The MediaPlayer, the Timer and playerController
 * (the item the player belongs to) live on FeedBaseActivity and are shared by every row.
 * PlayAudioTask and PrepareAudioTask release that player and build a new one in the background.
 * DownloadAudioTask fetches the clip to a temp path, and DownloadDoneRunnable hands it to
 * FeedUtils.moveAudioFile with the permanent audio path.
 */
package mobi.calrono.app.feeds.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

import mobi.calrono.app.feeds.FeedAdapter;
import mobi.calrono.app.feeds.FeedBaseActivity;
import mobi.calrono.app.feeds.FeedItemInfo;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ProgressTimerTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONObject;

public class AudioItemHolder extends FeedViewHolder {
    FeedBaseActivity feedActivity;
    FeedAdapter adapter;
    /**
     * Per-post state from playerCache: page is the play position in ms, total the duration, loaded
     * means playing, hidden means a download is running, and title or token decide the file path.
     */
    FeedItemInfo playback;
    SeekBar seekBar;
    /**
     * Shows the download percent as a bare number.
     */
    TextView downloadPercentageText;
    /** The clip's player row and its time text. */
    View spareView;
    TextView spareText;
    ProgressBar progressBar;
    /**
     * Holds the circular download progress; visible only while hidden is set on the item.
     */
    RelativeLayout progressLayout;
    CircularImageView downloadButton;

    public AudioItemHolder(FeedBaseActivity baseActivity, FeedAdapter adapter) {
        super(baseActivity, adapter);
        this.feedActivity = baseActivity;
        this.adapter = adapter;
    }

    /**
     * Cancels the shared timer without clearing the field; a cancelled Timer takes no new tasks,
     * which is why startTimer always creates a new one.
     */
    final void cancelTimer() {
        if (feedActivity.timer != null) {
            feedActivity.timer.cancel();
        }
    }

    public View.OnClickListener createDownloadListener() {
        return new DownloadClickListener(this);
    }

    public View.OnClickListener createNoOpListener() {
        return new NoOpClickListener(this);
    }

    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new SeekBarListener(this);
    }

    /**
     * Builds the download's temporary path in the private temp audio dir, or returns null if the
     * directory check fails. Example: title abc gives <tempdir>/abc followed by
     * FeedUtils.AUDIO_EXTENSION.
     */
    public String getTempFile() {
        File file = feedActivity.getDir(FeedUtils.TEMP_AUDIO_DIR_NAME, Context.MODE_PRIVATE);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        String address;
        // An item with a token and no title (set for posts with tempAudio and no _id) uses the
        // token itself as the path.
        if (playback.getTitle() == null && playback.getToken() != null) {
            address = playback.getToken();
        } else {
            address = file.getAbsolutePath() + "/" + playback.getTitle() + FeedUtils.AUDIO_EXTENSION;
        }
        Log.v(feedActivity.getString(R.string.filename), address);
        return address;
    }

    public View.OnClickListener createPlayListener() { return new PlayButtonListener(this); }

    /**
     * Sets up a row whose item is new. It zeroes the seek bar, shows the stored page as time and
     * picks the icon from loaded. It then shows one of three areas: the player if the file is on
     * disk, the progress circle if a download is running, else the download button.
     */
    public void refreshView() {
        try {
            seekBar.setMax(0);
            seekBar.setProgress(0);
            spareText.setText(FeedUtils.formatDuration((long) playback.getPage()));
            if (playback.isLoaded()) {
                secondaryIcon.setImageResource(R.drawable.icon_pause);
            } else {
                secondaryIcon.setImageResource(R.drawable.icon_play);
            }
            // A null path from getAudioPath throws here; the catch leaves the views as they were.
            if (new File(getAudioPath()).exists()) {
                extraContainer.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            } else if (playback.isHidden()) {
                progressLayout.setVisibility(View.VISIBLE);
                extraContainer.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                extraContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the item that owns the player as not playing, then stops, resets and releases the shared
     * player; the tasks that call this then make a new one.
     */
    public void releasePlayer() {
        if (feedActivity.playerController != null) {
            feedActivity.playerController.setLoaded(false);
        }
        if (feedActivity.mediaPlayer != null) {
            feedActivity.mediaPlayer.stop();
            feedActivity.mediaPlayer.reset();
            feedActivity.mediaPlayer.release();
        }
    }

    /**
     * Like refreshView, but fills the seek bar from the cached item's total and page so a rebound
     * row shows where playback stands.
     */
    public void restoreProgress() {
        try {
            seekBar.setMax(playback.getTotal());
            seekBar.setProgress(playback.getPage());
            spareText.setText(FeedUtils.formatDuration((long) playback.getPage()));
            if (playback.isLoaded()) {
                secondaryIcon.setImageResource(R.drawable.icon_pause);
            } else {
                secondaryIcon.setImageResource(R.drawable.icon_play);
            }
            File file = new File(getAudioPath());
            if (file.exists()) {
                extraContainer.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            } else if (playback.isHidden()) {
                progressLayout.setVisibility(View.VISIBLE);
                extraContainer.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                extraContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumePlayback() { startTimer(); }

    /**
     * Every 10 ms, after a 10 ms delay, a ProgressTimerTask feeds the shared player's state into
     * this row's seek bar and time text. Any earlier timer is overwritten here without being
     * cancelled, so callers cancel it first.
     */
    public void startTimer() {
        feedActivity.timer = new Timer();
        feedActivity.timer.scheduleAtFixedRate(new ProgressTimerTask(seekBar, feedActivity.mediaPlayer, playback, spareText), 10, 10);
    }

    /**
     * Looks up the audio row's child views; extraContainer and secondaryIcon are base-holder
     * fields that this row fills with its play button and play icon.
     */
    @Override
    public void bindViews(View convertView) {
        super.bindViews(convertView);
        seekBar = (SeekBar) convertView.findViewById(R.id.seekBar);
        spareView = convertView.findViewById(R.id.mediaPlayer);
        spareText = (TextView) convertView.findViewById(R.id.duration);
        downloadPercentageText = (TextView) convertView.findViewById(R.id.downloadPercentage);
        extraContainer = (LinearLayout) convertView.findViewById(R.id.playButton);
        progressBar = (ProgressBar) convertView.findViewById(R.id.circle_progress_bar);
        progressLayout = (RelativeLayout) convertView.findViewById(R.id.progressLayout);
        downloadButton = (CircularImageView) convertView.findViewById(R.id.downloadButton);
        secondaryIcon = (ImageView) convertView.findViewById(R.id.ivPlay);
        String seekId = feedActivity.getString(R.string.seekbar);
        Log.v(seekId, seekBar.hashCode() + "");
    }

    @Override
    public void bindItem(int index, JSONObject postObj) {
        super.bindItem(index, postObj);
        seekBar.setOnSeekBarChangeListener(createSeekListener());
        spareView.setOnClickListener(createNoOpListener());
        seekBar.setTag(postObj.optString("_id"));
        downloadButton.setOnClickListener(createDownloadListener());
        if (extraContainer != null) {
            extraContainer.setOnClickListener(createPlayListener());
            // The play button's tag is the first URL in the post's audios array, read from the
            // adapter's items at this index rather than from postObj.
            extraContainer.setTag(adapter.items.optJSONObject(index).optJSONArray("audios").optString(0));
            seekBar.setOnSeekBarChangeListener(createSeekListener());
        }
        // Reuse the playback state kept by the activity for this post, if any
        String id = postObj.has("_id") ? postObj.optString("_id") : postObj.optString("temp_id");
        if (feedActivity.playerCache.containsKey(id)) {
            playback =  feedActivity.playerCache.get(id);
            restoreProgress();
        } else {
            // First bind of this id: the new item is cached at once, so later binds of the same id
            // take the restoreProgress path.
            playback = new FeedItemInfo();
            feedActivity.playerCache.put(id, playback);
            // Posts with tempAudio and no _id get only a token, which getAudioPath then uses as
            // the file path.
            if (postObj.has("tempAudio") && !postObj.has("_id")) {
                playback.setToken(postObj.optString("tempAudio"));
            } else {
                // Server posts keep the first audio URL for download and use the id as title,
                // which names the saved file.
                playback.setUrl(postObj.optJSONArray("audios").optString(0));
                playback.setTitle(id);
            }
            if (playback.getUrl() != null) {
                Log.v("audio_post", playback.getUrl());
            }
            refreshView();
        }
    }

    /**
     * Same path rule as getTempFile, but in the permanent audio dir; refreshView, restoreProgress
     * and PlayButtonListener treat a file at this path as a finished download.
     */
    public String getAudioPath() {
        File file = feedActivity.getDir(FeedUtils.AUDIO_DIR_NAME, Context.MODE_PRIVATE);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        String address;
        if (playback.getTitle() == null && playback.getToken() != null) {
            address = playback.getToken();
        } else {
            address = file.getAbsolutePath() + "/" + playback.getTitle() + FeedUtils.AUDIO_EXTENSION;
        }
        Log.v(feedActivity.getString(R.string.filename), address);
        return address;
    }

    /**
     * Resumes an item with a saved position that the shared player does not hold: it builds a
     * player on the item's file in the background, then seeks and starts.
     */
    class PlayAudioTask extends AsyncTask<Integer, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Integer... objects) {
            try {
                // Releasing first also marks the previous playerController as not playing.
                releasePlayer();
                feedActivity.mediaPlayer = new MediaPlayer();
                feedActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                feedActivity.mediaPlayer.setDataSource(getAudioPath());
                // prepare blocks until the file is ready, so it runs in doInBackground; any
                // exception returns false and onPostExecute then does nothing.
                feedActivity.mediaPlayer.prepare();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean sucess) {
            super.onPostExecute(sucess);
            if (!sucess) {
                return;
            }
            // Seeks before starting so playback resumes at the saved page, e.g. 42000 ms.
            feedActivity.mediaPlayer.seekTo(playback.getPage());
            feedActivity.mediaPlayer.start();
            playback.setLoaded(true);
            secondaryIcon.setImageResource(R.drawable.icon_pause);
            playback.setTotal(feedActivity.mediaPlayer.getDuration());
            seekBar.setMax(playback.getTotal());
            // From here on, PlayButtonListener and SeekBarListener compare titles with this item
            // to decide whether the shared player holds it.
            feedActivity.playerController = playback;
            resumePlayback();
            // Rebinds every row so the item stopped by releasePlayer shows its play icon again.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts an item that has no saved position. The player setup matches PlayAudioTask's, plus a
     * completion listener, and the time text reads buffering while it prepares.
     */
    class PrepareAudioTask extends AsyncTask<String, Integer, Boolean> {
        // Enclosing holder, reachable from the completion listener
        final AudioItemHolder holder = AudioItemHolder.this;

        @Override
        protected Boolean doInBackground(String... strArr) {
            try {
                releasePlayer();
                feedActivity.mediaPlayer = new MediaPlayer();
                feedActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                feedActivity.mediaPlayer.setDataSource(getAudioPath());
                feedActivity.mediaPlayer.prepare();
                // The completion listener reaches the row through this task's holder field.
                feedActivity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spareText.setText(feedActivity.getString(R.string.buffering));
        }

        @Override
        protected void onPostExecute(Boolean sucess) {
            super.onPostExecute(sucess);
            if (!sucess) {
                // On failure, the buffering label is replaced with the saved position again.
                spareText.setText(FeedUtils.formatDuration((long) playback.getPage()));
                return;
            }
            feedActivity.mediaPlayer.start();
            playback.setLoaded(true);
            secondaryIcon.setImageResource(R.drawable.icon_pause);
            playback.setTotal(feedActivity.mediaPlayer.getDuration());
            seekBar.setMax(playback.getTotal());
            feedActivity.playerController = playback;
            resumePlayback();
        }
    }

    /**
     * Downloads the clip from the given URL to the temp path and reports whole percents. It passes
     * the path, or null on any error, to DownloadDoneRunnable.
     */
    class DownloadAudioTask extends AsyncTask<String, Integer, String> {
        // Enclosing holder, reachable from the completion runnable
        final AudioItemHolder holder = AudioItemHolder.this;
        /**
         * The item this download belongs to, fixed when the task is created.
         */
        FeedItemInfo playback;
        DownloadAudioTask(FeedItemInfo playback) {
            this.playback = playback;
        }

        @Override
        protected String doInBackground(String... strArr) {
            try {
                URL url = new URL(strArr[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength gives -1 when the server sends no length.
                int maxSize = connection.getContentLength();
                InputStream is = connection.getInputStream();
                if (is != null) {
                    try {
                        File file = new File(getTempFile());
                        file.createNewFile();
                        String path = file.getAbsolutePath();
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            byte[] data = new byte[128];
                            long total = 0;
                            int count;
                            // read returns -1 at end of stream, which ends the loop.
                            while ((count = is.read(data)) > 0) {
                                total += count;
                                output.write(data, 0, count);
                                // Example: 3200 of 12800 bytes gives 25. Nothing is published
                                // when the content length is unknown or zero.
                                if (maxSize > 0) {
                                    publishProgress((int) ((total * 100) / maxSize));
                                }
                            }
                        } finally {
                            output.close();
                        }
                        // This writes to the task's own item, even if the row was rebound
                        // meanwhile.
                        playback.setUrl(path);
                        return path;
                    } finally {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            Log.v(feedActivity.getString(R.string.error), ex.getMessage());
                        }
                    }
                }
                // Reached only when the stream is null; the catch below turns it into a null
                // result.
                throw new RuntimeException("stream is null");
            } catch (Exception e) {
                // Any failure, including a bad URL or a null temp path, gives a null result, and
                // the download button is shown again.
                Log.e(feedActivity.getString(R.string.error), e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // hidden marks the download as running, so a rebind during it shows the progress
            // circle.
            playback.setHidden(true);
            progressLayout.setVisibility(View.VISIBLE);
            extraContainer.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.v(feedActivity.getString(R.string.in_progress), values[0] + "");
            progressBar.setProgress(values[0]);
            // Unlike setUrl above, this writes to the holder's current item, which differs from
            // the task's item if the row was rebound.
            AudioItemHolder.this.playback.setPosition(values[0]);
            downloadPercentageText.setText(AudioItemHolder.this.playback.getPosition() + "");
        }

        @Override
        protected void onPostExecute(final String url) {
            // The result is applied one second later on the UI thread, through progressLayout's
            // message queue.
            progressLayout.postDelayed(new DownloadDoneRunnable(this, url), 1000);
        }
    }
}
