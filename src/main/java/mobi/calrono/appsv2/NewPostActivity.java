package mobi.calrono.appsv2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.BooleanCallback;
import mobi.calrono.app.LinkPreviewCard;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.ImageRotationHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FileCopyTask;
import mobi.calrono.app.feeds.UploadTask;
import mobi.calrono.app.feeds.tagview.TaggableEditText;
import mobi.calrono.app.feedsV2.CalronoSearchActivity;
import mobi.calrono.app.feedsV2.TagListAdapter;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.VideoModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.newfeeds.FullScreenPlayer;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.theme.SharedTheme;
import mobi.calrono.appsv2.upload.UploadManager;
import mobi.calrono.appsv2.upload.UploadState;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewPostActivity extends BaseCalronoActivity implements BooleanCallback {

    JSONObject accountJson;
    TextView userName;
    TextView userDesignation;
    View folderLayout;
    RelativeLayout textContainer;
    View cameraLayout;
    View attachFilesButton;
    View voiceRecordButton;
    View profileSection;
    View linkDisplaySection;
    View mediaPlayerView;
    LinearLayout imageHolder;
    LinearLayout docsHolder;
    LinearLayout videoHolder;
    ImageView profilePic;
    ImageView closeButton;
    View toolbarDivider;
    LinearLayout pollItemHolder;
    TextView addPollButton;
    ImageView clearPollButton;
    View pollButton;
    TextView endDateText;
    View pollSection;
    View videoButton;
    View endDateSection;
    LinkPreviewCard linkPreview;
    Toolbar toolbar;
    View tagButton;
    RecyclerView tagsList;
    Switch multiSelectSwitch;
    PermissionHelper permissionHelper;
    VideoModel selectedVideo;
    HashMap<String,Bitmap> videoThumbnails = new HashMap<>();

    /**
     * Post type values are pushed through postTypeLiveData to PostFilterObserver.
     */
    final String typeImages = "images", typeDocs = "docs", typeAudio = "audio", typeAll = "all";
    final String typePoll = "poll";
    /**
     * These are activity request codes; permission requests use their own codes: 4097 for shared
     * items, 121 for the camera, 4096 for gallery images, 188 for video and 180 for the document
     * picker.
     */
    final int requestCapture = 1, requestPickImages = 2, requestPickFiles = 3, requestStoragePermission = 4,
            requestPickTarget = 5, requestTags = 6;
    final int requestPickVideo = 7;
    String source;
    String postedIn, targetId;
    JSONObject postJson = new JSONObject();
    List<String> imagePaths = new ArrayList<>();
    List<JSONObject> docEntries = new ArrayList<>();
    /**
     * This caps the documents attached to one post; both addDocument and the multi-select loop in
     * onActivityResult enforce it.
     */
    int maxFiles = 2;
    private float totalFileSize = 0;
    ArrayList<FileCopyTask> fileUploadTasks = new ArrayList<>();
    Uri cameraImageUri;
    TaggableEditText postText;
    MutableLiveData<String> postTypeLiveData = new MutableLiveData<>();
    /**
     * 1024 * 1024 = 1,048,576 bytes, held as a float.
     */
    float oneMegabyte = 1024 * 1024;
    JSONArray pins;
    SharedTheme mediaConfig;

    List<View> pollOptionViews = new ArrayList<>();
    Gson jsonMapper = new Gson();

    /**
     * The limit is 1024 * 1024 * 150 = 157,286,400 bytes; the product still fits in an int before
     * the cast to long, and maxVideoSizeLabel must be kept in step with it.
     */
    final long maxVideoSizeBytes = (long) (1024 * 1024 * 150);
    final String maxVideoSizeLabel = "150 MB";
    ArrayList<String> unsupportedVideoExtensions = new ArrayList<>(Arrays.asList("flv", "mov", "avi", "wmv", "webm"));

    /**
     * Initiates the device gallery picker for videos.
     */
    private void pickVideo(){
        FeedUtils.openVideoPicker(this, requestPickVideo);
    }
    /**
     * hooks up @View objects to layout elements
     */
    private void bindViews(){
        profileSection = findViewById(R.id.profileSection);
        userName = findViewById(R.id.name);
        toolbarDivider = findViewById(R.id.toolbarDivider);
        userDesignation = findViewById(R.id.desig);
        postText = findViewById(R.id.postText);
        mediaPlayerView = findViewById(R.id.mediaPlayer);
        linkDisplaySection = findViewById(R.id.linkDisplySection);
        textContainer = findViewById(R.id.textContainer);
        cameraLayout = findViewById(R.id.cameraLayout);
        folderLayout = findViewById(R.id.folderLayout);
        attachFilesButton = findViewById(R.id.attachFiles);
        voiceRecordButton = findViewById(R.id.voiceRecord);
        imageHolder = findViewById(R.id.imageHolder);
        docsHolder = findViewById(R.id.docsHolder);
        videoHolder = findViewById(R.id.videoHolder);
        profilePic = findViewById(R.id.profilePic);
        closeButton = findViewById(R.id.ivClose);
        toolbar = findViewById(R.id.tool_bar);
        pollButton = findViewById(R.id.ivPoll);
        videoButton = findViewById(R.id.ivVideo);
        pollSection = findViewById(R.id.pollSection);
        pollItemHolder = findViewById(R.id.pollItemHolder);
        clearPollButton = findViewById(R.id.clearPollSection);
        addPollButton = findViewById(R.id.addNewPoll);
        endDateSection = findViewById(R.id.endDateSection);
        endDateText = findViewById(R.id.endDate);
        tagButton = findViewById(R.id.ivTag);
        tagsList = findViewById(R.id.tagsList);
        multiSelectSwitch = findViewById(R.id.multiSelectSwitch);

        tagsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        setSupportActionBar(toolbar);
        setupLinkPreview();
        toolbarDivider.setVisibility(View.GONE);
    }

    /**
     * check if the post has no text and no images, files or video selected
     */
    private boolean isPostEmpty(){
        // Whitespace-only text counts as empty; Drive documents that are still copying do not make
        // a post non-empty.
        return postText.getText().toString().trim().equals("") &&
                (imagePaths == null || imagePaths.size() == 0) &&
                (docEntries == null || docEntries.size() == 0) &&
                selectedVideo == null;
    }

    /**
     * open camera
     */
    final void openCamera(){
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this URI; it is kept in a field because onActivityResult
        // needs it.
        cameraImageUri = FeedUtils.createImageUri(getApplicationContext());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, requestCapture);
    }

    /**
     * opens the account search to pick a post target
     */
    final void openAccountSearch(){
        Intent searchIntent = new Intent(NewPostActivity.this, CalronoSearchActivity.class);
        searchIntent.putExtra("accountDetailsDto", accountDetails.toString());
        searchIntent.putExtra("action", "select");
        startActivityForResult(searchIntent, requestPickTarget);
    }

    /**
     * sets up tagging for PostText
     */
    private void setupTagging(){
        postText.setFeedInfo(getAccountId(), getUserId());
        postText.setupSuggestions(null, textContainer);
        postText.setHint(Html.fromHtml(getString(R.string.tagInPostMsg)));
    }

    /**
     * fills up local variables from the cache
     * loads the user's account details and starts the background load
     */
    private void loadAccountData(){
        accountJson = FeedUtils.buildUserJson(getApplicationContext(), getAccountId());
        permissionHelper = new PermissionHelper(this);
        // Every post starts with the "all" type; attaching media narrows it through setPostType.
        postTypeLiveData.setValue(typeAll);
        NewPostLoadTask loadTask = new NewPostLoadTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * fires up link preview view inside new post dialog
     */
    private void setupLinkPreview(){
        linkPreview = new LinkPreviewCard(linkDisplaySection, this);
        linkPreview.watchEditText(postText);
        linkPreview.clearClickListener();
        linkPreview.hideCloseButton();
    }

    /**
     * decides the path for creating a new poll, video post, image post or docs (documents) post
     */
    private void submitPost(){
        // A poll type in postJson takes precedence over a selected video or attachments; clearPoll
        // removes the type to leave this path.
        if(postJson.optString("type").equals(typePoll)){
            JSONArray assemble = collectPollOptions();
            // Validation runs before buildPostJson, so a rejected poll leaves postJson without
            // timestamps, temp_id or counters.
            if(!validatePoll(assemble)) return;
            buildPostJson();
            AppHelper.putJsonValue(postJson, "question", postText.getText().toString());
            AppHelper.putJsonValue(postJson, "options", assemble);
            AppHelper.putJsonValue(postJson, "can_vote", true);
            AppHelper.putJsonValue(postJson, "voted", false);
            AppHelper.putJsonValue(postJson, "total_votes", 0);
            AppHelper.putJsonValue(postJson, "time_left", "");
            if(multiSelectSwitch.isChecked()) AppHelper.putJsonValue(postJson, "allow_multiple_options", true);
            postFeed(AppConstants.websiteUrl + "feeds/poll/");
        }else if(selectedVideo != null){
            submitVideoPost();
        }else if(validatePost()){
            buildPostJson();
            if(docEntries.size() > 0)
                AppHelper.putJsonValue(postJson, "docs", new JSONArray(docEntries));
            AppHelper.putJsonValue(postJson, "text", postText.getText().toString());
            AppHelper.putJsonValue(postJson, "type", "post");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("feed", postJson.toString());

            // postFeed already sets a result and finishes; the setResult below replaces that
            // result with the same "feed" extra the feed screens read.
            postFeed(AppConstants.websiteUrl + "feeds/post/");
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Video posts skip postFeed; the post, file info, thumbnail and target are stored in an
     * UploadState and UploadManager carries out the upload.
     */
    private void submitVideoPost(){
        if(selectedVideo != null){
            buildPostJson();
            Intent sendIntent = new Intent();
            AppHelper.putJsonValue(postJson, "text", postText.getText().toString());
            AppHelper.putJsonValue(postJson, "type", "post");
            AppHelper.putJsonValue(postJson, "account_id", getAccountId());
            ArrayList<VideoModel> list = new ArrayList<>();
            list.add(selectedVideo);
            AppHelper.putJsonValue(postJson, "videos", AppHelper.parseJsonArray(jsonMapper.toJson(list)));
            AppHelper.putJsonValue(postJson, "temp_id", UUID.randomUUID().toString());
            sendIntent.putExtra("feed", postJson.toString());

            UploadState savedUpload = new UploadState("feeds");
            savedUpload.setPost(postJson);
            savedUpload.setFileInfo(AppHelper.parseJsonObject(jsonMapper.toJson(selectedVideo)));
            // Thumbnails are keyed by file path, the same key VideoLoadTask uses when it caches
            // them, so the preview and the stored upload share one bitmap.
            if(videoThumbnails != null) savedUpload.setThumbnail(videoThumbnails.get(selectedVideo.getFilepath()));
            // buildTargetJson returns null when no channel, group or event target is set, so a
            // post in the user's own account carries null request data.
            savedUpload.setRequestData(buildTargetJson());

            //file UploadState state in UploadManager for future use
            UploadManager.putUpload(selectedVideo.getFileUuid(), savedUpload);
            System.out.println("addThumbnailObserver NewPostActivity -- videos" +
                    ".FileUUID  : "+ selectedVideo.getFileUuid());
            //start the upload
            UploadManager.startUpload(getApplicationContext(), selectedVideo.getFilepath(), selectedVideo.getFileUuid());
            setResult(Activity.RESULT_OK, sendIntent);
            finish();
        }
    }

    /**
     * enable or disable poll delete button based on the number of
     * poll views
     */
    final void updatePollDeleteButtons(){
        // With exactly two options both delete buttons are hidden, so the UI cannot bring a poll
        // below two options; with three or more the first two become deletable.
        if(pollOptionViews.size() > 2){
            pollOptionViews.get(0).findViewById(R.id.delButton).setVisibility(View.VISIBLE);
            pollOptionViews.get(1).findViewById(R.id.delButton).setVisibility(View.VISIBLE);
        }else if(pollOptionViews.size() == 1){
            pollOptionViews.get(0).findViewById(R.id.delButton).setVisibility(View.INVISIBLE);
        }else{
            pollOptionViews.get(0).findViewById(R.id.delButton).setVisibility(View.INVISIBLE);
            pollOptionViews.get(1).findViewById(R.id.delButton).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * attempts to handle intent extras when user has shared media
     * from outside the app using the Share option
     *
     * If the app is not logged in, the user is notified and the activity closed
     */
    private void handleShareIntent(){
        // get intent extras
        Object uri = null;
        String shareText = null;
        Bundle shareExtras = getIntent().getExtras();
        if(shareExtras != null){
            uri = shareExtras.get(Intent.EXTRA_STREAM);
            shareText = shareExtras.getString(Intent.EXTRA_TEXT);
        }
        //make sure the user is logged in
        if(AppHelper.isLoggedIn(this)){
            //set text if any
            setPostText(shareText);
            //run files method with all files
            if(uri != null){
                // Below API 23 storage access is granted at install time, so the shared items are
                // handled directly.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if(ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                        //we already have storage permission
                        //handle URI
                        handleSharedItems(uri);
                    }else {
                        //get permission
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                4097);
                    }

                }else{
                    //permission granted on install
                    //handle uri
                    handleSharedItems(uri);
                }
            }
        }else{
            Toast.makeText(getApplicationContext(), getString(R.string.logged_out_while_share_msg), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * define all button click listeners early
     */
    private void setupListeners(){
        postTypeLiveData.observe(this, new PostFilterObserver(this));
        cameraLayout.setOnClickListener(new CameraClickListener(this));
        folderLayout.setOnClickListener(new GalleryPickClickListener(this));
        attachFilesButton.setOnClickListener(new PhotoPickerClickListener(this));
        profileSection.setOnClickListener(new AccountSearchClickListener(this));
        closeButton.setOnClickListener(new NewPostSubmitListener(this));
        pollButton.setOnClickListener(new PollTypeClickListener(this));
        clearPollButton.setOnClickListener(new NewPostClickListener(this));
        addPollButton.setOnClickListener(new OptionAddClickListener(this));
        tagButton.setOnClickListener(new TagsPickerClickListener(this));
        endDateSection.setOnClickListener(new DatePickerClickListener(this));
        // The keyboard is hidden before the video picker opens.
        videoButton.setOnClickListener(v -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(postText.getWindowToken(), 0);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){
                    pickVideo();
                }else{
                    // The picker opens from onRequestPermissionsResult once code 188 is granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 
                            188);
                }
            }else{
                pickVideo();
            }
        });
    }

    /**
     * the @source from the @intent extras decides what happens as soon as this
     * activity is loaded
     *
     * 1. when the @source is equal to @typeImages, the camera layout is clicked
     * 2. when the @source is equal to @typePoll, showPollSection() is
     *      called immediately
     * 3. when the @Intent has files from another app, they are
     *      handled by the handleShareIntent() method and inserted
     */
    private void handleSourceAction(){
        // A "videos" source opens the video picker and then falls through to the checks below,
        // which call handleShareIntent.
        if(source != null && source.equals("videos")){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED){
                    pickVideo();
                }else{
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            188);
                }
            }else{
                pickVideo();
            }
        }
        //poll triggered
        if(source != null && source.equals(typePoll)){
            AppHelper.putJsonValue(postJson, "type", typePoll);
            showPollSection();
            clearPollButton.setVisibility(View.INVISIBLE);
            attachFilesButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
            postTypeLiveData.setValue(typePoll);
            pollButton.setVisibility(View.GONE);
        }
        //camera triggered
        else if(source != null && source.equals(typeImages)){
            // The click is posted so that it runs after onCreate has returned and the view is
            // attached.
            cameraLayout.post(() -> cameraLayout.performClick());

        }else if(source != null && source.equals("files")){
            attachFilesButton.post(() -> attachFilesButton.performClick());
        }
        else{
            handleShareIntent();
        }
    }

    /**
     * update all selection buttons
     *
     * 1. when multiple images are selected, the pollButton is
     *      hidden
     * 2. when document files are selected, the pollButton is hidden
     * 3. when the source is @typePoll, the pollButton is hidden
     * 4. when docs are being copied, the pollButton is hidden
     */
    private void updateSelectionButtons(){
        //hide poll button on multiple images selected
        if((imagePaths != null && imagePaths.size() > 1)||
                (docEntries != null && docEntries.size() > 0) ||
                videoHolder.getChildCount() > 0){
            pollButton.setVisibility(View.GONE);
        }else{
            if(source != null && source.equals(typePoll)){
                pollButton.setVisibility(View.GONE);
            }
            else if(fileUploadTasks.size() > 0){
                //find if fileTasks are running
                for(int i=0; i < fileUploadTasks.size(); i++){
                    //if one is still running, hide the poll button
                    if(fileUploadTasks.get(i).getStatus() == AsyncTask.Status.RUNNING){
                        pollButton.setVisibility(View.GONE);
                        return;
                    }
                }
                pollButton.setVisibility(View.VISIBLE);
            }
            else{
                pollButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * decide what to do with the post target
     *
     * 1. if the target is a channel, the target channel is loaded
     * to the view
     * 2. if the target is a group, the target group is loaded to the
     * view
     * 3. if the target is an event, the target event is loaded to the
     * view
     */

    private void loadPostTarget(){
        if(postedIn.equals("channel")){
            AppHelper.putJsonValue(postJson, "postedIn", "channel");
            AppHelper.putJsonValue(postJson, "channelId", targetId);
            CalronoDBTools.getInstance(getApplicationContext())
                    .getPostDao().getChannelById(targetId).observe(this, new ChannelObserver(this));
        }
        else if(postedIn.equals("group")){
            AppHelper.putJsonValue(postJson, "postedIn", "group");
            AppHelper.putJsonValue(postJson, "groupId", targetId);
            CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getGroupById(targetId).observe(
                    this, new GroupObserver(this)
            );
        }
        else if(postedIn.equals("event")){
            AppHelper.putJsonValue(postJson, "postedIn", "event");
            AppHelper.putJsonValue(postJson, "eventId", targetId);
            CalronoDBTools.getInstance(getApplicationContext()).getPostDao().getEventById(targetId).observe(
                    this, new EventPostObserver(this)
            );
        }
    }

    /**
     * 1. when a post target has been passed as intent extra, the
     * closeButton (the x button on the top-right corner of the post
     * window) is set to invisible
     * 2. when no post targets are present, the closeButton is configured
     * to do its usual action
     */
    final void setupHeader(){
        // Without a target the post goes to the user's own account and the header shows the user's
        // own profile; with a target the target's details are loaded and the close button is
        // hidden.
        if(postedIn == null){
            closeButton.setImageResource(R.drawable.next_btn_vector);
            //assume posting in own account
            View v = findViewById(R.id.profileSec);
            // The profile picture is loaded at 35 dp, converted to pixels for this device.
            int size = AppHelper.dpToPx(35, getApplicationContext());
            FeedUtils.loadProfilePic(v, accountJson, size);
            userName.setText(accountJson.optString("name"));
            userDesignation.setText(accountJson.optString("designations"));
        }else{
            loadPostTarget();
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * display warning when the shared files are of different types
     */
    private void showDifferentFilesDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.differentFilesMsg)
                .setCancelable(false)
                .setNegativeButton("Ok", new DismissAndFinishListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * true: post is good to go
     * false: post has errors
     */
    private boolean validatePost(){
        if(isPostEmpty()){
            Toast.makeText(getApplicationContext(),
                    getString(R.string.post_is_empty_text), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * all necessary data are added to the @postJson object when a post
     * is about to be submitted.
     *
     * The following data are added to the JSON object:
     *
     * 1. timezone, device, and createdAt
     * 2. the taggedUsers are added if they are available
     * 3. the imagePaths are added if there are any
     * 4. pins are added if there are any
     */
    private void buildPostJson(){
        AppHelper.putJsonValue(postJson, "timezone", FeedUtils.getTimeZoneId());
        AppHelper.putJsonValue(postJson, "device", "android");
        AppHelper.putJsonValue(postJson, "createdAt",
                mobi.calrono.app.feeds.FeedDateUtils.formatDate(Calendar.getInstance().getTime()));
        JSONArray tags = FeedUtils.getTaggedUsersJson(postText);
        if(tags != null && tags.length() != 0)
            AppHelper.putJsonValue(postJson, "tags", tags);

        if(imagePaths.size() > 0){
            AppHelper.putJsonValue(postJson, "images", new JSONArray(imagePaths));
        }
        // Each call generates a fresh temp_id, so every submit attempt sends a different one.
        AppHelper.putJsonValue(postJson, "temp_id", UUID.randomUUID().toString());
        // Link metadata is sent only while the preview section is visible.
        if(linkDisplaySection.getVisibility() == View.VISIBLE)
            AppHelper.putJsonValue(postJson, AppConstants.urlMetadataKey, linkPreview.getMetadata());
        if(pins != null && pins.length() > 0)
            AppHelper.putJsonValue(postJson, "pins", pins);

        AppHelper.putJsonValue(postJson, "liked_count", 0);
        AppHelper.putJsonValue(postJson, "comment_count", 0);
        AppHelper.putJsonValue(postJson, "liked", false);
        AppHelper.putJsonValue(postJson, "owner", accountJson);
    }

    /**
     * add a poll-option field to the poll-section and set the listener for its delete button
     */
    final void addPollOption(){
        View newPollItem = getLayoutInflater().inflate(R.layout.feed_new_poll_item, null, false);
        ImageView delButton = newPollItem.findViewById(R.id.delButton);
        // The delete button carries its own row as its tag, so the shared listener knows which row
        // to remove.
        delButton.setTag(newPollItem);
        EditText pollOptionEntry = newPollItem.findViewById(R.id.newPollText);
        pollOptionEntry.requestFocus();
        pollOptionViews.add(newPollItem);
        delButton.setOnClickListener(new RemoveViewClickListener(this));
        // The count is updated after the new row joins pollOptionViews, so the third added row
        // already enables deletion of the first two.
        updatePollDeleteButtons();
        pollItemHolder.addView(newPollItem);
    }

    /**
     * Checks whether the device is able to access the camera/storage
     * Requires permissions for writing to the external media dir
     * @return boolean
     * true: accessing camera/storage is allowed
     * false: access to denied. requestPermissions(...) is called
     * with appropriate permissions passed
     */
    final boolean requestCameraPermissions(){
        int camPermission = ContextCompat.checkSelfPermission(NewPostActivity.this,
                android.Manifest.permission.CAMERA);
        int dirPermission = ContextCompat.checkSelfPermission(NewPostActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<String>();
        if(dirPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(camPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.CAMERA);
        if(!permissions.isEmpty()){
            // Code 121 is handled in onRequestPermissionsResult, which opens the camera once every
            // permission is granted.
            ActivityCompat.requestPermissions(NewPostActivity.this,
                    permissions.toArray(new String[permissions.size()]), 121);
            return false;
        }
        return true;
    }

    /**
     * This tunrs off the postType to normal and shows the buttons
     * related to the post types which have been hidden.
     */
    final void clearPoll(){
        // Removing the type makes submitPost leave the poll path; the video and attach buttons
        // return only when no images or documents are attached.
        postJson.remove("type");
        postJson.remove("end_date");
        endDateText.setText("");
        pollButton.setVisibility(View.VISIBLE);
        pollItemHolder.removeAllViews();
        pollOptionViews.clear();
        pollSection.setVisibility(View.GONE);
        if(imagePaths != null && imagePaths.size() == 0 &&
                docEntries != null && docEntries.size() == 0){
            videoButton.setVisibility(View.VISIBLE);
            attachFilesButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * removes the post target
     */
    final void clearPostTarget(){
        postJson.remove("postedIn");
        postJson.remove("channelId");
        postJson.remove("channel");
        postJson.remove("groupId");
        postJson.remove("group");
        postJson.remove("eventId");
    }

    /**
     * does a few things:
     * 1. shows the poll section and adds two poll options
     * 2. calls applyPollEndDate to add the poll time left
     * text
     */
    final void showPollSection(){
        // A new poll always starts with two option rows, the minimum that validatePoll accepts.
        pollItemHolder.removeAllViews();
        pollSection.setVisibility(View.VISIBLE);
        endDateText.setText(applyPollEndDate());
        addPollOption();
        addPollOption();
        postText.requestFocus();
    }

    /**
     * sets a poll duration time point exactly one day from
     * now.
     */
    private String applyPollEndDate(){
        Calendar pollEnd = Calendar.getInstance();
        // Adding a day to DAY_OF_MONTH rolls over into the next month or year, so a poll started
        // on the 31st ends on the 1st.
        pollEnd.add(Calendar.DAY_OF_MONTH, 1);
        Date endDate = new Date();
        // end_date is stored as a UTC string for the server, while the returned text shows the
        // same moment in local time on a 12-hour clock.
        AppHelper.putJsonValue(postJson, "end_date",
                ServerDateUtils.formatDefaultUtc(pollEnd.getTime()));
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        return outFormat.format(pollEnd.getTime());
    }

    /**
     * read intent extras
     */
    private void readIntentExtras(){
        source = getIntent().getStringExtra("source");
        postedIn = getIntent().getStringExtra("postedIn");
        targetId = getIntent().getStringExtra("_id");
    }

    /**
     * prepares a list of all poll options
     * @return JSONArray
     * poll options
     * the array is empty if no poll options have been filled in
     */
    private JSONArray collectPollOptions(){
        JSONArray pollOptions = new JSONArray();
        EditText pollItemTextView;
        JSONObject pollOption;
        for(View v : pollOptionViews){
            pollItemTextView = v.findViewById(R.id.newPollText);
            // Blank options are skipped, and stored text keeps its surrounding whitespace.
            if(!pollItemTextView.getText().toString().trim().equals("")){
                //add to pollOptions
                pollOption = new JSONObject();
                AppHelper.putJsonValue(pollOption, "text", pollItemTextView.getText().toString());
                AppHelper.putJsonValue(pollOption, "votes", 0);
                pollOptions.put(pollOption);
            }
        }
        return pollOptions;
    }

    /**
     * build target JSON for UploadState objects
     * request data for UploadRequest will be in the
     * format, {"type": "channel", "_id": ""}
     * @return
     * JSONObject equivalent of the target
     * Should only be called for post targets
     */
    private JSONObject buildTargetJson(){
        // Result shape: {"type": "group", "_id": "<groupId>"}; the type is set before the switch,
        // and an unknown or missing target returns null rather than this object.
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "type", postJson.optString("postedIn"));
        switch (postJson.optString("postedIn")){
            case "channel":
                // These keys match those written by loadPostTarget, addChannelTarget and
                // addGroupTarget.
                AppHelper.putJsonValue(data, "_id", postJson.optString("channelId"));
                return data;
            case "group":
                AppHelper.putJsonValue(data, "_id", postJson.optString("groupId"));
                return data;
            case "event":
                AppHelper.putJsonValue(data, "_id", postJson.optString("eventId"));
                return data;
            default:
                return null;
        }
    }

    /**
     * called when a doc could not be copied over from the
     * drive
     * @param copyView
     * the view whose doc copy was triggered
     */
    public void DriveFileAddingError(View copyView) {
        docsHolder.removeView(copyView);
        Toast.makeText(getApplicationContext(), getString(R.string.fileNotaddedToast), Toast.LENGTH_LONG).show();
     }

    /**
     * Needs the toolbar bound by bindViews.
     */
    public void applyTheme() {
        mediaConfig = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, mediaConfig);
        setStatusAndNavBarColor(mediaConfig.surfaceColor);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == requestStoragePermission){
            if (resultCode == 1){
                String activity = data.getStringExtra("activity");
                if(activity.equals("channel")){
                }else if(activity.equals("group")){

                }
            }
        }
        else if(requestCode == requestCapture && resultCode == Activity.RESULT_OK){
            //add image views
            setPostType(source != null && source.equals(typePoll) ? typePoll : typeImages);
            //rotate image if necessary and add it to views
            ImageRotationHelper rotateHelper = new ImageRotationHelper();
            // The rotation helper may return a different URI, and that returned URI is the one
            // that gets attached.
            cameraImageUri = rotateHelper.rotateImage(getApplicationContext(), cameraImageUri);
            imagePaths.add(cameraImageUri.toString());
            addImage(cameraImageUri.toString());
        }
        else if(requestCode == requestPickImages && resultCode == Activity.RESULT_OK){
            //deal with selected images
            setPostType(source != null && source.equals(typePoll) ? typePoll : typeImages);
            //if only one image was selected, probably the ClipData won't be set
            // but the Uri
            //detect if multiple images were selected
            if(data.getData() == null){
                //multiple images were selected
                //handle paths
                ClipData clipData = data.getClipData();
                for(int i=0; i < clipData.getItemCount(); i++){
                    //get each image uri
                    Uri imgUri = clipData.getItemAt(i).getUri();
                    imagePaths.add(imgUri.toString());
                    addImage(imgUri.toString());
                }
            }
            else{
                //only one image was selected
                Uri imageUri = data.getData();
                //add to array
                imagePaths.add(imageUri.toString());
                addImage(imageUri.toString());
            }
        }
        else if(requestCode == requestPickFiles && resultCode == Activity.RESULT_OK){
            if(data.getData() != null){
                //send it to  the document adder
                addDocument(data.getData());
            }else{
                ClipData clip = data.getClipData();
                for(int i=0; i < clip.getItemCount(); i++){
                    // Only the first maxFiles picked items are forwarded; addDocument also checks
                    // the cap against documents already attached.
                    if(i < maxFiles){
                        Uri itemUri = clip.getItemAt(i).getUri();
                        addDocument(itemUri);
                    }
                }
                if(clip.getItemCount() > maxFiles) {
                    Toast.makeText(getApplicationContext(), getString(R.string.max_file_limit) + maxFiles + " file(s).", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(requestCode == requestPickTarget){
            if (resultCode == 1){
                closeButton.setImageResource(R.drawable.icon_audio_close);
                String activity = data.getStringExtra("activity");
                if(activity.equals("channel")){
                    //add channel target
                    addChannelTarget(data);
                }else if(activity.equals("group")){
                    //add group target
                    addGroupTarget(data);
                }
            }
        }
        else if(requestCode == requestTags && resultCode == Activity.RESULT_OK){
            String tagsString = data.getStringExtra("tags");
            if(tagsString != null){
                JsonArray objectJsonArray =
                        new JsonParser().parse(tagsString).getAsJsonArray();
                // pins keeps the raw tag array for the post, while the list below only holds each
                // tag's string form.
                pins = AppHelper.parseJsonArray(objectJsonArray.toString());

                List<String> tags = new ArrayList<String>();
                if(objectJsonArray != null && objectJsonArray.size() > 0){
                    for(int i =0; i < objectJsonArray.size(); i++){
                        tags.add(objectJsonArray.get(i).getAsString());
                    }
                }
                TagListAdapter adapter = new TagListAdapter(tags, null,
                        true, "");
                adapter.setHost(this);
                tagsList.setAdapter(adapter);
            }
        }
        else if(requestCode == requestPickVideo && resultCode == RESULT_OK){
            if(data != null && data.getData() != null){
                // From here on, source holds the picked video's file path, so later comparisons of
                // source with typePoll, typeImages or "files" no longer match.
                source = FeedFileUtils.getFilePathFromUri(getApplicationContext(), data.getData());
                String extension = getFileExtension(data.getData());
                //if video extension not supported
                if(extension == null || unsupportedVideoExtensions.contains(extension)){
                    Toast.makeText(this, getString(R.string.not_supported_file), Toast.LENGTH_LONG).show();
                }
                else{
                    setPostType("videos");
                    new VideoLoadTask().execute(source, extension);
                }
            }
        }
    }

    /**
     * bindViews must run first because every later step uses the views, and readIntentExtras must
     * run before setupHeader and handleSourceAction, which branch on its fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        setContentView(R.layout.activity_new_post);
        //bind views from the xml file
        bindViews();
        //read intent extras
        readIntentExtras();
        applyTheme();
        //read loaded data from cache
        loadAccountData();
        //setup tag and person highlight
        setupTagging();
        //click listeners
        setupListeners();
        //profile picture
        setupHeader();
        //handle any preseletced actions
        handleSourceAction();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.filter_page_menu, menu);
        MenuItem postBtn = menu.findItem(R.id.action_done);
        TextView tv = postBtn.getActionView().findViewById(R.id.menuItemText);
        tv.setText(getString(R.string.post));
        tv.setTextColor(ContextCompat.getColor(this, R.color.calrono_blue));
        tv.setOnClickListener((v) -> {
            // When offline the post is not submitted and the activity stays open.
            if(NetworkUtils.isOnline(getApplicationContext())){
                this.submitPost();
            }else{
                Toast.makeText(getApplicationContext(), getString(R.string.network_conn_problems), Toast.LENGTH_LONG).show();
            }
        });
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        tv.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ripple_menu_item));
        getActionBarHelper().setTitleStyled(getString(R.string.new_post));
        if(source != null)
            if(source.equals(typePoll))
                getActionBarHelper().setTitleStyled(getString(R.string.new_poll));
        getActionBarHelper().setNavigationClickListener(new NewPostCloseClickListener(this));
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // The shared stream is read again from the launching intent because the URI was not kept
        // when permission was requested.
        if(requestCode == 4097){
            handleSharedItems(getIntent().getExtras().get(Intent.EXTRA_STREAM));
        }
        else if(requestCode == 121){
            boolean permissionsApproved = true;
            for(int g : grantResults){
                // One denied permission out of camera and storage is enough to keep the camera
                // from opening.
                if(g != PackageManager.PERMISSION_GRANTED){
                    permissionsApproved = false;
                    break;
                }
            }
            if(permissionsApproved) openCamera();
        }
        //check for image read permissions
        else if(requestCode == 4096){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    FeedUtils.openGalleryPicker(this, requestPickImages,
                            !(source != null && source.equals(typePoll)));
                }
            }
        }
        else if(requestCode == 188){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    pickVideo();
                }
            }
        }
        else if(requestCode == 2 * 90){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    FeedFileUtils.openDocumentPicker(this, requestPickFiles);
                }
            }
        }else{
            // Any request code not listed above is passed on to PermissionHelper.
            permissionHelper.onRequestPermissionsResult(requestCode, null, permissions, grantResults);
        }
    }

    /**
     * make the call to the post endpoint and send the
     * new post to the server
     */
    private void postFeed(String postUrl){
        JSONObject body = new JSONObject();
        AppHelper.putJsonValue(body, "url", postUrl);
        AppHelper.putJsonValue(body, "data", postJson);
        //do the upload
        UploadTask uploadTask = new UploadTask(NewPostActivity.this,
                (response, status) -> {
                    if(status == 200){
                        JSONObject serverResponse = AppHelper.parseJsonObject(response);
                        if(serverResponse.optBoolean("success")){
                            try{
                                JSONObject result = serverResponse.optJSONObject("result");
                                if(result != null)
                                    FeedsAdapter.applyServerResponse(result, result.optString("_id"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.v("", "");
                }, 2, accountDetails.optString("accountId"), body, "newPost");
        // The upload runs on its own thread while the activity finishes right away; the callback
        // only updates the feed list when status is 200 and the server reports success.
        Thread uploadThread = new Thread(uploadTask);
        uploadThread.start();
        Intent returnIntent = new Intent();
        // The caller gets the locally built post, including the temp_id set in buildPostJson.
        returnIntent.putExtra("feed", postJson.toString());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * text from @param text is set as the content of postText
     */
    private void setPostText(String text){
        // Null or blank shared text leaves the field as it is.
        if(text != null && !text.trim().equals("")){
            postText.setText(text);
        }
    }

    /**
     * sets the postType live data object to @param type
     *
     * The value is only set when it differs from the current one.
     */
    private void setPostType(String type){
        // The value is written only when it changes, so observers of postTypeLiveData do not fire
        // again for the same type.
        if(postTypeLiveData.getValue() == null ||
                !postTypeLiveData.getValue().equals(type)){
            postTypeLiveData.setValue(type);
        }
    }

    /**
     * add a channel target to the post using the channel ID passed
     * as @param data extra
     */
    private void addChannelTarget(Intent data){
        AppHelper.putJsonValue(postJson, "postedIn", "channel");
        AppHelper.putJsonValue(postJson, "channelId", data.getStringExtra("_id"));
        AppHelper.putJsonValue(postJson, "channel", AppHelper.parseJsonObject(data.getStringExtra("data")));
        //filter through channels in cache to get a single object
        CalronoDBTools.getInstance(getApplicationContext())
                .getPostDao().getChannelById(data.getStringExtra("_id")).observe(this, new ChannelTargetObserver(this));
    }

    /**
     * adds a group target to the post using details extracted
     * from the @param data extra
     */
    private void addGroupTarget(Intent data){
        AppHelper.putJsonValue(postJson, "postedIn",
                "group");
        AppHelper.putJsonValue(postJson, "groupId", data.getStringExtra("_id"));
        LiveData<GroupModel> remoteGroupTarget = CalronoDBTools.getInstance(getApplicationContext())
                .getPostDao().getGroupById(data.getStringExtra("_id"));
        // The previous picture is cleared so it does not show while the group loads.
        profilePic.setImageBitmap(null);
        remoteGroupTarget.observe(NewPostActivity.this, new GroupTargetObserver(this));
    }

    /**
     * adds a multimedia selection preview to the number of
     * selected images dynamically
     * @param imagePath
     * path of the image to preview
     */
    private void addImage(String imagePath){
        View item = getLayoutInflater().inflate(R.layout.feed_image_disply, null, false);
        ImageView img = item.findViewById(R.id.picture);
        ImageView remove = item.findViewById(R.id.ivDelete);
        remove.setOnClickListener(createRemoveImageListener(item));
        item.setTag(imagePath);
        img.setTag(imagePath);
        img.setOnClickListener(new PostImageClickListener(this));
        ProgressBar progress = item.findViewById(R.id.imageLoaderProgress);
        progress.setVisibility(View.GONE);
        ImageLoader.loadSmallThumbnail(imagePath, img);
        imageHolder.addView(item);
        // A second image rules out a poll, so the poll button goes away.
        if(!(imagePaths == null || imagePaths.size() <= 1)) pollButton.setVisibility(View.GONE);
        //hide account controls
        if(source != null && source.equals(typePoll)){
            // In poll mode one image is the limit, so the capture and folder buttons are hidden
            // after the first.
            if(imagePaths.size() != 0){
                cameraLayout.setVisibility(View.GONE);
                folderLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * returns an OnClickListener that removes @targetView from
     * @imageHolder and its path from @imagePaths, then updates the
     * selection buttons and the post type
     */
    public View.OnClickListener createRemoveImageListener(View targetView){
        return view -> {
            //remove view click from imageHolder
            imagePaths.remove(targetView.getTag());
            // The image is removed by its tag, which is its path; List.remove drops only the first
            // equal path.
            imageHolder.removeView(targetView);
            updateSelectionButtons();
            // Without a source and with images left, the capture buttons come back; in poll mode
            // they return once the image is gone; in every other case the post type resets to
            // "all".
            if(source == null && imagePaths.size() != 0){
                cameraLayout.setVisibility(View.VISIBLE);
                folderLayout.setVisibility(View.VISIBLE);
            }
            else if(source != null && source.equals(typePoll) && imagePaths.size() == 0){
                cameraLayout.setVisibility(View.VISIBLE);
                folderLayout.setVisibility(View.VISIBLE);
            }else{
                postTypeLiveData.setValue(typeAll);
            }
        };
    }

    /**
     * decides what happens as soon as a file is selected from the
     * folder layout and represented accordingly
     * There are two scenarios when an item is handled.
     * 1. The item is on the storage or local disk
     * 2. The item is on Google Drive
     *
     * 1. The number of files is limited to @maxFiles; when the maximum is
     * reached, the user is alerted.
     * 2. Each file is presented in a single row whose template is the layout file
     * document_viewer which has FileName, Size, and progress_bar. For a file
     * on the local disk, no progress bar is shown and all fields are filled in
     * when the addDocument method is called. For a file on the Drive, the file
     * is copied asynchronously before it is displayed.
     */
    private void addDocument(Uri docUri){
        try {
            setPostType(typeDocs);
            // With maxFiles = 2, a new document is accepted only while fewer than two entries
            // exist; Drive files are not counted until addDocumentEntry adds their entry, so a
            // copy still in progress does not count toward the limit.
            if(docEntries.size() + 1 <= maxFiles){
                if(!isDocumentAdded(docUri)){
                    View docView = LayoutInflater.from(this).inflate(R.layout.document_viewer, null, false);
                    ((RelativeLayout)docView.findViewById(R.id.progressLayout)).setVisibility(View.GONE);
                    ImageView deleteBtn = docView.findViewById(R.id.actionBtn);
                    deleteBtn.setImageResource(R.drawable.close_gray_vector);
                    deleteBtn.setVisibility(View.VISIBLE);
                    ImageView iconImage = docView.findViewById(R.id.fileTypeImage);
                    TextView fileName = docView.findViewById(R.id.fileName);
                    TextView fileSize = docView.findViewById(R.id.fileSize);
                    ProgressBar progress = docView.findViewById(R.id.download_progress_bar);
                    //check if it a drive file
                    if(FeedFileUtils.isDriveStorage(docUri) || FeedFileUtils.isDriveLegacyStorage(docUri)){
                        String[] res = FeedFileUtils.queryFileNameAndSize(getApplicationContext(), docUri);
                        String title = res[0];
                        String fileExtension = getFileExtension(docUri);
                        if(fileExtension.equals("pdf") ||
                                fileExtension.equals("doc") ||
                                fileExtension.equals("docx") ||
                                fileExtension.equals("xls") ||
                                fileExtension.equals("xlsx") ||
                                fileExtension.equals("txt")
                                && !fileExtension.equals("csv")) {
                            // The copy lands under the sent-files directory with a
                            // "DOC-<millis>.<ext>" name; the same name is used below to find and
                            // delete the file on removal.
                            String filename = "DOC-" + System.currentTimeMillis() + "." + fileExtension;
                            //continue with the filewaving
                            iconImage.setImageResource(FeedFileUtils.getFileIconResId("drive"));
                            fileName.setText(title);
                            fileSize.setText(R.string.calculating);

                            FileCopyTask driveTask = new FileCopyTask(this, iconImage, progress, docView);
                            driveTask.execute(FeedFileUtils.getSentFilePath(getApplicationContext(), ""), filename,
                                    title, docUri.toString());
                            // Tracked so that updateSelectionButtons can hide the poll button
                            // while a copy is still running.
                            fileUploadTasks.add(driveTask);
                            progress.setVisibility(View.VISIBLE);
                            //add entry info on @docView for entry add at successful completion of upload
                            File file_tobe_copied = new File(FeedFileUtils.getSentFilePathOnStorage("") + filename);
                            deleteBtn.setOnClickListener(createRemoveUploadListener(docView, filename,
                                    docEntries.size(), Uri.fromFile(file_tobe_copied), driveTask));
                            docsHolder.addView(docView);
                        }else {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.fileNotSupported), Toast.LENGTH_LONG).show();
                        }
                    }
                    //file on the local storage
                    else{
                        progress.setVisibility(View.GONE);
                        File docFile = new File(FeedFileUtils.getFilePathFromUri(getApplicationContext(), docUri));
                        String size = FeedFileUtils.formatFileSize(docFile);
                        // This depends on formatFileSize producing exactly "0 bytes": an existing
                        // zero-length file is reported as empty and a missing file as absent.
                        if(size.equals("0 bytes") && docFile.exists()){
                            Toast.makeText(getApplicationContext(), getString(
                                    R.string.fileEmptyToast), Toast.LENGTH_LONG).show();
                            return;
                        }else if(size.equals("0 bytes")){
                            Toast.makeText(getApplicationContext(), getString(
                                    R.string.fileAbsentToast), Toast.LENGTH_LONG).show();
                            return;
                        }
                        //file size
                        totalFileSize += docFile.length();
                        String filename = docFile.getName();
                        String extension = getFileExtension(docUri);
                        if(extension.equals("pdf") ||
                                extension.equals("doc") ||
                                extension.equals("docx") ||
                                extension.equals("xls") ||
                                extension.equals("xlsx") ||
                                extension.equals("txt") || extension.equals("csv")) {
                            iconImage.setImageResource(FeedFileUtils.getFileIconResId(extension));
                            fileName.setText(filename);
                            fileSize.setText(size);
                            // The upload name has the form "DOC-<millis>.<ext>", e.g. DOC-1234.pdf
                            // for a pdf added at millis 1234, while the row shows the original
                            // file name.
                            String filenameStub = "DOC-" + System.currentTimeMillis() + "." + extension;
                            JSONObject entry = new JSONObject();
                            AppHelper.putJsonValue(entry, "filepath", docFile.getAbsolutePath());
                            AppHelper.putJsonValue(entry, "filename", filename);
                            AppHelper.putJsonValue(entry, "actual_filename", filenameStub);
                            AppHelper.putJsonValue(entry, "filesize", size);
                            AppHelper.putJsonValue(entry, "extension", extension);
                            // The entry is also the view's tag, so the remove listener can take
                            // the same object out of docEntries.
                            docView.setTag(entry);
                            docsHolder.addView(docView);
                            docEntries.add(entry);
                            // The index passed here is the position at the time of adding; removal
                            // uses the tagged entry, not this index.
                            deleteBtn.setOnClickListener(createRemoveDocListener(docView, filenameStub,
                                    docEntries.size() - 1, docUri));
                            docView.setOnClickListener(new AttachmentClickListener(this, docFile));
                        }else{
                            //error
                            Toast.makeText(getApplicationContext(), getString(
                                    R.string.fileNotSupported), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.file_alread_added), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.max_upload_file_limit) +
                        maxFiles + getString(R.string.files), Toast.LENGTH_SHORT).show();

            }
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(), getString(R.string.fileNotReadToast), Toast.LENGTH_SHORT).show();
            AppUtils.logAnomaly(getApplicationContext(), e, null);
            e.printStackTrace();
        }
    }

    private boolean isDocumentAdded(Uri docUri){
        String path = (FeedFileUtils.isDriveStorage(docUri) || FeedFileUtils.isDriveLegacyStorage(docUri)) ?
                docUri.toString() : FeedFileUtils.getFilePathFromUri(getApplicationContext(), docUri);
        for(JSONObject entry : docEntries){
            if(entry.optString("filepath").equals(path)) return true;
        }
        return false;
    }

    /**
     * creates an OnClickListener that discards @docView from
     * @docsHolder and its entry from @docEntries
     * @param docView
     * the view of a doc on the local storage
     * @param docName
     * the name of the doc
     * @param docIndex
     * the index where this doc is stored in @docEntries
     * @param fileUri
     * the Uri representation of the file that is to be discarded
     * @return View.OnClickListener
     * a listener that raises a discard-document entry action
     */
    View.OnClickListener createRemoveDocListener(View docView, String docName, int docIndex, Uri fileUri){
       return view -> {
                    docsHolder.removeView(docView);
                    docEntries.remove(docView.getTag());
                    try{
                        File file = new File(FeedFileUtils.getFilePathFromUri(getApplicationContext(), fileUri));
                        totalFileSize -= file.length();
                    }catch (Exception e){
                        e.printStackTrace();
                        AppUtils.logAnomaly(getApplicationContext(), e, null);
                    }
                    //if no documents are left
                    if(docEntries.size() == 0) setPostType(typeAll);
                };
    }

    /**
     * @param docView
     * view being removed
     * @param docName
     * name of the file being removed
     * @param docIndex
     * index where the entry was stored in the @NewPostActivity.@docEntries array
     * @param fileUri
     * the file location
     * @param copyTask
     * the reference of the copy task to be cancelled
     * @return View.OnClickListener
     * a listener that raises a discard-document entry action
     */
    View.OnClickListener createRemoveUploadListener(View docView, String docName, int docIndex, Uri fileUri, FileCopyTask copyTask){
        return view -> {
                    // A running copy is interrupted before its row is removed; the partially or
                    // fully copied target file is then deleted below.
                    if(copyTask.getStatus() == AsyncTask.Status.RUNNING) copyTask.cancel(true);
                    docsHolder.removeView(docView);
                    copyTask.cancel();
                    docEntries.remove(docView.getTag());
                    fileUploadTasks.remove(copyTask);
                    try{
                        File file = new File(FeedFileUtils.getFilePathFromUri(getApplicationContext(), fileUri));
                        totalFileSize -= file.length();
                        file.delete();
                    }catch (Exception e){
                        e.printStackTrace();
                        AppUtils.logAnomaly(getApplicationContext(), e, null);
                    }
                    //if no documents are left
                    if(docEntries.size() == 0 && fileUploadTasks.size() == 0){
                        setPostType(typeAll);
                    }
                };
    }

    /**
     * adds the document entry to the @docEntries array
     * @param docView
     * entry to be added
     * @param fileUri
     * file Uri as passed by the PickFile Intent
     * @param actualFileName
     * name of the file passed with the actual extension
     * @param baseFileName
     * FileName or title of the file
     * @param extension
     * file extension
     * @param fileSize
     * file size
     */
    public void addDocumentEntry(View docView, Uri fileUri, String actualFileName, String baseFileName, String fileSize, String extension){
        JSONObject entry = new JSONObject();
        AppHelper.putJsonValue(entry, "filepath", fileUri.toString());
        AppHelper.putJsonValue(entry, "filename", baseFileName);
        AppHelper.putJsonValue(entry, "filesize", fileSize);
        AppHelper.putJsonValue(entry, "actual_filename", actualFileName);
        AppHelper.putJsonValue(entry, "extension", extension);
        docView.setTag(entry);
        docEntries.add(entry);
    }

    /**
     * returns false, if the poll field are incorrectly filled
     */
    private boolean validatePoll(JSONArray pollOptions){
        // A poll needs either question text or an image; whitespace-only text counts as no text.
        if(postText.getText().toString().trim().equals("") &&
                (imagePaths == null || imagePaths.size() == 0)){
            Toast.makeText(getApplicationContext(), "poll is empty", Toast.LENGTH_LONG).show();
            return false;
        }if(postJson.optString("end_date").equals("")){
            //poll duration not set
            Toast.makeText(getApplicationContext(),
                    R.string.duration_left_blank, Toast.LENGTH_LONG).show();
            return false;
        }else if(pollOptions != null && pollOptions.length() <= 1){
            //no or single poll option available
            Toast.makeText(getApplicationContext(), getString(R.string.put_poll_option), Toast.LENGTH_SHORT).show();
            return false;
        }else if(!postJson.optString("end_date").equals("")){
            //check if date set is valid
            try{
                // The poll must end at least 10 minutes from now; the default end date from
                // applyPollEndDate is one day ahead, so it passes unless the user moves it closer.
                Calendar tenMinutesFromNow = Calendar.getInstance();
                tenMinutesFromNow.add(Calendar.MINUTE, 10);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                // The stored end_date is read back as a UTC date in the "dd-MM-yyyy HH:mm:ss"
                // pattern before the comparison.
                if(ServerDateUtils.parseUtcDate(postJson.optString("end_date"),
                        "dd-MM-yyyy HH:mm:ss").before(tenMinutesFromNow.getTime())){
                    Toast.makeText(getApplicationContext(), getString(R.string.min_duration_of_10), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        //check for duplicates
        if(pollOptions != null){
            HashSet<String> set = new HashSet<String>();
            for(int i=0; i < pollOptions.length(); i++){
                // Blank texts are skipped, and the comparison is exact and untrimmed, so "Yes" and
                // "yes" both pass, as do "Yes" and "Yes ".
                if(!pollOptions.optJSONObject(i).optString("text").trim().equals(""))
                    if (!set.add(pollOptions.optJSONObject(i).optString("text"))){
                    Toast.makeText(getApplicationContext(), getString(R.string.duplicate_value), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        //more than one image selected
        if(imagePaths != null && imagePaths.size() > 1){
                Toast.makeText(getApplicationContext(), getString(R.string.one_image_error), Toast.LENGTH_SHORT).show();
                return false;
            }
        return true;
    }

    /**
     * choose a method to call depending on the type of object passed on the @param item.
     *
     * if an ArrayList is passed, all of its items are handled as one type, else
     * a single item is handled
     *
     * @param item
     * an object mostly of Uri type.
     * If ArrayList, each element is read through its String form
     */
    private void handleSharedItems(Object item){

        // For a multi-item share, the first item's type decides the type for all items; a later
        // item of another type shows a dialog whose button finishes the activity.
        if(item instanceof ArrayList){
            String itemType = "";
            for(int i = 0; i < ((ArrayList) item).size(); i++){
                //get item type
                //note: this works on the assumption that all uris are of
                //the same content type
                String cType = FeedFileUtils.getUriFileExtension(getApplicationContext(), Uri.parse(((ArrayList)item).get(i).toString()));
                if(i == 0){
                    if(cType == null) finish();
                    else if(itemType.equalsIgnoreCase("not_supported")){
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.fileNotSupported), Toast.LENGTH_LONG).show();
                        finish();
                    }else{
                        itemType = cType;
                    }
                }else{
                    if(cType !=  null){
                        if(cType.equalsIgnoreCase("not_supported")){
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.fileNotSupported), Toast.LENGTH_LONG).show();
                            finish();
                        }else if(!itemType.equalsIgnoreCase(cType)){
                            //show error and then return
                            showDifferentFilesDialog();
                            return;
                        }else{
                            continue;
                        }
                    }else{
                        finish();
                    }
                }
            }
            //transact on files based on type
            if(itemType.equalsIgnoreCase("image")){
                for(Object imgUri : (ArrayList)item){
                    imagePaths.add(imgUri.toString());
                    addImage(imgUri.toString());
                }
            }else if(itemType.equalsIgnoreCase("doc")){
                for(Object docUri : (ArrayList)item){
                    addDocument(Uri.parse(docUri.toString()));
                }
            }else if(itemType.equalsIgnoreCase("not_supported")){
                Toast.makeText(getApplicationContext(),
                        getString(R.string.fileNotSupported), Toast.LENGTH_LONG).show();
                finish();
            }
        }
        else{
            // raise intent extra action
            String fType = FeedFileUtils.getUriFileExtension(getApplicationContext(), Uri.parse(item.toString()));
            // A type that cannot be resolved closes the activity without a message.
            if(fType != null){
                if(fType.equalsIgnoreCase("image")){
                    imagePaths.add(item.toString());
                    addImage(item.toString());
                }else if(fType.equalsIgnoreCase("doc")){
                    addDocument(Uri.parse(item.toString()));
                }else if(fType.equalsIgnoreCase("not_supported")){
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.fileNotSupported), Toast.LENGTH_LONG).show();
                    finish();
                }
            }else{
                finish();
            }
        }
    }

    @Override
    public void onResult(boolean result) {
        // true disables the camera and folder buttons; false enables them again.
        if (result) {
            cameraLayout.setEnabled(false);
            folderLayout.setEnabled(false);
        }
        else {
            cameraLayout.setEnabled(true);
            folderLayout.setEnabled(true);
        }
    }


    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * finds a file's extension using built in facilities.
     * The file extension can be used to pick a drawable to be used to
     * represent the file
     * This operation can be slow when called in the main thread
     * @param uri
     * The URi of a file whose type is to be identified
     * @return String
     * The extension of the file
     */
    public String getFileExtension(Uri uri) {
        // Content URIs are resolved through their MIME type and all others through the path; the
        // result is null when no extension is known.
        if(uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
    }


    /**
     * when a video is attached, we first verify the file
     * size. If it is not larger than the maximum possible file
     * (150MB), we insert it in to be part of the post
     *
     * If it is larger than that limit, the user
     * is notified via Toast message
     */
    public class VideoLoadTask extends AsyncTask<String, Float, Boolean>{

        ImageView thumbPrev, removeVideoButton;
        View videoItem;
        ProgressBar loadingProgress;
        String videoPath;
        VideoModel loadedVideo;
        boolean removed;

        @Override
        protected Boolean doInBackground(String... strings) {
            int width = 0, height = 0;
            String filename;
            long fileSize = 0;
            try{
                //check if file size is good first
                File file = new File(strings[0]);
                filename = file.getName();
                fileSize = file.length();
                // Oversized files end here before selectedVideo is set, and onPostExecute shows
                // the size-limit message.
                if(fileSize > maxVideoSizeBytes){
                    return false;
                }
                //continue to extract info
                MediaMetadataRetriever mediaInfo = new MediaMetadataRetriever();
                try{
                    mediaInfo.setDataSource(strings[0]);
                    // Missing width or height metadata throws here; the catch then uses a fallback
                    // name and the dimensions stay 0.
                    width = Integer.valueOf(mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.valueOf(mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                }finally{
                    mediaInfo.release();
                }
                //try getting the video thumbnail
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(strings[0], MediaStore.Images.Thumbnails.MINI_KIND);
                // A null thumbnail is not stored, so the preview and the upload state get no
                // bitmap for this path.
                if(thumb != null) videoThumbnails.put(strings[0], thumb);
                //get filename
                filename = filename.replace(' ', '_');
            }catch (Exception e){
                // The fallback name is the extension followed by the Timestamp text; the video is
                // still accepted with whatever size was read.
                filename = strings[1] + new Timestamp(System.currentTimeMillis()).toString();
            }
            loadedVideo = new VideoModel(filename, strings[0],
                    strings[1] + new Timestamp(System.currentTimeMillis()).toString(),
                    strings[1], width, height,
                    fileSize);
            videoPath = strings[0];
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            videoItem = getLayoutInflater().inflate(R.layout.feed_video_display, null, false);
            thumbPrev = videoItem.findViewById(R.id.thumbPrev);
            removeVideoButton = videoItem.findViewById(R.id.ivDelete);
            removeVideoButton.setOnClickListener(v -> {
                ((ViewGroup)videoItem.getParent()).removeView(videoItem);
                removed = true;
                // Clearing selectedVideo sends the next submit down the text, image and document
                // path.
                selectedVideo = null;
                setPostType(typeAll);
            });
            loadingProgress = videoItem.findViewById(R.id.videoLoaderProgress);
            loadingProgress.setVisibility(View.VISIBLE);
            // Only one video can be attached; a placeholder for the new one replaces any earlier
            // preview.
            if(videoHolder.getChildCount() > 0) videoHolder.removeAllViews();
            videoHolder.addView(videoItem);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if(removed) return;
            if(aBoolean){
                selectedVideo = loadedVideo;
                setPostType("videos");
                thumbPrev.setImageBitmap(videoThumbnails.get(videoPath));
                thumbPrev.setOnClickListener(v -> {
                    Intent intent = new Intent(getApplicationContext(), FullScreenPlayer.class);
                    if(videoPath != null){
                        intent.putExtra("uri", videoPath);
                        startActivity(intent);
                    }
                });
                videoItem.setTag(videoPath);
                loadingProgress.setVisibility(View.GONE);
            }else{
                // The placeholder added in onPreExecute is removed here so no empty preview
                // remains.
                setPostType(typeAll);
                if(videoHolder.getChildCount() > 0){
                    videoHolder.removeAllViews();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.max_upload_file_limit) +
                        maxVideoSizeLabel + getString(R.string.videos), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
