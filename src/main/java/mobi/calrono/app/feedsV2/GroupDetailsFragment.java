/*
 * Shows one group's details: name, member count, icon and an embedded member list. It also offers
 * actions to add members, leave, rename, and change or delete the group picture. onCreateView
 * inflates the layout once, reads the group id from the arguments and starts LoadGroupTask;
 * bindGroup then fills the views and attaches listeners for a loaded GroupModel. A picture change
 * goes from camera or picker, through the crop screen, to saveGroup, which stores the group
 * locally and sends its name and thumbnail to the server. Results of launched activities return
 * through onActivityResult, keyed by the request-code fields, and the camera target Uri is kept
 * across recreation in the saved state.
 */
package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.net.HttpURLConnection;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.Navigator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDetailsFragment extends Fragment implements FeedActionCallback {


    RecyclerView usersList;
    GroupModel group;
    ImageView editButton;
    CircularImageView groupIcon;
    GroupsListActivity activity;
    TextView groupNameView;
    UsersListFragment usersFragment;
    TextView membersCountView;

    /**
     * Set only from the "_id" argument in readArguments, and used in every URL and request this
     * fragment builds.
     */
    String groupId;
    LinearLayout usersListHolder;
    Button addMembersButton, exitGroupButton;
    /**
     * croppedUri holds the last crop result; cameraUri is the file the camera writes its photo to.
     */
    Uri croppedUri, cameraUri;
    View rootView;
    /**
     * Request codes for launched activities and the name dialog; onActivityResult reacts only to
     * requestAddMembers, requestCameraImage and requestCropImage.
     */
    final int requestSettings = 1,
            requestAddMembers = 2,
            requestSave = 3,
            requestCropImage = 4,
            requestDeleteImage = 5,
            requestCameraImage = 10;
    EditText searchField;
    Handler handler = new Handler();
    private TextWatcher searchWatcher = new MemberSearchTextWatcher(this);

    /**
     * Listeners that act on the group capture the model passed in here, not the field.
     */
    private void bindClickListeners(GroupModel group) {
        addMembersButton.setOnClickListener(new GroupClickListener(this, group));

        exitGroupButton.setOnClickListener(new ActionClickListener(this));

        groupIcon.setOnClickListener(new GroupAdminClickListener(this, group));

        groupNameView.setOnClickListener(new GroupJoinClickListener(this, group));
        searchField.addTextChangedListener(searchWatcher);
    }

    private void findViews() {
        usersList = rootView.findViewById(R.id.usersList);
        editButton = rootView.findViewById(R.id.edit);
        groupIcon = rootView.findViewById(R.id.groupIcon);
        groupNameView = rootView.findViewById(R.id.groupName);
        membersCountView = rootView.findViewById(R.id.membersCount);
        usersListHolder = rootView.findViewById(R.id.usersListHolder);
        addMembersButton = rootView.findViewById(R.id.btn_add_members);
        exitGroupButton = rootView.findViewById(R.id.btn_exit_group);
        searchField = rootView.findViewById(R.id.search);
    }

    /**
     * The camera writes its photo to a fresh Uri from FeedUtils.createImageUri rather than
     * returning it in the result Intent. That is why cameraUri is kept as a field and saved with
     * the instance state.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = null;
        cameraUri = FeedUtils.createImageUri(getContext());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(cameraIntent, requestCameraImage);
    }

    /**
     * The dialog targets this fragment with requestSettings, so its answer is delivered back to
     * this fragment.
     */
    final void showEditDialog() {
        GroupNameDialogFragment dialogFragment = new GroupNameDialogFragment();
        dialogFragment.setTargetFragment(this, requestSettings);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    final void startImagePicker() {
        // Without read permission this only requests it (code 180); this call does not open the
        // picker afterwards.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                CropImage.ActivityBuilder builder = CropImage.activity();
                builder.setGuidelines(CropImageView.Guidelines.ON);
                // Same 1:1 ratio as cropImage, so the picker path and the camera path both produce
                // square pictures.
                builder.setAspectRatio(1, 1);
                Intent activityIntent = builder.getIntent(getContext());
                startActivityForResult(activityIntent, requestCropImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    180);
        }
    }

    /**
     * Shows a dialog whose "Exit" button runs GroupExitClickListener; the cancel button has no
     * listener.
     */
    final void confirmExitGroup() {
        FeedUtils.showDialogWithCancel(activity, getString(R.string.exit_group_assurance_prompt),
                R.drawable.icon_group_header, getContext().getResources().getColor(R.color.logout_header),
                new GroupExitClickListener(this), null, "Exit");
    }

    /**
     * Does nothing when offline, so the views keep what was last bound. Otherwise it requests
     * feeds/group/<groupId>/ with the activity's account id, and GroupFetchCallback handles the
     * reply. The cast requires the host to be a BaseCalronoActivity.
     */
    final void fetchGroup() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            JSONObject payload = new JSONObject();
            String url = AppConstants.websiteUrl + "feeds/group/" + groupId + "/";
            AppHelper.putJsonValue(payload, "url", url);
            new HttpRequestTask(getContext(),
                    new GroupFetchCallback(this),
                    1,
                    ((BaseCalronoActivity) getActivity()).getAccountId())
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payload);
        }
    }

    final void checkCameraPermissionAndCapture() {
        // Runtime camera permission exists only from API 23 (M); on older versions the permission
        // is granted at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Only requests the permission (code 121); this call does not launch the camera
                // afterwards.
                ActivityCompat.requestPermissions(
                        getActivity(),
                        new String[]{Manifest.permission.CAMERA},
                        121);
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * Opens the full-size original, not the thumbnail, at viewer index 0. It does nothing when the
     * group or its original picture is missing.
     */
    final void viewProfilePicture() {
        if (group != null) {
            if (group.getProfile_pic_original() != null) {
                JSONArray images = new JSONArray();
                images.put(group.getProfile_pic_original());
                Navigator.openImageViewer(getActivity(), images, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result Intent is required because the chosen users arrive in its "selected_users"
        // extra.
        if (requestCode == requestAddMembers && resultCode == Activity.RESULT_OK && data != null) {
            addSelectedMembers(data);
        } else if (requestCode == requestCameraImage && resultCode == Activity.RESULT_OK) {
            cropImage(cameraUri, requestCropImage);
        } else if (requestCode == requestCropImage) {
            handleCropResult(resultCode, requestCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets up the toolbar for this screen: a back arrow that pops the fragment back stack, the
        // group title, and no toolbar click handler.
        activity.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.icon_back));
        activity.getActionBarHelper().setNavigationOnClickListener(v -> activity.getSupportFragmentManager().popBackStack());
        activity.getActionBarHelper().setTitle(getString(R.string.group));
        activity.getToolbar().setOnClickListener(null);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target Uri so a photo taken while the fragment is recreated can still
        // be found and cropped.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the Uri stored by onSaveInstanceState.
        if (savedInstanceState != null) cameraUri = savedInstanceState.getParcelable("cameraUri");
        // The root view is cached, so when the fragment comes back from the back stack it reuses
        // the layout without reloading the group or repeating setup.
        if (rootView == null) {
            // Inflated with no parent; the fragment manager attaches the returned view itself.
            rootView = inflater.inflate(R.layout.group_details, null, false);
            setHasOptionsMenu(true);
            readArguments();
            activity = (GroupsListActivity) getActivity();
            findViews();
            // The group is loaded on the thread pool so the UI thread is not blocked.
            new LoadGroupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return rootView;
    }

    /**
     * Requires a non-null group: showGroupName, showMemberCount and loadGroupIcon read it without
     * checks, even though the visibility helpers test for null.
     */
    final void bindGroup(GroupModel group) {
        showGroupName(group);
        showMemberCount(group);
        loadGroupIcon(group);
        updateAddMembersVisibility(group);
        showMembersFragment(group);
        updateEditVisibility(group);
        bindClickListeners(group);
    }

    /**
     * Only ever shows the edit button; for non-admins it keeps the visibility the layout gave it.
     */
    private void updateEditVisibility(GroupModel group) {
        if (group != null) {
            if (group.getAdmin()) {
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button is shown only to admins; it is hidden for non-admins and for a null group.
     */
    private void updateAddMembersVisibility(GroupModel group) {

        if (group != null) {
            if (group.getAdmin()) {
                addMembersButton.setVisibility(View.VISIBLE);
            } else {
                addMembersButton.setVisibility(View.GONE);
            }
        } else {
            addMembersButton.setVisibility(View.GONE);
        }
    }

    final void loadGroupIcon(GroupModel group) {
        // Falls back to the bundled group icon when there is no thumbnail.
        if (group.getProfile_pic_thumbnail() != null) {
            ImageLoader.loadSmallThumbnail(group.getProfile_pic_thumbnail(), groupIcon);
        } else {
            groupIcon.setImageResource(R.drawable.group_icon);
        }
    }

    private void showMemberCount(GroupModel group) {
        // The count chooses the plural form and fills in the number, e.g. 1 gives the singular
        // string and 5 the plural with 5. getMember_count is unboxed here, so it must not be null.
        String members = activity.getResources().getQuantityString(R.plurals.members_with_count, group.getMember_count(), group.getMember_count());
        membersCountView.setText(members);
    }

    /**
     * Builds feeds/<accountId>/<userId>/delete-profile-picture/group/<groupId>/ from the
     * activity's account details and sends it; ProfilePicCallback handles the reply. Plain execute
     * runs the task on AsyncTask's serial executor, unlike the thread-pool calls elsewhere here.
     */
    public void deleteProfilePicture() {
        JSONObject accDetails = ((BaseCalronoActivity) getActivity()).accountDetails;
        String url = AppConstants.websiteUrl + "feeds/" + accDetails.optString("accountId") + "/" + accDetails.optString("userId") +
                "/delete-profile-picture/group/" + groupId + "/";
        JSONObject payload = new JSONObject();

        AppHelper.putJsonValue(payload, "url", url);
        new ServerRequestTask(getContext(),
                new ProfilePicCallback(this),
                1,
                accDetails.optString("accountId")).execute(payload);
    }

    private void cropImage(Uri imageUri, int requestCode) {
        // Each crop is written to its own timestamped file in the app cache.
        Uri uri = Uri.fromFile(new File(getContext().getCacheDir(), "cover_cropped" + FeedUtils.formatTimestampNow()));
        CropImage.ActivityBuilder builder = CropImage.activity(imageUri);
        builder.setAspectRatio(1, 1);
        builder.setOutputUri(uri);
        Intent intent = builder.getIntent(getContext());
        startActivityForResult(intent, requestCode);
    }

    /**
     * The confirm button runs PictureDeleteClickListener, which calls deleteProfilePicture.
     */
    public void confirmDeletePicture() {
        FeedUtils.showDialogWithCancel(getActivity(), getString(R.string.delete_assurance_prompt),
                R.drawable.icon_delete_header, getResources().getColor(R.color.logout_header),
                new PictureDeleteClickListener(this), null,
                getString(R.string.delete));
    }

    public void saveGroup() {
        {
            // The group is stored locally before the request is sent, so the cache holds the new
            // name or picture before the server replies.
            CalronoDBTools.getInstance(getContext()).getPostDao().upsert(group);
            String url = AppConstants.websiteUrl + "feeds/group/rest/";
            JSONObject payload = new JSONObject();
            JSONObject data = new JSONObject();
            AppHelper.putJsonValue(data, "_id", groupId);
            AppHelper.putJsonValue(data, "name", group.getName());
            // The thumbnail is sent only when it is set. After a crop it holds the local file Uri
            // string set in handleCropResult.
            if (group.getProfile_pic_thumbnail() != null) {
                AppHelper.putJsonValue(data, "profile_pic_thumbnail", group.getProfile_pic_thumbnail());
            }
            AppHelper.putJsonValue(payload, "url", url);
            AppHelper.putJsonValue(payload, "data", data);
            showGroupName(group);
            CalronoDBTools.getInstance(getContext()).getPostDao().upsert(group);
            // GroupCallback handles the server reply.
            new ServerRequestTask(getContext(),
                    new GroupCallback(this),
                    2)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payload);
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("_id");
        }
    }

    /**
     * Items 0 and 3 are hidden when the group has no thumbnail. The indices follow the order of
     * the menu resource, so reordering that resource changes which items are hidden.
     */
    boolean showPictureMenu(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.setOnMenuItemClickListener(new PictureMenuListener(this));

        popup.inflate(R.menu.group_profilepic_popup);

        if (group.getProfile_pic_thumbnail() == null) {
            popup.getMenu().getItem(0).setVisible(false);
            popup.getMenu().getItem(3).setVisible(false);
        }

        popup.show();
        return false;
    }

    @Override
    public void onDone() {
        try {
            CalronoDBTools.getInstance(getContext()).getPostDao().deleteGroup(group);
            // An unknown count becomes 0 rather than -1; a known count of 4 becomes 3.
            int members = group.getMember_count() == null ? 0 : group.getMember_count() - 1;
            group.setMember_count(members);
            showMemberCount(group);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showMembersFragment(GroupModel group) {

        // A new list fragment is created on each bind and replaces any earlier one in
        // usersListHolder. It receives the group id, the type "group" and the admin flag, and the
        // same flag decides whether it is editable.
        usersFragment = new UsersListFragment();
        usersFragment.setListener(this);
        Bundle args = new Bundle();
        args.putString("_id", groupId);
        args.putString("type", "group");
        args.putBoolean("profileAdmin", group.getAdmin());
        usersFragment.setArguments(args);
        usersFragment.setEditable(group.getAdmin());

        // Uses the activity's fragment manager, not a child manager, to place the list inside this
        // fragment's layout.
        FragmentTransaction transact = getActivity().getSupportFragmentManager().beginTransaction();
        transact.replace(R.id.usersListHolder, usersFragment, "");
        transact.commit();
    }

    /**
     * On success the cropped file Uri becomes both the thumbnail and the original, and the group
     * is saved at once. On a crop error the error message is shown as a toast. A cancel does
     * nothing.
     */
    private void handleCropResult(int resultCode, int requestCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCropImage) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                croppedUri = result.getUri();
                group.setProfile_pic_thumbnail(croppedUri.toString());
                group.setProfile_pic_original(croppedUri.toString());
                saveGroup();
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Throwable error = result.getError();
            String message = error.getMessage();
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void addSelectedMembers(Intent data) {
        // The member picker returns the chosen users as a JSON array string.
        JSONArray users = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
        JSONObject request = new JSONObject();
        JSONObject payload = new JSONObject();
        AppHelper.putJsonValue(request, "_id", group.getId());
        AppHelper.putJsonValue(request, "type", "group");
        AppHelper.putJsonValue(request, "members", users);
        AppHelper.putJsonValue(payload, "data", request);
        AppHelper.putJsonValue(payload, "url", AppConstants.websiteUrl + "feeds/add-members/");
        // Posts the group id, type "group" and the chosen users to feeds/add-members/. On HTTP 200
        // with "success" true, the server's users_count replaces the local count, is shown, and is
        // stored in the database.
        new HttpRequestTask(getContext(),
                (response, responseCode) -> {
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        JSONObject result = AppHelper.parseJsonObject(response);
                        if (result.optBoolean("success")) {
                            group.setMember_count(result.optInt("users_count"));
                            showMemberCount(group);
                            CalronoDBTools.getInstance(CalronoApplication.getInstance().getApplicationContext()).getPostDao()
                                    .upsert(group);
                        }
                    }
                },
                2).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payload);
    }

    void showGroupName(GroupModel groupModel) {
        groupNameView.setText(groupModel.getName());
    }

    /**
     * The only argument is the group id under "_id", which readArguments reads back in
     * onCreateView.
     */
    public static GroupDetailsFragment newInstance(String groupId) {
        Bundle bundle = new Bundle();
        GroupDetailsFragment fragment = new GroupDetailsFragment();
        bundle.putString("_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
