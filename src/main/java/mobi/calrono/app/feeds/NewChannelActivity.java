/*
 * Screen for creating a new feed channel or editing an existing one, chosen by the "mode" intent
 * extra ("edit" or anything else for create). onCreate binds the views and, in edit mode, fills
 * them from the locally stored channel through loadChannelForEdit; in create mode it watches the
 * hashtag input instead. Picture choices flow through onActivityResult: a gallery pick or camera
 * capture starts a crop, and the crop result sets coverUri or profileUri and shows a scaled
 * preview. saveChannel validates the form and posts an update or create request through
 * ServerRequestTask to response handlers that receive this activity. Going back sets the edit
 * result and asks before discarding a non-empty form.
 */
package mobi.calrono.app.feeds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AnimationListener only to receive zoomInAnimation callbacks, all of which are empty.
 */
public class NewChannelActivity extends FeedBaseActivity implements Animation.AnimationListener {

    /**
     * Admin and category screens are matched against this value 1 in onActivityResult, while image
     * pick, camera and crop results are matched against Activity.RESULT_OK.
     */
    public static int RESULT_OK = 1;
    /**
     * Request codes for startActivityForResult. Each flow has its own code so onActivityResult can
     * route it: picks 1 and 2 lead to crops 7 and 8, and the admin and category screens use 4 and
     * 5.
     */
    public static int REQUEST_PICK_COVER = 1, REQUEST_PICK_PROFILE = 2;
    public static int REQUEST_ADMIN_SELECT = 4, REQUEST_CATEGORY_SELECT = 5;
    public static int REQUEST_CROP_COVER = 7, REQUEST_CROP_PROFILE = 8;

    /**
     * Camera capture codes; their results are cropped from cameraOutputUri, the file the capture
     * intent was told to write.
     */
    static int REQUEST_CAMERA_COVER = 10, REQUEST_CAMERA_PROFILE = 11;
    TextView categoryView, applicantNameView, inviteCountView, adminCountView;
    ImageView coverPic, tagStatusIcon, coverOption1, coverOption2;
    RadioButton publicRadio, orgRadio;
    CircularImageView profilePic;
    LinearLayout categorySection, adminSection, inviteLayout, privacySection, uploadSection;
    RelativeLayout coverPicLayout;
    EditText channelNameInput, descriptionInput;
    EditText hashtagInput;
    LinearLayout hashtagLayout;
    /**
     * User ids picked on the admin screen, replaced whole on each admin result.
     */
    JSONArray adminIds = new JSONArray();
    /**
     * channelChanged decides whether finishWithResult returns the edited values;
     * validateNewChannel rejects a new channel unless hashtagUnique is true.
     */
    boolean channelChanged = false, hashtagUnique = false;
    String channelId, updatedName, originalHashtag;
    /**
     * Sent back by finishWithResult as the url extra, as a JSON string, only when it has entries.
     */
    JSONObject pendingUrls = new JSONObject();
    ProgressBar progressBar;
    ChannelInfo channelInfo;
    boolean pendingProfilePic;
    ServerRequestTask loader;
    ChannelStore channelRepository;
    /**
     * Edited name, description and category, filled by saveChannel before the request is sent and
     * returned to the caller by finishWithResult.
     */
    JSONObject updatedInfo = new JSONObject();
    ViewPager viewPager;
    Animation zoomInAnimation;
    Uri coverUri, profileUri;
    /**
     * Target file of the running camera capture; it is kept in the saved state so the result can
     * still be cropped if the activity is recreated meanwhile.
     */
    Uri cameraOutputUri;
    /**
     * Destination of the crop in progress, read by handleCropResult rather than taken from the
     * returned intent.
     */
    Uri pendingCropUri;
    /**
     * Set once a crop result arrives; in edit mode this flag alone decides isFormEmpty.
     */
    boolean dataModified;
    String mode;
    /**
     * Set in onCreate when recreated from a bundle, so onResume reapplies savedState once.
     */
    private boolean hasSavedState;
    private Bundle savedState;
    private LinearLayout deleteButton;
    private Drawable errorIcon;
    private TextWatcher hashtagWatcher = new HashtagTextWatcher(this);
    private TextWatcher formWatcher = new ChannelNameWatcher(this);
    private ProgressDialog progressDialog;
    private View.OnClickListener getNavigationListener() {
        return new NewChannelDoneClickListener(this);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Builds the request body from the form and sends it in the background: in edit mode to the
     * channel's own URL, otherwise to the channel collection URL. Nothing is sent when validation
     * fails.
     */
    final void saveChannel() {

        if (mode.equalsIgnoreCase("edit")) {
            if (isEditValid()) {
                JSONObject channelObj = new JSONObject();

                try {
                    channelObj.put("name", channelNameInput.getText().toString());
                    if (profileUri != null)
                        channelObj.put("profile_pic_thumbnail", profileUri);
                    // A custom cover goes as cover_pic; without one, the pager index of the chosen
                    // built-in image (0 or 1, see ChannelPagerAdapter) goes as cover_pic_id.
                    if (coverUri != null) {
                        channelObj.put("cover_pic", coverUri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;

                    } else {
                        channelObj.put("cover_pic_id", viewPager.getCurrentItem());

                    }
                    // Description is sent only when it has non-blank text; a blank one leaves the
                    // key out.
                    if (!descriptionInput.getText().toString().trim().equalsIgnoreCase("")) {
                        channelObj.put("description", descriptionInput.getText().toString());
                    }
                    channelObj.put("hashtag", hashtagInput.getText().toString().trim());
                    channelObj.put("category", categoryView.getText().toString());

                    JSONObject post = new JSONObject();
                    // URL is built from the account and user ids in accountDetails, ending with
                    // the channel id and a slash.
                    post.put("url", AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/channel/" + channelId + "/");
                    post.put("data", channelObj);
                    // updatedInfo is filled before the server answers; finishWithResult returns it
                    // only when channelChanged is set.
                    AppHelper.putJsonValue(updatedInfo, "name", channelNameInput.getText().toString());
                    AppHelper.putJsonValue(updatedInfo, "description", descriptionInput.getText().toString());
                    AppHelper.putJsonValue(updatedInfo, "category", categoryView.getText().toString());
                    updatedName = channelNameInput.getText().toString();
                    AlertDialog updateDialog = FeedUtils.showUpdateDialog(this, getString(R.string.updating));
                    // The update dialog goes to the response handler rather than into
                    // progressDialog, so dismissProgress does not close it.
                    ServerRequestTask task = new ServerRequestTask(getApplicationContext(), new ChannelEditResponseHandler(this, updateDialog), 2, accountDetails.optString("accountId"));
                    task.execute(post);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        } else {
            if (validateNewChannel()) {
                JSONObject channelObj = new JSONObject();

                try {
                    // The create dialog cannot be cancelled by the user and stays up until
                    // dismissProgress runs; onDestroy also calls it.
                    showCreateProgress();
                    // The creator is appended to a copy, so a repeated submit sends the id once.
                    JSONArray admins = new JSONArray(adminIds.toString());
                    admins.put(accountDetails.optString("userId"));
                    channelObj.put("name", channelNameInput.getText().toString());
                    channelObj.put("admin", true);
                    if (profileUri != null) {
                        channelObj.put("profile_pic_thumbnail", profileUri);
                    }
                    if (coverUri != null) {
                        channelObj.put("cover_pic", coverUri);
                    } else {
                        channelObj.put("cover_pic_id", viewPager.getCurrentItem());
                    }
                    if (!descriptionInput.getText().toString().trim().equalsIgnoreCase("")) {
                        channelObj.put("description", descriptionInput.getText().toString());
                    }


                    channelObj.put("category", categoryView.getText().toString());
                    channelObj.put("hashtag", hashtagInput.getText().toString().trim());
                    // A new channel starts with its creator as its one follower, marked as
                    // following and as admin.
                    channelObj.put("followers", 1);
                    channelObj.put("admins", admins);
                    channelObj.put("following", true);
                    // Privacy is sent only for users with the org_channel permission, the same
                    // test that shows the privacy section in onCreate.
                    if (isOrgChannelAllowed()) {
                        channelObj.put("privacy", getPrivacyValue());
                    }
                    final JSONObject createObj = new JSONObject();
                    createObj.put("url", AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/channel/");
                    createObj.put("data", channelObj);
                    DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
                    // A locally generated uuid is added to the request data as temp_id.
                    String tempId = db.generateUuid();
                    AppHelper.putJsonValue(createObj.optJSONObject("data"), "temp_id", tempId);
                    ServerRequestTask task = new ServerRequestTask(getApplicationContext(), new ChannelCreateResponseHandler(this), 2, accountDetails.optString("accountId"));
                    task.execute(createObj);
                } catch (Exception e) {

                }

            }

        }
    }

    /**
     * Does nothing when showCreateProgress has never run.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens the gallery when storage read is granted, taking the request code from
     * pendingProfilePic. Otherwise it asks for the permission under code 181, and
     * onRequestPermissionsResult calls back here once it is granted.
     */
    final void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pendingProfilePic ? REQUEST_PICK_PROFILE : REQUEST_PICK_COVER);
        } else if (pendingProfilePic) {
            requestStoragePermissionForCover();
        } else {
            requestStoragePermissionForProfile();
        }
    }

    /**
     * Requests READ_EXTERNAL_STORAGE under code 181, only when it is not yet granted.
     */
    private void requestStoragePermissionForProfile() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    181);

        }
    }

    /**
     * Same permission and the same code 181 as the profile variant, so both grants return through
     * one branch.
     */
    private void requestStoragePermissionForCover() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            ActivityCompat.requestPermissions(NewChannelActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    181);

        }
    }

    private void showCreateProgress() {
        progressDialog = new ProgressDialog(NewChannelActivity.this);
        progressDialog.setMessage(getString(R.string.create_channel));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * pendingProfilePic is recorded first because a grant arrives in onRequestPermissionsResult
     * under code 121, which reads it to pick the camera request. Runtime checks apply from API 23
     * (M); older versions open the camera directly.
     */
    void requestCameraPermission(boolean isProfile) {
        pendingProfilePic = isProfile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(NewChannelActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        121);


            } else {

                launchCamera(isProfile);

            }
        } else {
            launchCamera(isProfile);
        }
    }

    /**
     * In create mode the form counts as empty only when every text field is blank, the category
     * still shows its placeholder and no picture has been cropped. For example, a description of
     * only spaces still counts as empty.
     */
    public boolean isFormEmpty() {
        if (mode.equals("edit")) {
            if (!dataModified) {
                return true;
            } else {
                return false;
            }
        } else {
            if (!channelNameInput.getText().toString().trim().equals("")) {
                return false;
            } else if (!hashtagInput.getText().toString().trim().equals("")) {
                return false;

            } else if (!descriptionInput.getText().toString().trim().equals("")) {
                return false;
            } else if (!categoryView.getText().toString().trim().equals(getString(R.string.select_category))) {
                return false;
            } else if (profileUri != null) {
                return false;
            } else if (coverUri != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks every required field so each failing one gets an error mark, but focus lands on the
     * first failure, because later fields request focus only while valid is still true.
     */
    public boolean validateNewChannel() {

        boolean valid = true;

        // A hashtag of one character or fewer counts as missing; for example "#" alone has length
        // 1 and fails.
        if (hashtagInput.getText().toString().trim().length() <= 1) {
            hashtagInput.requestFocus();
            hashtagInput.setError(getString(R.string.field_required), errorIcon);
            valid = false;
        } else if (!hashtagUnique) {
            hashtagInput.requestFocus();
            hashtagInput.setError(getString(R.string.not_unique), errorIcon);
            valid = false;
        }
        if (channelNameInput.getText().toString().trim().equals("")) {
            if (valid)
                channelNameInput.requestFocus();
            channelNameInput.setError(getString(R.string.field_required), errorIcon);
            valid = false;
        }
        if (categoryView.getText().toString().trim().equals(getString(R.string.select_category))) {
            if (valid)
                categoryView.requestFocus();
            categoryView.setError(getString(R.string.field_required), errorIcon);
            valid = false;
        }

        if (!valid) {
            Toast.makeText(getApplicationContext(), getString(R.string.fill_madatory_fields_prompt), Toast.LENGTH_LONG).show();
        }
        return valid;

    }

    /**
     * Edit mode needs a non-blank name and a chosen category; the hashtag is not checked, and
     * loadChannelForEdit disables its input. A blank name fails with no message.
     */
    public boolean isEditValid() {
        if (channelNameInput.getText().toString().trim().equalsIgnoreCase("")) {
            return false;
        } else if (categoryView.getText().toString().equalsIgnoreCase(getString(R.string.select_category))) {
            Toast.makeText(getApplicationContext(), getString(R.string.select_category), Toast.LENGTH_LONG).show();
            return false;
        } else if (categoryView.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_category))) {
            return false;
        }
        return true;

    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.feedsModule;
    }

    /**
     * Routes results by request code. Picks and captures are not stored directly; they start a
     * crop, and only handleCropResult sets coverUri or profileUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ADMIN_SELECT) {
            // Admin and category screens must return 1, not Activity.RESULT_OK (-1).
            if (resultCode == 1) {
                // A zero or absent count keeps the previous admin list and count.
                if (data.getIntExtra("count", 0) > 0) {
                    try {
                        adminIds = new JSONArray(data.getStringExtra("selectedId"));
                        adminCountView.setText(String.valueOf(adminIds.length()));
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            }

        } else if (requestCode == REQUEST_CATEGORY_SELECT) {
            if (resultCode == 1) {
                if (data.getStringExtra("category") != null) {
                    categoryView.setError(null);
                    categoryView.setText(data.getStringExtra("category"));
                    // Once a real category is set, its text is shown in a dark colour instead of
                    // the placeholder style.
                    categoryView.setTextColor(Color.parseColor("#323232"));
                }

            }
        } else if (requestCode == REQUEST_PICK_COVER && resultCode == Activity.RESULT_OK) {
            cropImage(data.getData(), REQUEST_CROP_COVER);


        } else if (requestCode == REQUEST_PICK_PROFILE && resultCode == Activity.RESULT_OK) {
            cropImage(data.getData(), REQUEST_CROP_PROFILE);

        } else if (requestCode == REQUEST_CAMERA_COVER && resultCode == Activity.RESULT_OK) {
            // The camera flow crops cameraOutputUri, the file it was told to write, rather than
            // anything in data.
            cropImage(cameraOutputUri, REQUEST_CROP_COVER);
        } else if (requestCode == REQUEST_CAMERA_PROFILE && resultCode == Activity.RESULT_OK) {
            cropImage(cameraOutputUri, REQUEST_CROP_PROFILE);
        } else if (requestCode == REQUEST_CROP_COVER || requestCode == REQUEST_CROP_PROFILE) {
            // Crop results are routed whatever the resultCode, so handleCropResult also sees
            // cancelled crops.
            handleCropResult(resultCode, requestCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set first so the caller gets it whether the screen closes now or after the
        // discard dialog.
        finishWithResult();
        if (isFormEmpty()) {
            super.onBackPressed();
        } else {
            FeedUtils.showDiscardDialog(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once when feeds are unavailable for this account, before any view is bound.
        if (FeedFileUtils.isFeedsUnavailable(getApplicationContext(), getAccountId())) {
            finish();
            return;
        }
        setContentView(R.layout.feed_new_channel);
        errorIcon = getResources().getDrawable(R.drawable.dialog_error_icon);
        // setError with a drawable needs the icon's bounds set, here fixed at 50 by 50 pixels.
        errorIcon.setBounds(0, 0, 50, 50);
        // Any mode other than "edit" (case ignored here) takes the create path.
        mode = getIntent().getStringExtra("mode");
        dataModified = false;
        channelRepository = new ChannelStore(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        coverPicLayout = (RelativeLayout) findViewById(R.id.coverPicLayout);
        categoryView = (TextView) findViewById(R.id.tvCategory);
        applicantNameView = (TextView) findViewById(R.id.txtApplicantName);
        channelNameInput = (EditText) findViewById(R.id.etChannel);
        hashtagInput = (EditText) findViewById(R.id.etTag);
        descriptionInput = (EditText) findViewById(R.id.etDescription);
        inviteLayout = (LinearLayout) findViewById(R.id.inviteLayout);
        hashtagLayout = (LinearLayout) findViewById(R.id.hTagLayout);
        adminSection = (LinearLayout) findViewById(R.id.adminSection);
        coverPic = (ImageView) findViewById(R.id.coverPic);
        profilePic = (CircularImageView) findViewById(R.id.profilePic);
        categorySection = (LinearLayout) findViewById(R.id.categorySection);
        inviteCountView = (TextView) findViewById(R.id.inviteCount);
        adminCountView = (TextView) findViewById(R.id.adminCount);
        tagStatusIcon = (ImageView) findViewById(R.id.ivtagStatus);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        coverOption1 = (ImageView) findViewById(R.id.img1);
        coverOption2 = (ImageView) findViewById(R.id.img2);
        uploadSection = (LinearLayout) findViewById(R.id.uploadSection);
        privacySection = (LinearLayout) findViewById(R.id.privacySection);
        orgRadio = (RadioButton) findViewById(R.id.rbOrg);
        publicRadio = (RadioButton) findViewById(R.id.rbPub);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomInAnimation.setAnimationListener(this);

        if (isOrgChannelAllowed()) {
            privacySection.setVisibility(View.VISIBLE);
        } else {
            privacySection.setVisibility(View.GONE);
        }


        // The pager shows two built-in cover images; its current page becomes cover_pic_id when no
        // custom cover is picked.
        ChannelPagerAdapter pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new RadioPageListener(this));

        // Edit mode loads the stored channel and hides privacy, which is only sent on create.
        // Create mode starts from an empty ChannelInfo, which configurePopupMenu later reads, and
        // watches the hashtag input.
        if (mode.equalsIgnoreCase("edit")) {
            channelId = getIntent().getStringExtra("channel_id");
            loadChannelForEdit();
            privacySection.setVisibility(View.GONE);
            setupToolbar(getString(R.string.edit_channel), getNavigationListener());
        } else {
            channelInfo = new ChannelInfo(new JSONObject());
            hashtagInput.addTextChangedListener(hashtagWatcher);
            setupToolbar(getString(R.string.new_channel), getNavigationListener());
        }
        hashtagLayout.setOnClickListener(new FocusClickListener(this));
        categorySection.setOnClickListener(new CategoryClickListener(this));
        uploadSection.setOnClickListener(new NewChannelToggleClickListener(this));
        profilePic.setOnClickListener(new NewChannelConfirmClickListener(this));
        // The bundle is kept for onResume, which reapplies it after onRestoreInstanceState has
        // also run.
        if (savedInstanceState != null) {
            hasSavedState = true;
            savedState = savedInstanceState;
        } else {
            hasSavedState = false;
        }
        // The form watchers are added after loadChannelForEdit has set the texts, so the loaded
        // values do not trigger them.
        descriptionInput.addTextChangedListener(formWatcher);
        channelNameInput.addTextChangedListener(formWatcher);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        MenuItem item = menu.findItem(R.id.action_done);

        // The done item uses a custom action view, so its label colour and click handling are set
        // on the inner text view.
        TextView themedText = (TextView) item.getActionView().findViewById(R.id.menuItemText);
        themedText.setTextColor(imageLoader.textColor);
        if (mode.equalsIgnoreCase("edit")) {
            themedText.setText(getString(R.string.update));
            getActionBarHelper().setTitleStyled(getString(R.string.channel_info));
        } else {
            themedText.setText(getString(R.string.done));
            getActionBarHelper().setTitleStyled(getString(R.string.new_channel));

        }
        themedText.setOnClickListener(new ChannelCreateClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        try {
            // Closes the progress and shared dialogs before this window is destroyed. Any failure
            // is printed and teardown continues.
            dismissProgress();
            if (FeedUtils.currentDialog != null && FeedUtils.currentDialog.isShowing()) {
                FeedUtils.currentDialog.dismiss();
            }

        } catch (Exception error) {
            error.printStackTrace();

        }

        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 121 is the camera request from requestCameraPermission and 181 the storage request; a
        // denial or an empty result does nothing.
        if (requestCode == 121) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera(pendingProfilePic);
            }
        } else if (requestCode == 181) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On re-entry requestStoragePermission finds the permission granted and opens the
                // gallery.
                requestStoragePermission();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dataModified = savedInstanceState.getBoolean("dataModified", false);
            mode = savedInstanceState.getString("mode");
            // Restoring the camera target lets a capture that finishes after recreation still be
            // cropped.
            cameraOutputUri = savedInstanceState.getParcelable("cameraOutputUri");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reapplies the saved values once, on the first resume after recreation, keeping any
        // modification made since.
        if (hasSavedState) {
            dataModified = dataModified || savedState.getBoolean("dataModified");
            mode = savedState.getString("mode");
            hasSavedState = false;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These are the values read back in onRestoreInstanceState and onResume.
        outState.putBoolean("dataModified", dataModified);
        outState.putString("mode", mode);
        outState.putParcelable("cameraOutputUri", cameraOutputUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Any state other than the organization radio being checked, including neither checked, reads
     * as public.
     */
    public String getPrivacyValue() {
        if (orgRadio.isChecked()) {
            return "organization";
        } else {
            return "public";
        }
    }

    /**
     * Result code 1 with the edited values is returned only for an edit whose channelChanged flag
     * is set; every other case returns 0.
     */
    public void finishWithResult() {

        if (mode.equalsIgnoreCase("edit")) {
            if (channelChanged) {
                Intent intent = new Intent();
                intent.putExtra("name", updatedInfo.optString("name"));
                intent.putExtra("description", updatedInfo.optString("description"));
                intent.putExtra("category", updatedInfo.optString("category"));
                if (pendingUrls.length() > 0) {
                    intent.putExtra("url", pendingUrls.toString());
                }

                setResult(1, intent);
            } else {
                setResult(0);
            }
        } else {
            setResult(0);

        }


    }

    /**
     * Scans for the exact string org_channel; a null permission list means not allowed.
     */
    public boolean isOrgChannelAllowed() {
        JSONArray perms = FeedUtils.getPermissions(getApplicationContext());
        if (perms != null) {
            for (int i = 0; i < perms.length(); i++) {
                if (perms.optString(i).equals("org_channel")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the form from the channel stored locally under channelId, then hides the admin, invite
     * and divider views, which are only for new channels.
     */
    public void loadChannelForEdit() {

        /* getting channel basic info */
        ChannelStore channelStore = new ChannelStore(getApplicationContext());
        channelInfo = channelStore.getChannelById(channelId);

        /* setting info text views */
        channelNameInput.setText(channelInfo.getName());
        // The hashtag cannot change in edit mode, and its watcher is never attached in this mode.
        hashtagInput.setEnabled(false);
        categoryView.setText(channelInfo.getCategory());


        // An empty picture string means none is stored, so the layout's default image stays.
        if (!channelInfo.getProfilePicThumbnail().equals("")) {
            ImageLoader.loadSmallThumbnail(channelInfo.getProfilePicThumbnail(), profilePic);
        }
        if (!channelInfo.getCoverPic().equals("")) {
            ImageLoader.loadSmallThumbnail(channelInfo.getCoverPic(), coverPic);
        } else {
            // The pager position here is taken from channelInfo.getAdminCount().
            viewPager.setCurrentItem(channelInfo.getAdminCount());
        }
        descriptionInput.setText(channelInfo.getDescription());
        hashtagInput.setText(channelInfo.getHashtag());
        originalHashtag = channelInfo.getHashtag();
        // Puts the cursor at the end of the loaded name.
        channelNameInput.setSelection(channelNameInput.getText().toString().length());
        // The delete button is shown only when the privacy radio does not read organization.
        if (!getPrivacyValue().equals("organization")) {
            deleteButton = (LinearLayout) findViewById(R.id.deleteBtn);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new DeleteChannelClickListener(this));
        }
        adminSection.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);

        View line1View = findViewById(R.id.line1);
        View line2View = findViewById(R.id.line2);
        line1View.setVisibility(View.GONE);
        line2View.setVisibility(View.GONE);

    }

    /**
     * Menu choices go to PictureMenuItemListener with the target view; showPicturePopup ignores
     * the returned false.
     */
    @SuppressLint("NewApi")
    private boolean showProfilePopup(View v, final boolean isProfile, final ImageView target) {
        PopupMenu popup = new PopupMenu(NewChannelActivity.this, v);
        popup.setOnMenuItemClickListener(new PictureMenuItemListener(this, isProfile, target));
        popup.inflate(R.menu.profile_popup);
        configurePopupMenu(popup, isProfile);
        popup.show();
        return false;
    }

    private void launchCamera(boolean isProfile) {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a new output URI, stored in cameraOutputUri before the camera starts,
        // because the result branch reads it from that field.
        cameraOutputUri = null;
        cameraOutputUri = FeedUtils.createImageUri(getApplicationContext());
        i.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        if (isProfile) {
            startActivityForResult(i, REQUEST_CAMERA_PROFILE);

        } else {
            startActivityForResult(i, REQUEST_CAMERA_COVER);

        }
    }

    public void confirmDeletePicture(boolean isProfile) {
        FeedUtils.showDialogWithCancel(NewChannelActivity.this, getString(R.string.delete_assurance_prompt), R.drawable.icon_delete_header, getResources().getColor(R.color.logout_header), new NewChannelClickListener(this, isProfile), null, getString(R.string.delete));

    }

    private void cropImage(Uri uri, int code) {

        Uri destinationUri;
        if (code == REQUEST_CROP_COVER) {
            // The crop output is a new cache file named with a cover_cropped or cropped prefix
            // followed by the current timestamp. The same request code brings the result back to
            // onActivityResult.
            destinationUri = Uri.fromFile(new File(getCacheDir(), "cover_cropped" + FeedUtils.formatTimestampNow()));
        } else {
            destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped" + FeedUtils.formatTimestampNow()));
        }
        // Kept in a field because handleCropResult takes the output location from here.
        pendingCropUri = destinationUri;
        startActivityForResult(CropImage.activity(uri).setOutputUri(destinationUri).getIntent(this), code);

    }

    /**
     * dataModified is set for every crop result, including a cancelled one. On success the cropped
     * file becomes the cover or profile picture, and a background task scales it into the preview
     * view.
     */
    private void handleCropResult(int resultCode, int requestCode, Intent result) {
        dataModified = true;
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CROP_COVER) {
                coverUri = pendingCropUri;
                FeedUtils.ImageScaleTask task = new FeedUtils.ImageScaleTask(getApplicationContext(), coverPic);
                task.execute(coverUri);

            } else if (requestCode == REQUEST_CROP_PROFILE) {
                profileUri = pendingCropUri;
                FeedUtils.ImageScaleTask task = new FeedUtils.ImageScaleTask(getApplicationContext(), profilePic);
                task.execute(profileUri);


            }
        }


    }

    /**
     * Builds the delete URL for the profile or cover picture of channelId; the request object
     * carries only that url.
     */
    public void deletePicture(boolean isProfile) {
        String url;
        if (isProfile) {
            url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/delete-profile-picture/channel/" + channelId + "/";
        } else {
            url = AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId") + "/delete-cover-picture/channel/" + channelId + "/";

        }
        JSONObject urlObj = new JSONObject();
        AppHelper.putJsonValue(urlObj, "url", url);
        ServerRequestTask task = new ServerRequestTask(getApplicationContext(), new NewChannelResponseHandler(this), 1, accountDetails.optString("accountId"));
        task.execute(urlObj);
    }

    /**
     * Two fixed pages, each a new fragment showing one built-in cover drawable; page 0 is
     * default_channel and page 1 default_channel_two.
     */
    class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            ImageGalleryFragment fragment = new ImageGalleryFragment();
            if (position == 0) {
                fragment.imageResId = R.drawable.default_channel;

            } else {
                fragment.imageResId = R.drawable.default_channel_two;
            }
            return fragment;
        }


    }

    public void showPicturePopup(View v, boolean isProfile, ImageView target) {
        showProfilePopup(v, isProfile, target);
    }

    /**
     * Hides the first two items in every picture popup, and item 4 when the channel has no picture
     * of that kind. This depends on the item order in the profile_popup menu, which needs at least
     * five items.
     */
    @SuppressLint("NewApi")
    public void configurePopupMenu(PopupMenu popupMenu, boolean isProfile) {
        popupMenu.getMenu().getItem(0).setVisible(false);
        popupMenu.getMenu().getItem(1).setVisible(false);
        if (isProfile) {
            if (channelInfo.getProfilePicThumbnail().equals("")) {
                popupMenu.getMenu().getItem(4).setVisible(false);
            }
        } else {
            if (channelInfo.getCoverPic().equals("")) {
                popupMenu.getMenu().getItem(4).setVisible(false);
            }
        }

    }


}
