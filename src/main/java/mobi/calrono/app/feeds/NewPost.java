/*
 * Gathers a post's parts into three in-memory stores: images as Uri strings, docs as file objects
 * and videos keyed by file name. A recorded voice clip is kept apart as a path. All three stores
 * count against maxFileCount, while the voice clip does not. Pickers and the camera report back
 * through onActivityResult, which routes each result to addImage, buildLocalFileJson or
 * compressVideo, and granted permissions reopen the matching picker. Upload limits come from the
 * account's stored limits, or from PostDataReceiver after a sync. The recorder, its timer and the
 * media player are released on back press and on destroy, and submitPost turns the gathered state
 * into a {url, data} request.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.video.VideoCompressor;
import mobi.calrono.app.feeds.video.VideoFileInfo;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The post composer of the legacy feed: a text with pictures, documents, a video or a recorded
 * voice clip, posted on the user's profile, a channel or a group. Submitting hands the post back
 * to the screen that opened it under the "data" extra, as {"url", "data"}; that screen shows it at
 * once and uploads it with UploadTask. Opened with "channel_id" or "group_id" (and action
 * "channelPost" or "groupPost") it posts there; opened from a failed upload's notification with
 * "post" it starts from that post again.
 */
public class NewPost extends FeedBaseActivity {

    /**
     * Request codes for startActivityForResult; a REQUEST_SHARE result sets where the post goes
     * and is accepted only with resultCode 1, not RESULT_OK.
     */
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_DOCUMENTS = 2;
    public static final int REQUEST_SHARE = 3;
    public static final int REQUEST_CAMERA = 4;
    public static final int REQUEST_VIDEO = 5;

    EditText postText;
    View attachFilesButton, cameraLayout, folderLayout;
    View audioLayout, bottomLayout, bottomOptions, recordingOptions;
    TextView recordButton, recordingTime, durationText, postedInText;
    ImageView playIcon;
    SeekBar seekBar;
    ScrollView postContainer;
    LinearLayout imageContainer, docSection;
    ProgressDialog progressDialog;
    MediaRecorder recorder;
    String audioPath;
    /**
     * hasDocs and storageRequested decide which picker opens after a grant under request code 180;
     * fromShare marks a launch through ACTION_SEND with text, which changes how submitPost sends
     * the post.
     */
    boolean recording, hasDocs, storageRequested, fromShare;
    int recordingSeconds;
    /**
     * Defaults used until the account's limits are known: one attachment, and 1024 * 1024 =
     * 1,048,576 bytes per file.
     */
    int maxFileCount = 1;
    int maxUploadSize = 1024 * 1024;
    BroadcastReceiver appUpdateReceiver;
    /**
     * Created with the activity, so its runnables run on the main thread; it carries the clip
     * progress updates and is handed to the recording timer task.
     */
    Handler mHandler = new Handler();
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    PermissionHelper permissionHelper;
    /** "profile", "channel" or "group": where the post goes. */
    String postedIn = "profile";
    String postedInId = "";
    /** The picked channel or group as the picker hands it on (its name, picture…), else null. */
    JSONObject postedInData;

    /**
     * images holds Uri strings, docs holds file objects, and videos maps file name to file object,
     * so videos.length() counts its keys.
     */
    private final JSONArray images = new JSONArray();
    private final JSONArray docs = new JSONArray();
    private final JSONObject videos = new JSONObject();
    /**
     * Kept in the saved state because the camera app may run while this activity is recreated; the
     * camera result carries no data, and the picture is found only through this Uri.
     */
    private Uri cameraUri;
    private Timer recordingTimer;
    /**
     * A single instance, so that removeCallbacks can find and drop the runnable mHandler posted.
     */
    private final Runnable progressUpdater = new AudioProgressRunnable(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) cameraUri = savedInstanceState.getParcelable("cameraUri");
        setContentView(R.layout.feed_new_post);
        permissionHelper = new PermissionHelper(this);

        postText = findViewById(R.id.postText);
        attachFilesButton = findViewById(R.id.attachFiles);
        cameraLayout = findViewById(R.id.cameraLayout);
        folderLayout = findViewById(R.id.folderLayout);
        audioLayout = findViewById(R.id.audioLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomOptions = findViewById(R.id.bottomOptions);
        recordingOptions = findViewById(R.id.recordingOptions);
        recordButton = findViewById(R.id.recordButton);
        recordingTime = findViewById(R.id.recordingTime);
        durationText = findViewById(R.id.duration);
        playIcon = findViewById(R.id.ivPlay);
        seekBar = findViewById(R.id.seekBar);
        postContainer = findViewById(R.id.postContainer);
        imageContainer = findViewById(R.id.imageContainer);
        docSection = findViewById(R.id.docSection);
        postedInText = findViewById(R.id.postedIn);

        findViewById(R.id.ivClose).setOnClickListener(new NewPostCloseListener(this));
        findViewById(R.id.submit).setOnClickListener(new NewPostSubmitListener(this));
        cameraLayout.setOnClickListener(new NewPostCameraClick(this));
        findViewById(R.id.imageLayout).setOnClickListener(new NewPostGalleryClick(this));
        attachFilesButton.setOnClickListener(new AttachClickListener(this));
        folderLayout.setOnClickListener(new StorageCheckClickListener(this));
        findViewById(R.id.micLayout).setOnClickListener(new HideAttachmentClickListener(this));
        findViewById(R.id.keyboardLayout).setOnClickListener(new NewPostKeyboardToggleClick(this));
        findViewById(R.id.profileLayout).setOnClickListener(new ProfileSelectClickListener(this));
        findViewById(R.id.clear).setOnClickListener(new ClearRecordingClickListener(this));
        findViewById(R.id.clearButton).setOnClickListener(new AudioStopClickListener(this));
        findViewById(R.id.playButton).setOnClickListener(new AudioPlayClickListener(this));
        recordButton.setOnClickListener(new NewPostRecordClick(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        recordButton.setText(R.string.start);

        // limits[0] is the file count and limits[1] the byte size; a null result or a count of 0
        // or less means the limits are unknown.
        int[] limits = FeedFileUtils.getAccountUploadLimits(getApplicationContext(), accountDetails.optString("accountId"));
        if (limits != null && limits[0] > 0) {
            maxFileCount = limits[0];
            maxUploadSize = limits[1];
        } else {
            // The account's upload limits are not known yet: sync the account, and take them from
            // PostDataReceiver once the sync reports "app-updated".
            progressDialog = ProgressDialog.show(this, null, getString(R.string.updating), true, true);
            // The receiver is registered before the sync starts, so an "app-updated" broadcast
            // from a fast sync is not missed.
            appUpdateReceiver = new PostDataReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(appUpdateReceiver, new IntentFilter("app-updated"));
            new ServerSyncTask(this).execute();
        }

        Intent intent = getIntent();
        // When both extras are present, channel_id wins over group_id.
        if (intent.getStringExtra("channel_id") != null) {
            postedIn = "channel";
            postedInId = intent.getStringExtra("channel_id");
        } else if (intent.getStringExtra("group_id") != null) {
            postedIn = "group";
            postedInId = intent.getStringExtra("group_id");
        }
        // The failed post is restored after the channel and group extras are read, so its own
        // channel_id or group_id replaces theirs.
        if (intent.getStringExtra("post") != null) {
            restorePost(AppHelper.parseJsonObject(intent.getStringExtra("post")));
        }
        // Shared text is set after any restored post, so it replaces the restored text.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getStringExtra(Intent.EXTRA_TEXT) != null) {
            fromShare = true;
            postText.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        // No channel or group name is known yet, so a channel or group target shows its generic
        // label until the picker supplies a name.
        showPostedIn(null);
    }

    /** Fills the form from a post that failed to upload, so it can be sent again. */
    private void restorePost(JSONObject post) {
        postText.setText(post.optString("text"));
        if (post.has("channel_id")) {
            postedIn = "channel";
            postedInId = post.optString("channel_id");
        } else if (post.has("group_id")) {
            postedIn = "group";
            postedInId = post.optString("group_id");
        }
        JSONArray oldImages = post.optJSONArray("images");
        // Restored images go through addImage and its limit: with maxFileCount at 1, a post with
        // two images gets the first back and a limit toast for the second.
        for (int i = 0; oldImages != null && i < oldImages.length(); i++) {
            addImage(Uri.parse(oldImages.optString(i)));
        }
        JSONArray oldDocs = post.optJSONArray("docs");
        for (int i = 0; oldDocs != null && i < oldDocs.length(); i++) {
            JSONObject doc = oldDocs.optJSONObject(i);
            // A stored file that no longer exists skips the size check in buildLocalFileJson and
            // is still added, with a size of 0.
            buildLocalFileJson(Uri.fromFile(new File(doc.optString("filepath"))), doc.optString("filename"), "doc");
        }
        JSONObject oldVideos = post.optJSONObject("videos");
        // names() is null for an empty object, and the loop condition treats that as no videos.
        JSONArray videoNames = oldVideos != null ? oldVideos.names() : null;
        for (int i = 0; videoNames != null && i < videoNames.length(); i++) {
            JSONObject video = oldVideos.optJSONObject(videoNames.optString(i));
            buildLocalFileJson(Uri.fromFile(new File(video.optString("filepath"))), video.optString("filename"), "video");
        }
        if (post.has("voice")) {
            audioPath = post.optString("voice");
            showRecordedAudio();
        }
    }

    private void showPostedIn(String name) {
        if (postedInText == null) {
            return;
        }
        // A profile target always shows the profile label and ignores name; other targets show
        // name, or the generic channel or group label when name is null.
        if (postedIn.equals("profile")) {
            postedInText.setText(R.string.feed_posted_in_profile);
        } else if (name != null) {
            postedInText.setText(name);
        } else {
            postedInText.setText(postedIn.equals("channel") ? R.string.feed_posted_in_channel : R.string.feed_posted_in_group);
        }
    }

    /** Posts on the user's own profile again, dropping a chosen channel or group. */
    void switchToProfile() {
        postedIn = "profile";
        postedInId = "";
        postedInData = null;
        showPostedIn(null);
    }

    void openCamera() {
        // A content Uri: the camera app may not be handed a file:// Uri (FileUriExposedException).
        cameraUri = FeedUtils.createImageUri(getApplicationContext());
        if (cameraUri == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.noCompatibleApp), Toast.LENGTH_SHORT).show();
        }
    }

    void openVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), REQUEST_VIDEO);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.noCompatibleApp), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A multi-select fills ClipData and a single pick fills getData, so ClipData is checked
        // first; each pick goes through addImage, so picks past the limit are dropped one at a
        // time, each with a toast.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addImage(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                addImage(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && cameraUri != null) {
            addImage(cameraUri);
        } else if (requestCode == REQUEST_DOCUMENTS && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String[] nameAndSize = FeedFileUtils.queryFileNameAndSize(getApplicationContext(), uri);
            // Uses the provider's display name when it has one, else the Uri's last path segment.
            String name = nameAndSize != null && nameAndSize[0] != null ? nameAndSize[0] : uri.getLastPathSegment();
            String path = FeedFileUtils.getFilePathFromUri(getApplicationContext(), uri);
            // buildLocalFileJson reads the document's size and path from a File, so a Uri that
            // gives no file path is refused with an error toast.
            if (path == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                return;
            }
            buildLocalFileJson(path != null ? Uri.fromFile(new File(path)) : uri, name, "doc");
        } else if (requestCode == REQUEST_VIDEO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            compressVideo(data.getData());
        } else if (requestCode == REQUEST_SHARE && resultCode == 1 && data != null) {
            // Any value of "activity" other than "group" makes the target a channel.
            postedIn = "group".equals(data.getStringExtra("activity")) ? "group" : "channel";
            postedInId = data.getStringExtra("_id");
            postedInData = AppHelper.parseJsonObject(data.getStringExtra("data"));
            // The null fallback lets a picked item without a name show the generic label.
            showPostedIn(postedInData.optString("name", null));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denied request, or an empty array from a cancelled
        // one, does nothing.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return;
        }
        // 121 reopens the camera and 4096 the gallery; 180 is shared by documents and videos, and
        // hasDocs is checked before storageRequested.
        if (requestCode == 121) {
            openCamera();
        } else if (requestCode == 4096) {
            FeedUtils.openGalleryPicker(this, REQUEST_GALLERY, false);
        } else if (requestCode == 180) {
            if (hasDocs) {
                FeedFileUtils.openDocumentPicker(this, REQUEST_DOCUMENTS);
            } else if (storageRequested) {
                openVideoPicker();
            }
        }
    }

    private int attachmentCount() {
        return images.length() + docs.length() + videos.length();
    }

    private void addImage(Uri uri) {
        // Example: with maxFileCount 3 and two images plus one document, the count is 3 and a
        // fourth file is refused.
        if (attachmentCount() >= maxFileCount) {
            Toast.makeText(getApplicationContext(), getString(R.string.feed_file_limit, maxFileCount), Toast.LENGTH_SHORT).show();
            return;
        }
        // The Uri is recorded before its row exists; Picasso fills the row's picture later, off
        // the calling path.
        images.put(uri.toString());
        ImageLoadTask task = new ImageLoadTask();
        View row = LayoutInflater.from(this).inflate(R.layout.feed_new_post_image, imageContainer, false);
        task.imageView = row.findViewById(R.id.imageView1);
        task.progressView = row.findViewById(R.id.progressBar);
        imageContainer.addView(row);
        task.load(uri);
        // Posted to the scroll view so the scroll runs after the new row is laid out.
        postContainer.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Adds a picked document or a video (compressed when large) to the post. A "video" goes under "videos" by
     * its file name; anything else is a document row that opens the file when tapped.
     */
    void buildLocalFileJson(Uri fileUri, String fileName, String type) {
        File file = new File(fileUri.getPath());
        // The size check comes before the count check: a file of 2,000,000 bytes under the default
        // limit of 1,048,576 gets the too-large toast, not the limit toast.
        if (file.exists() && file.length() > maxUploadSize) {
            Toast.makeText(getApplicationContext(), getString(R.string.feed_file_too_large), Toast.LENGTH_SHORT).show();
            return;
        }
        if (attachmentCount() >= maxFileCount) {
            Toast.makeText(getApplicationContext(), getString(R.string.feed_file_limit, maxFileCount), Toast.LENGTH_SHORT).show();
            return;
        }
        // The extension is the text after the last dot: "report.final.pdf" gives "pdf", while
        // "notes" and "notes." both give "".
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
        JSONObject fileJson = new JSONObject();
        AppHelper.putJsonValue(fileJson, "filename", fileName);
        AppHelper.putJsonValue(fileJson, "actual_filename", fileName);
        AppHelper.putJsonValue(fileJson, "filepath", file.getPath());
        AppHelper.putJsonValue(fileJson, "locally_present", file.getPath());
        AppHelper.putJsonValue(fileJson, "extension", extension);
        AppHelper.putJsonValue(fileJson, "filesize", file.length());
        if (type.equals("video")) {
            AppHelper.putJsonValue(videos, fileName, fileJson);
        } else {
            docs.put(fileJson);
        }
        if (type.equals("video")) {
            // A video gets a thumbnail that ThumbnailLoadTask fills, while a document gets a plain
            // text row with 16 px padding.
            VideoLoadTask video = new VideoLoadTask();
            video.videoUri = file.getPath();
            ImageView preview = new ImageView(this);
            preview.setAdjustViewBounds(true);
            preview.setOnClickListener(new VideoPlayClickListener(video));
            docSection.addView(preview);
            new ThumbnailLoadTask(this, file.getPath(), preview).execute();
        } else {
            TextView row = new TextView(this);
            row.setText(fileName);
            row.setPadding(16, 16, 16, 16);
            row.setOnClickListener(new NewPostOpenFileClickListener(this, file));
            docSection.addView(row);
        }
    }

    private void compressVideo(Uri videoUri) {
        // Both the size check and the compressor need a real file path, so a Uri that gives none
        // ends here with an error toast.
        String source = FeedFileUtils.getFilePathFromUri(getApplicationContext(), videoUri);
        if (source == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!new VideoFileInfo(getApplicationContext()).isLargeFile(source)) {
            // At most 1500 Kb per second of playback: the video goes as it is.
            buildLocalFileJson(Uri.fromFile(new File(source)), new File(source).getName(), "video");
            return;
        }
        // Compressed output goes to a "videos" folder in the app's storage; mkdirs does nothing
        // when the folder already exists.
        File outDir = new File(FeedFileUtils.getAppStorageDir(getApplicationContext()), "videos");
        outDir.mkdirs();
        TextView progressText = new TextView(this);
        progressText.setText("0%");
        // The dialog cannot be cancelled, so the user waits for the compressor; the callback gets
        // the text view for the percentage, the dialog and the source path.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(progressText).setCancelable(false).create();
        dialog.show();
        VideoCompressor.compressVideo(source, outDir.getPath(), "low", new VideoCompressionCallback(this, progressText, dialog, source));
    }

    /** A frame of a remote video, as its thumbnail. */
    Bitmap getVideoFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The headers map lets setDataSource take a remote URL; release runs in finally even
            // when this throws, and the exception still reaches the caller.
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setupRecorder() {
        File dir = getDir(FeedUtils.TEMP_AUDIO_DIR_NAME, MODE_PRIVATE);
        // Each clip gets a file named by the current timestamp in an app-private folder, so a new
        // recording does not overwrite the last.
        audioPath = new File(dir, FeedUtils.formatTimestampNow() + FeedUtils.AUDIO_EXTENSION).getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs the source before the output format, and the encoder and output file
        // after it; this method only configures the recorder and calls neither prepare nor start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioPath);
        recorder.setOnInfoListener(new RecorderInfoListener(this));
        // The attachment buttons are disabled once a recorder is set up.
        folderLayout.setEnabled(false);
        cameraLayout.setEnabled(false);
        attachFilesButton.setEnabled(false);
    }

    void startTimer() {
        recordingSeconds = 0;
        recordingTimer = new Timer();
        // Fires every 1000 ms, starting at once; Timer runs its task on its own background thread,
        // and TypingTimerTask is given mHandler as well as the activity.
        recordingTimer.scheduleAtFixedRate(new TypingTimerTask(this, mHandler), 0, 1000);
    }

    String formatTime(int seconds) {
        // 125 seconds gives "02:05"; minutes are not capped, so 6000 seconds gives "100:00", and
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Ends a running recording and shows the clip's player in place of the recorder. */
    void stopRecording() {
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        if (recorder != null) {
            try {
                // stop() is called only when the recording flag is set, since a recorder that was
                // only configured cannot be stopped.
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException e) {
                // stop() throws when nothing was captured; the clip is dropped then.
                e.printStackTrace();
                audioPath = null;
            }
            // The recorder is released whether or not stop succeeded, and a new recording needs a
            // new one from setupRecorder.
            recorder.release();
            recorder = null;
        }
        recording = false;
        recordButton.setText(R.string.start);
        // audioPath is null when stop failed, so the recorder stays hidden and no empty clip is
        // shown.
        if (audioPath != null) {
            showRecordedAudio();
        }
    }

    private void showRecordedAudio() {
        // Hides both the recording controls and the bottom bar, and shows the clip player in their
        // place.
        recordingOptions.setVisibility(View.GONE);
        audioLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        resetAudioPlayer();
    }

    /** Puts the clip player back at its start, paused. */
    void resetAudioPlayer() {
        mHandler.removeCallbacks(progressUpdater);
        playIcon.setImageResource(R.drawable.icon_play);
        seekBar.setProgress(0);
        durationText.setText("00:00");
    }

    /** Updates the clip's seek bar and time while it plays. */
    void scheduleToolbarUpdate() {
        // The pending updater is removed before it is posted again, so only one update chain runs
        // even after repeated calls.
        mHandler.removeCallbacks(progressUpdater);
        mHandler.post(progressUpdater);
    }

    /** Removes the documents this screen copied into the sent folder, when the post is dropped. */
    void deleteSentDocs() {
        for (int i = 0; i < docs.length(); i++) {
            String path = docs.optJSONObject(i).optString("filepath");
            File sent = new File(FeedFileUtils.getSentFilePath(getApplicationContext(), new File(path).getName()));
            // A document is deleted only when its own path is the sent-folder path for its name,
            // so files picked from elsewhere are never touched.
            if (sent.exists() && sent.getPath().equals(path)) {
                sent.delete();
            }
        }
    }

    /**
     * Checks the post, then returns it to the opening screen, which shows and uploads it. A post
     * needs a text or an attachment.
     */
    void submitPost() {
        if (recording) {
            // Stopping first makes audioPath either the finished clip or null before the
            // empty-post check.
            stopRecording();
        }
        String text = postText.getText().toString().trim();
        // A voice clip on its own is enough for a post, even with no text and no files.
        if (text.isEmpty() && attachmentCount() == 0 && audioPath == null) {
            postText.setError(getString(R.string.field_required));
            return;
        }
        String userId = accountDetails.optString("userId");
        JSONObject post = new JSONObject();
        AppHelper.putJsonValue(post, "text", text);
        AppHelper.putJsonValue(post, "type", "post");
        if (!postedIn.equals("profile")) {
            AppHelper.putJsonValue(post, "postedIn", postedIn);
            // The feed shows the new post at once under its channel or group, until the server's copy replaces it.
            JSONObject target = postedInData != null ? postedInData : new JSONObject();
            AppHelper.putJsonValue(target, "_id", postedInId);
            AppHelper.putJsonValue(post, postedIn, target);
        }
        if (postedIn.equals("channel")) {
            AppHelper.putJsonValue(post, "channel_id", postedInId);
        } else if (postedIn.equals("group")) {
            AppHelper.putJsonValue(post, "group_id", postedInId);
        }
        if (images.length() > 0) {
            AppHelper.putJsonValue(post, "images", images);
        }
        if (docs.length() > 0) {
            AppHelper.putJsonValue(post, "docs", docs);
        }
        if (videos.length() > 0) {
            AppHelper.putJsonValue(post, "videos", videos);
        }
        if (audioPath != null) {
            AppHelper.putJsonValue(post, "voice", audioPath);
        }
        JSONObject owner = new JSONObject();
        AppHelper.putJsonValue(owner, "_id", userId);
        AppHelper.putJsonValue(owner, "name", accountDetails.optString("name"));
        AppHelper.putJsonValue(post, "owner", owner);
        AppHelper.putJsonValue(post, "createdAt", FeedDateUtils.formatDate(new java.util.Date()));
        // isLocal and createdAt mark the post as not yet on the server, so the feed can show it
        // before its upload finishes.
        AppHelper.putJsonValue(post, "isLocal", true);

        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + userId + "/post/");
        AppHelper.putJsonValue(request, "data", post);
        // On this path no screen reads a result, so the upload runs here on a plain thread and the
        // activity closes without calling setResult.
        if (fromShare || getIntent().getBooleanExtra("isFeedback", false)) {
            // Shared from another app, or feedback from the More tab: nobody waits for a result, so the post is uploaded here.
            new Thread(new UploadTask(this, new PostResponseHandler(this), 2, accountDetails.optString("accountId"), request, "newPost")).start();
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("data", request.toString());
        // 2 is the "created" result the feed screens add a new post for.
        setResult(FeedHomeActivity.RESULT_CREATED, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (recording) {
            stopRecording();
        }
        // The player is released and the updater removed before the activity closes, so no
        // playback or seek-bar update keeps running.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mHandler.removeCallbacks(progressUpdater);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only when onCreate had to sync the account for its limits.
        if (appUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appUpdateReceiver);
        }
        if (recordingTimer != null) {
            recordingTimer.cancel();
            recordingTimer = null;
        }
        // Same cleanup as stopRecording, but audioPath is left alone and no player is shown,
        // because the screen is going away.
        if (recorder != null) {
            try {
                if (recording) {
                    recorder.stop();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            recording = false;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null token removes every pending callback and message, including the progress updater
        // and anything the timer task posted.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getScreenName() {
        return "new_post";
    }

    /** Shows a picked picture in its row, hiding the row's spinner once loaded. */
    class ImageLoadTask {
        View progressView;
        ImageView imageView;

        void load(Uri uri) {
            // fit() makes Picasso wait until the ImageView has been measured, so the row must
            // already be in the layout.
            Picasso.get().load(uri).fit().centerCrop().into(imageView, new PostImageLoadCallback(this));
        }
    }

    /** A video attached to the post; its preview plays the video full screen when tapped. */
    class VideoLoadTask {
        /**
         * Keeps the outer activity so that the tap listener can play the video from it.
         */
        final NewPost newPost = NewPost.this;
        String videoUri;
    }
}
