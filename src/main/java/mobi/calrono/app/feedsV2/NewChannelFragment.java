/*
 * Creates or edits a feed channel. The form's name, description, pictures, tags and type all feed
 * one ChannelModel, which submitChannel serializes with Gson and posts to the server. onCreateView
 * reads the mode from the arguments before binding views, then either loads the existing channel
 * or attaches listeners. Pictures come from the camera or a picker, pass through a crop screen and
 * land on the model as local URIs via onActivityResult, keyed by the request-code fields. Name
 * checks run as a cancellable HTTP request, and nameAlreadyChecked gates submission.
 */
package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import com.google.android.flexbox.FlexboxLayout;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewChannelFragment extends Fragment {

    /**
     * Host activity, set in readArguments; deleteChannel reads the account and user ids from it.
     */
    BaseCalronoActivity activity;
    private ProgressDialog progressDialog;
    /**
     * Id of the channel being edited, read from the "_id" argument when mode is not "new";
     * deleteChannel puts it in the delete URL.
     */
    String channelId;
    Toolbar toolbar;
    View categorySection, rootView;

    EditText nameInput, descriptionInput;
    Handler handler = new Handler();

    private RadioButton orgRadio, privateRadio;

    /**
     * Request code whose result carries the chosen tags as a JSON string extra named "tags".
     */
    public static int TAGS_REQUEST = 5;
    /**
     * The model that every form field writes into and submitChannel serializes; in new mode
     * readArguments creates it with one follower.
     */
    ChannelModel channel;
    ImageView profilePicView, coverPicView, nameClearButton;
    Button coverPicButton;
    private LinearLayout deleteButton;
    SharedTheme imageCache;
    ToolbarStyler toolbarHelper;
    /**
     * Defaults to "new" and is replaced by the "mode" argument. Only "edit" changes binding and
     * loading, while any value other than "new" makes readArguments read "_id" and changes labels
     * to their update wording.
     */
    String mode = "new";
    TextWatcher nameWatcher = new ChannelNameWatcher(this), descriptionWatcher = new DescriptionWatcher(this);
    /**
     * Latest name check, kept so validateChannelName can cancel it before starting another.
     */
    HttpRequestTask nameValidationTask;
    /**
     * Must be true for validateForm to pass; edit mode sets it at start so an unchanged name can
     * be resubmitted.
     */
    boolean nameAlreadyChecked = false;

    RelativeLayout channelTypeContainer;

    /**
     * Crop results store the cropped image URI on the model; camera results are first routed
     * through startCrop with one of these codes.
     */
    public static int COVER_CROP_REQUEST = 7, PROFILE_CROP_REQUEST = 8;
    /**
     * Set by checkCameraPermission and read by openImagePicker to choose the square profile crop
     * or the 3:2 cover crop.
     */
    boolean pickingProfilePic;
    /**
     * Where the camera app writes the full photo; onSaveInstanceState keeps it so the camera
     * result still finds it if the fragment is recreated meanwhile.
     */
    Uri cameraImageUri;
    public static int COVER_CAMERA_REQUEST = 10, PROFILE_CAMERA_REQUEST = 11;
    FlexboxLayout tagsContainer;

    Runnable fetchRunnable = new RefreshRunnable(this);

    /**
     * Must run before bindViews, which branches on mode. Without arguments it shows a toast and
     * finishes the host activity.
     */
    private void readArguments() {
        activity = (BaseCalronoActivity)getActivity();
        Bundle bundle = getArguments();
        if(bundle != null){
            mode = bundle.getString("mode", "new");
            if(mode.equals("new")) {
                channel = new ChannelModel();
                setDefaultFollowers();
            } else {
                channelId = bundle.getString("_id");
            }
        } else {
            Toast.makeText(getContext(), "add mode", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }


    /**
     * Does nothing when no dialog was ever created or it is no longer showing.
     */
    final void dismissProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Needs toolbar, so it runs after bindViews has found it.
     */
    private void initToolbarHelper() {
        imageCache = SharedTheme.getInstance(getContext(), 1);
        toolbarHelper = new ToolbarStyler(toolbar, imageCache);
    }
    /**
     * Sets the toolbar as the support action bar, so the host must be an AppCompatActivity. The
     * channel-type chooser shows only outside edit mode for accounts whose permissions include
     * "org_channel"; when hidden, both radios are cleared.
     */
    private void bindViews() {
        orgRadio = rootView.findViewById(R.id.org);
        privateRadio = rootView.findViewById(R.id.rbPvt);
        channelTypeContainer = rootView.findViewById(R.id.org_Channel);
        nameInput = rootView.findViewById(R.id.txt_channelName);
        descriptionInput = rootView.findViewById(R.id.description);
        coverPicButton = rootView.findViewById(R.id.updateCoverPic);
        coverPicView = rootView.findViewById(R.id.coverPic);
        profilePicView = rootView.findViewById(R.id.channelProfilePic);
        nameClearButton = rootView.findViewById(R.id.nameClearButtom);
        tagsContainer = rootView.findViewById(R.id.tagsList);
        categorySection = rootView.findViewById(R.id.categorySection);
        toolbar = rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        deleteButton = rootView.findViewById(R.id.deleteBtn);
        if (mode.equals("edit") || !hasOrgChannelTag()){
            channelTypeContainer.setVisibility(View.GONE);
            orgRadio.setChecked(false);
            privateRadio.setChecked(false);
        }else
            channelTypeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Without storage permission it only requests it with code 181 and opens nothing. Profile
     * picks crop square with guidelines; cover picks use a fixed 3:2 rectangle. Exceptions while
     * starting the crop screen are printed and swallowed.
     */
    final void openImagePicker() {
        // start picker to get image for cropping and then use the image in cropping activity
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            try {
                if (pickingProfilePic) {
                    CropImage.ActivityBuilder activity = CropImage.activity();
                    activity
                            .setGuidelines(CropImageView.Guidelines.ON);
                    activity.setAspectRatio(1, 1);
                    startActivityForResult(activity
                            .getIntent(getContext()), PROFILE_CROP_REQUEST);
                } else {
                    CropImage.ActivityBuilder activity = CropImage.activity();
                    activity
                            .setGuidelines(CropImageView.Guidelines.ON);
                    activity.setFixAspectRatio(true);
                    activity.setAspectRatio(3, 2);
                    activity.setCropShape(CropImageView.CropShape.RECTANGLE);
                    startActivityForResult(activity
                            .getIntent(getContext()), COVER_CROP_REQUEST);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 181);
        }
    }

    /**
     * Stops when validateForm fails. Otherwise it posts {url, data}, where data is the Gson JSON
     * of the channel plus action "update" in edit mode. It then shows a non-cancelable progress
     * dialog and hands the reply to ChannelFetchCallback.
     */
    private void submitChannel() {

        if (!validateForm()) {
            return;
        }

        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "url", AppConstants.websiteUrl+"feeds/channel/");
        // Privacy is written only for accounts allowed organization channels; for others the
        // model's existing value is sent.
        if (hasOrgChannelTag())
            channel.setPrivacy(getPrivacy());
        Gson gson = new Gson();
        JSONObject params = AppHelper.parseJsonObject(gson.toJson(channel));
        if (mode.equals("edit"))
            AppHelper.putJsonValue(params, "action", "update");
        AppHelper.putJsonValue(data, "data", params);
        showProgressDialog();
        new ServerRequestTask(getContext(), new ChannelFetchCallback(this),
                2,
                ((BaseCalronoActivity)getActivity()).getAccountId()).execute(data);
    }



    /**
     * With no cover picture it shows the default drawable and labels the button "add picture";
     * otherwise it loads the URL and labels it "change".
     */
    final void updateCoverPicView(){
        if (channel.getCover_pic() != null){
            ImageLoader.loadImage(channel.getCover_pic(), coverPicView);
            coverPicButton.setText(getString(R.string.change));
        } else {
            coverPicView.setImageResource(R.drawable.default_channel_two);
            coverPicButton.setText(getString(R.string.add_picture));
        }
    }

    /**
     * Both picture triggers open the same popup and differ only in the isProfilePic flag. The
     * clear button empties the name, which also fires the name watcher.
     */
    final void setListeners(){
        nameInput.addTextChangedListener(nameWatcher);
        descriptionInput.addTextChangedListener(descriptionWatcher);
        coverPicButton.setOnClickListener((v) -> showPicPopup(v, false, coverPicView));
        profilePicView.setOnClickListener((v) -> showPicPopup(v, true, coverPicView));
        nameClearButton.setOnClickListener(v -> {
            nameInput.setText("");
        });
        categorySection.setOnClickListener(new TagsClickListener(this));
    }


    /**
     * Falls back to the channel icon when no thumbnail is set.
     */
    final void updateProfilePicView(){
        if (channel.getProfile_pic_thumbnail() != null)
            ImageLoader.loadImage(channel.getProfile_pic_thumbnail(), profilePicView);
        else
            profilePicView.setImageResource(R.drawable.icon_channel);
    }

    /**
     * Does nothing while channel is null and expects a non-null name, since the cursor goes after
     * its last character, e.g. index 7 for a 7-character name. The delete button is made visible
     * and wired only here.
     */
    final void populateFields(){
        if (channel != null) {
            updateProfilePicView();
            updateCoverPicView();
            nameInput.setText(channel.getName());
            nameInput.setSelection(channel.getName().length());
            descriptionInput.setText(channel.getDescription());
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new ChannelDeleteClickListener(this));
        }
    }


    /**
     * The message depends on mode; setCancelable(false) keeps the dialog up until dismissProgress
     * runs.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(mode.equals("new") ? R.string.create_channel : R.string.update_channel));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final void loadChannelSuggestions(){
        new DeleteFeedTask(this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancels any earlier request first, so during fast typing only the latest name check keeps
     * running. It sends the trimmed name (empty when null) and, outside new mode, an "_id" entry,
     * and reports to NameValidationCallback.
     */
    final void validateChannelName(){
        if (nameValidationTask != null)
            nameValidationTask.cancel(true);

        String url = AppConstants.websiteUrl+"feeds/channel/name/validate/";
        JSONObject data = new JSONObject(), params = new JSONObject();

        AppHelper.putJsonValue(params, "url", url);
        AppHelper.putJsonValue(data, "name", channel.getName() == null ? "" : channel.getName().trim());
        if (!mode.equals("new")){
            AppHelper.putJsonValue(data, "_id", channel.getName() == null ? "" : channel.getId());
        }
        AppHelper.putJsonValue(params, "data", data);
        nameValidationTask = new HttpRequestTask(getContext(),
                new NameValidationCallback(this),
                2, ((BaseCalronoActivity)getActivity()).getAccountId());
        nameValidationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Camera results chain into cropping, and crop results set a local URI on the model and show a
     * small thumbnail. Tag results rebuild the tag chips. Any result other than RESULT_OK is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("tag", "onActivityResult: ");
        if (requestCode == COVER_CROP_REQUEST && resultCode == Activity.RESULT_OK){
            channel.setCover_pic(CropImage.getActivityResult(data).getUri().toString());
            ImageLoader.loadSmallThumbnail(channel.getCover_pic(), coverPicView);
            coverPicButton.setText(getString(R.string.change));
        } else if (requestCode == PROFILE_CROP_REQUEST && resultCode == Activity.RESULT_OK){
            channel.setProfile_pic_thumbnail(CropImage.getActivityResult(data).getUri().toString());
            ImageLoader.loadSmallThumbnail(channel.getProfile_pic_thumbnail(), profilePicView);
        } else if (requestCode == COVER_CAMERA_REQUEST && resultCode == Activity.RESULT_OK){
            // cameraImageUri was set by launchCamera, or restored in onCreateView after
            // recreation.
            startCrop(cameraImageUri, COVER_CROP_REQUEST);
        } else if (requestCode == PROFILE_CAMERA_REQUEST && resultCode == Activity.RESULT_OK){
            startCrop(cameraImageUri, PROFILE_CROP_REQUEST);
        } else if (requestCode == TAGS_REQUEST && resultCode == Activity.RESULT_OK){
            // Existing chips are cleared first, so the result replaces the tags rather than adding
            // to them; an empty or unparsable array leaves an empty pins list.
            tagsContainer.removeAllViews();
            JSONArray tags = AppHelper.parseJsonArray(data.getStringExtra("tags"));
            List<String> tagsList = new ArrayList<>();
            if (tags != null && tags.length() > 0){
                for (int i = 0; i < tags.length(); i++){
                    View v = getLayoutInflater().inflate(R.layout.projects_custom_tags_item, null, false);
                    ((TextView)v.findViewById(R.id.tagTxt)).setText(tags.optString(i));
                    tagsContainer.addView(v);
                    tagsList.add(tags.optString(i));
                }
            }
            channel.setPins(tagsList);
        }
    }

    /**
     * Uses imageCache and toolbarHelper, so it relies on onCreateView having run initToolbarHelper
     * first. The done item's label and the title switch on mode, and tapping the item submits the
     * channel.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.filter_page_menu, menu);
        View doneButtonView = menu.findItem(R.id.action_done).getActionView();
        TextView doneButtonText = doneButtonView.findViewById(R.id.menuItemText);
        doneButtonText.setText(getString((mode.equals("new") ? R.string.create : R.string.update)));
        doneButtonText.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ripple_menu_item));
        doneButtonText.setOnClickListener((v) -> {
            submitChannel();
        });
        ((BaseCalronoActivity)getActivity()).setStatusAndNavBarColor(imageCache.statusBarColor);
        toolbarHelper.setTitleStyled(getString((mode.equals("new") ? R.string.new_channel : R.string.update_channel_title)));
        toolbarHelper.setNavigationClickListener(new NewChannelCloseListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera output URI across recreation of the fragment.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * rootView is inflated once per fragment instance, so later calls return the same views
     * without rebinding. The order matters: readArguments sets mode before bindViews reads it, and
     * bindViews finds the toolbar before initToolbarHelper styles it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored before the rootView check, so it applies even when the views are reused.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        if (rootView == null){
            rootView = inflater.inflate(R.layout.new_channel, null, false);
            setHasOptionsMenu(true);
            readArguments();
            bindViews();
            initToolbarHelper();
            // Edit mode loads the channel through LoadOwnerTask and skips setListeners here; new
            // mode wires the listeners at once.
            if (mode.equals("edit")){
                nameAlreadyChecked = true;
                loadChannelForEdit();
            } else {
                setListeners();
            }
        }
        return rootView;
    }

    private void setDefaultFollowers() {
        channel.setFollowers(1);
    }

    /**
     * Builds the delete path from the account id, user id and channelId, and reports the reply to
     * ResultCallback.
     */
    final void deleteChannel(){
        String url = AppConstants.websiteUrl+"feeds/"+activity.getAccountId()+"/"+activity.getUserId()+"/delete-channel/"+channelId+"/";
        JSONObject post = new JSONObject();
        AppHelper.putJsonValue(post, "url", url);
        new HttpRequestTask(getContext(), new ResultCallback(this),
                1, ((BaseCalronoActivity)getActivity()).getAccountId())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, post);

    }
    private void loadChannelForEdit() {
        new LoadOwnerTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Scans the stored permissions array for the exact string "org_channel"; a null array yields
     * false.
     */
    public boolean hasOrgChannelTag(){
        boolean hasTag = false;
        JSONArray tags = mobi.calrono.app.feeds.FeedUtils.getPermissions(getActivity().getApplicationContext());
        if (tags != null){
            for (int i = 0; i < tags.length(); i++) {
                if (tags.optString(i).equals("org_channel")) {
                    hasTag = true;
                    break;
                }
            }
        }
        return hasTag;
    }
    /**
     * Passes only when the trimmed name has at least 2 characters and nameAlreadyChecked is true.
     * For example, " a " trims to 1 character and fails with the mandatory-fields prompt and focus
     * on the name field, while "ab" not yet checked shows the already-exists toast.
     */
    public boolean validateForm() {
        if (channel.getName() != null && channel.getName().trim().length() > 1){
            if (!nameAlreadyChecked) {
                Toast.makeText(getContext(), getString(R.string.channel_name_already_exist), Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            nameInput.requestFocus();
            Toast.makeText(getContext(), getString(R.string.fill_madatory_fields_prompt), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
    /**
     * Each launch makes a fresh output URI and passes it as EXTRA_OUTPUT, so the camera writes the
     * full photo there instead of returning a thumbnail.
     */
    private void launchCamera(boolean isProfilePic){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageUri = null;
        cameraImageUri = FeedUtils.createImageUri(getContext());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        if (isProfilePic)
            startActivityForResult(intent, PROFILE_CAMERA_REQUEST);
        else
            startActivityForResult(intent, COVER_CAMERA_REQUEST);
    }
    /**
     * Shows a cancel/delete dialog whose confirm action goes to ChoiceClickListener along with the
     * isProfilePic flag.
     */
    public void confirmDelete(boolean isProfilePic) {
        FeedUtils.showDialogWithCancel(
                getActivity(),
                getString(R.string.delete_assurance_prompt),
                R.drawable.icon_delete_header,
                getResources().getColor(R.color.logout_header),
                new ChoiceClickListener(this, isProfilePic),
                null,
                getString(R.string.delete)
        );
    }
    /**
     * Returns "organization" when the org radio is checked, and "public" otherwise, including when
     * bindViews cleared both radios.
     */
    public String getPrivacy() {
        String privacy = "public";
        if (orgRadio.isChecked())
            privacy = "organization";
        return privacy;
    }
    /**
     * Writes the crop into the cache directory under a name prefixed "cover_cropped" or "cropped"
     * and suffixed with the current formatted timestamp. Cover crops use a fixed 3:2 rectangle;
     * profile crops use a 1:1 ratio.
     */
    private void startCrop(Uri source, int requestCode){
        if (requestCode == COVER_CROP_REQUEST){
            Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cover_cropped"+ mobi.calrono.app.feeds.FeedUtils.formatTimestampNow()));
            CropImage.ActivityBuilder activity = CropImage.activity(source);
            activity.setFixAspectRatio(true);
            activity.setAspectRatio(3, 2);
            activity.setCropShape(CropImageView.CropShape.RECTANGLE);
            activity.setOutputUri(destination);
            startActivityForResult(activity.getIntent(getContext()), requestCode);
        } else {
            Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), "cropped"+ mobi.calrono.app.feeds.FeedUtils.formatTimestampNow()));
            CropImage.ActivityBuilder activity = CropImage.activity(source);
            activity.setAspectRatio(1, 1);
            activity.setOutputUri(destination);
            startActivityForResult(activity.getIntent(getContext()), requestCode);
        }
    }

    /**
     * Records which picture is being taken, then launches the camera if CAMERA is granted;
     * otherwise it requests the permission with code 121 and does nothing more. Below API 23
     * permissions are granted at install, so it launches directly.
     */
    final void checkCameraPermission(boolean isProfilePic){
        pickingProfilePic = isProfilePic;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 121);
            } else {

                launchCamera(isProfilePic);
            }
        } else {
            launchCamera(isProfilePic);
        }
    }
    /**
     * Hides entries through configurePopupMenu before showing; ProfilePicMenuListener handles the
     * chosen item.
     */
    private boolean showPicPopup(View v, boolean isProfilePic, ImageView zoomView){
        PopupMenu popup = new PopupMenu(getContext(), v);
        popup.setOnMenuItemClickListener(new ProfilePicMenuListener(this, isProfilePic, zoomView));
        popup.inflate(R.menu.profile_popup);
        configurePopupMenu(popup, isProfilePic);
        popup.show();
        return false;
    }
    /**
     * Item indices follow the order in R.menu.profile_popup. Items 0 and 1 are always hidden, and
     * item 4 is hidden when the picture of the given kind is not set.
     */
    public void configurePopupMenu(PopupMenu popupMenu, boolean isProfilePic){
        popupMenu.getMenu().getItem(0).setVisible(false);
        popupMenu.getMenu().getItem(1).setVisible(false);

        if (!isProfilePic) {
            if (channel.getCover_pic() == null)
                popupMenu.getMenu().getItem(4).setVisible(false);
        }
        if (isProfilePic) {
            if (channel.getProfile_pic_thumbnail() == null){
                popupMenu.getMenu().getItem(4).setVisible(false);
            }
        }
    }
    /**
     * A channel with a null or empty id exists only locally, so the picture is cleared on the
     * model and view; profile removal clears both thumbnail and original. A saved channel instead
     * posts its id to the matching delete endpoint and leaves the reply to PicDeleteCallback.
     */
    public void removePic(boolean isProfilePic) {
        if (channel.getId() == null || channel.getId().equals("")){
            if (isProfilePic) {
                channel.setProfile_pic_thumbnail(null);
                channel.setProfile_pic_original(null);
                updateProfilePicView();
            } else {
                channel.setCover_pic(null);
                updateCoverPicView();
            }
        } else {
            String url = isProfilePic ? AppConstants.websiteUrl + "feeds/channel/delete-profile-picture/":AppConstants.websiteUrl + "feeds/channel/delete-cover-picture/";
            JSONObject data = new JSONObject(), params = new JSONObject();

            AppHelper.putJsonValue(params, "_id", channel.getId());
            AppHelper.putJsonValue(data, "url", url);
            AppHelper.putJsonValue(data, "data", params);

            // Casts the host to NewChannelActivity, so the fragment must be hosted there for this
            // branch.
            new HttpRequestTask(getContext(), new PicDeleteCallback(this),
                    2, ((NewChannelActivity)getActivity()).getAccountId())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }

    }

}
