/*
 * Streams one audio file from a fixed address and sets up a microphone recorder that writes AAC
 * into a timestamped file in app-private storage. onCreate finds the views and starts a background
 * PlayTask, which builds and prepares the shared player field; the task's onPostExecute then
 * starts playback on the UI thread. onCreate also configures the recorder and hands each button's
 * clicks to a separate listener class that receives this activity. The player and recorder fields
 * are shared between the activity and its inner task, so the lifecycle callbacks must allow either
 * one to still be null.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;

import mobi.calrono.app.svasa.R;

public class AudioActivity extends Activity {

    MediaPlayer player;
    Button playButton;
    Button stopButton;
    Button recordButton;
    SeekBar seekBar;
    MediaRecorder recorder;
    /**
     * Set by createOutputFile to the recorder's target path, so it stays null until onCreate has
     * run that method.
     */
    String filePath = null;
    private Handler handler = new Handler();
    private Runnable progressUpdater = new EmptyRunnable(this);

    @Override
    public void onBackPressed() {
        // player is assigned on PlayTask's background thread, so it can still be null if back is
        // pressed before the task has run.
        if (player != null) {
            try {
                // stop() throws IllegalStateException when the player was never prepared or
                // started; catching it lets the screen close anyway.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both media objects hold native resources; release frees them, and the objects cannot be
        // used afterwards.
        if (recorder != null) {
            recorder.release();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        stopButton = (Button) findViewById(R.id.button3);
        playButton = (Button) findViewById(R.id.button2);
        recordButton = (Button) findViewById(R.id.button);
        // Only the record button is usable at first; play and stop stay disabled until something
        // enables them.
        playButton.setEnabled(false);
        stopButton.setEnabled(false);
        seekBar.setMax(0);
        seekBar.setMax(100);

        // Preparing a network stream blocks, so it runs on the task's background thread instead of
        // in onCreate.
        new PlayTask().execute("https://media.example/audio/2016/Feb/sample.mp3");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: audio source, then output format, then encoder, then
        // output file. prepare and start are not called here.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(createOutputFile());

        recordButton.setOnClickListener(new StartRecordingListener(this));
        playButton.setOnClickListener(new StopRecordingListener(this));
        stopButton.setOnClickListener(new DataObserver(this));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private String createOutputFile() {
        // Context.getDir already creates the folder in app-private storage; the exists check
        // covers the case where it is still missing.
        File sampleDir = this.getDir("eiris", MODE_PRIVATE);
        if (!sampleDir.exists()) {
            sampleDir.mkdirs();
        }
        // The name is FeedUtils' current timestamp plus its audio extension, so each call makes a
        // new path and overwrites filePath.
        filePath = sampleDir.getAbsolutePath() + "/" + FeedUtils.formatTimestampNow() + FeedUtils.AUDIO_EXTENSION;
        return filePath;
    }

    class PlayTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Keeps the outer activity so onPostExecute can check whether the screen is finishing.
         */
        final AudioActivity activity = AudioActivity.this;

        public PlayTask() {

        }

        @Override
        protected Boolean doInBackground(String... mediaUrl) {

            try {
                // This runs off the UI thread and replaces the activity's player field, which
                // onBackPressed and onDestroy read.
                player = new MediaPlayer();
                player.setDataSource(mediaUrl[0]);
                player.setOnCompletionListener(new PlaybackCompletionListener(this));
                player.setOnBufferingUpdateListener(new BufferingListener(this));
                // prepare() blocks until the stream is ready; every failure below logs the error
                // and returns false, so playback never starts.
                player.prepare();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            } catch (SecurityException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

            // Returns true once the player is prepared, and onPostExecute then starts it.
            return true;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Skipping start while the activity is finishing stops audio from beginning after the
            // screen has closed.
            if (result && !activity.isFinishing()) {
                player.start();
            }
            Log.v("player", "post");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.v("update", "" + values[0]);
        }
    }
}
