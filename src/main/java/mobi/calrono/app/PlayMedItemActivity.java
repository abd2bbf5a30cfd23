/*
 * Plays an audio clip with a play/pause button, a seek bar and a chronometer showing elapsed time.
 * In mode "new", onCreate plays the given filepath directly. Other modes look for a .3gp file
 * under the external-storage media folder for the appId; if it is absent, they send a request for
 * the original media instead of starting the player. initPlayer binds views and listeners,
 * prepares the MediaPlayer synchronously and starts playback at once. togglePlayback keeps the
 * chronometer in step by saving its offset on pause and restoring it on play. onPause pauses audio
 * that is playing, and onDestroy stops, unposts and releases the player.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.RequestType;
import mobi.calrono.app.core.ServiceProgressHelper;
import mobi.calrono.app.network.HttpAsyncTask;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class PlayMedItemActivity extends Activity {
    /**
     * Created with the activity and released and nulled in onDestroy; the later null checks guard
     * against use after that.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    String filePath;
    SeekBar seekBar;
    Handler handler = new Handler();
    int progressFlag = 0;
    /**
     * Offset between the chronometer base and the clock at the last pause. It is zero or negative,
     * and zero means start from 0:00.
     */
    long timerBase = 0;
    ImageView backButton, playPauseButton;
    Button doneButton;
    ServiceProgressHelper sessionHelper = new ServiceProgressHelper();
    SeekBar.OnSeekBarChangeListener seekListener = new PlayMedSeekBarListener(this);
    Chronometer timer;

    private void setupTimerListener(){
        timer.setOnChronometerTickListener(new PlayMedChronometerListener(this));
    }

    private void saveTimerBase(){
        // Example: a base of 10,000 ms paused at 15,000 ms stores -5,000. Playing again at 20,000
        // ms sets the base to 15,000, so the display resumes at 5 s.
        timerBase = timer.getBase() -  SystemClock.elapsedRealtime();
    }
    private void prepareMedia(){
        try {
            // A failure here is only printed, leaving the player unprepared; the later start in
            // togglePlayback then runs inside its own catch.
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPlayButton(){
        playPauseButton.setOnClickListener(new PlayMedItemPlayListener(this));
    }

    /**
     * Resets the icon, the progress, the timer and the saved timer offset.
     */
    final void resetPlayer() {
        // Only the UI and the saved offset are reset; the MediaPlayer is not stopped or seeked
        // here.
        playPauseButton.setBackgroundResource(R.drawable.ic_mic_05);
        seekBar.setProgress(0);
        timer.stop();
        timerBase = 0;
    }

    public void initPlayer(){
        // The order matters. Views must be found before listeners touch them, and the player must
        // be prepared before togglePlayback. Because the player is not yet playing, togglePlayback
        // starts it, so playback begins on open.
        findViews();
        setupListeners();
        prepareMedia();
        togglePlayback();
        seekBar.setOnSeekBarChangeListener(seekListener);
        setupTimerListener();
        backButton.setOnClickListener(new PlayMedItemExitListener(this));
        doneButton.setOnClickListener(new PlayMedItemFinishListener(this));
    }
    public void findViews() {
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        timer = (Chronometer) findViewById(R.id.chronometer1);
        playPauseButton = (ImageView) findViewById(R.id.play_pause);
        backButton=findViewById(R.id.back);
        doneButton=findViewById(R.id.done);
    }

    public void setupListeners(){
        setupPlayButton();
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then applies the slide-to-right exit transition.
        this.finish();
        ActivityTransitions.popToRight(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated from saved state, so restart the app
            AppHelper.restartToStartActivity(this);
            // Skips all player setup for the instance being replaced.
            return;
        }
        setContentView(R.layout.audio_player);
        Intent intent = getIntent();
        JSONObject payload = new JSONObject();
        // The extras bundle and the "mode" extra must be present, since both are dereferenced
        // without null checks.
        String filePath = intent.getExtras().getString("filepath");
        String appId = intent.getExtras().getString("appId");
        String mode = intent.getExtras().getString("mode");
        String type = intent.getExtras().getString("type");
        String filename = intent.getExtras().getString("filename");

        if (mode.equals("new")) {
            this.filePath = filePath;
            initPlayer();
        } else {
            // The local filePath is reused for a path relative to external storage. For example,
            // appId "a1" and filename "rec" give "/Fieldbox/Media/a1/Audio/rec.3gp". The field is
            // set only if that file exists.
            filePath = "/Fieldbox/Media/" + appId + "/Audio/" + filename + ".3gp";
            File mediaFile = new File(Environment.getExternalStorageDirectory().getPath(), filePath);
            boolean fileExist = mediaFile.exists();
            if (fileExist) {
                this.filePath = mediaFile.getPath();
                initPlayer();
            } else {
                AppHelper.putJsonValue(payload, "type", type);
                AppHelper.putJsonValue(payload, "mediaItem", filename);
                AppHelper.putJsonValue(payload, "appId", appId);
                // initPlayer is not called on this branch, so the views stay unbound; the null
                // check on seekBar in onResume covers that case.
                requestOriginalMedia(payload);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops only a playing player, then removes any pending progress update before release so
        // the updater cannot run against the released player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Checks for null because onDestroy may already have released the player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // Pausing keeps the player prepared, so play can start it again after resume.
            togglePlayback();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // seekBar is null when the file was requested from the server instead of played.
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        super.onResume();
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    private void requestOriginalMedia(JSONObject payload){
        HttpAsyncTask asyncTask = new HttpAsyncTask(this, RequestType.GET_ORIGINAL_MEDIA_CONTENT);
        // The cached account id is added to the payload just before sending.
        AppHelper.putJsonValue(payload, "accountId", DataCache.getString(this, "accountId"));

        String[] requestArgs = new String[2];
        String fullUrl = AppConstants.websiteUrl + "fieldapp/get-original-media-content/";
        requestArgs[0] = fullUrl;
        // String concatenation serialises the payload through its toString, giving its JSON text.
        requestArgs[1] = "" + payload;
        HttpAsyncTask.executeTask(asyncTask, requestArgs, true);
    }

    public void togglePlayback() {
        try {
            // The player's own state picks the branch, so the same method serves as both the play
            // and the pause action.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                saveTimerBase();
                timer.stop();
                playPauseButton.setBackgroundResource(R.drawable.ic_mic_05);
            } else {
                mediaPlayer.start();
                playPauseButton.setBackgroundResource(R.drawable.ic_mic_06);
                timer.setBase(SystemClock.elapsedRealtime() + timerBase);
                timer.start();
            }

            // Removing before posting keeps at most one pending update; the first one runs 100 ms
            // after the toggle.
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 100);

            // The completion listener is set again on every toggle.
            mediaPlayer.setOnCompletionListener(new PlayMedItemCompletionListener(this));
        } catch (Exception e) {
            // Any failure in the toggle shows a short toast and prints the trace instead of
            // crashing.
            Toast.makeText(getApplicationContext(), "exp", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Field initialisers run before onCreate, so the updater exists before any toggle even though
     * it is declared last.
     */
    private Runnable progressUpdater = new PlayMedProgressUpdater(this);
}
