/*
 * Screen for creating a group, driven by the shared group model in the host GroupsListActivity.
 * The group name is typed into an input, and tapping the picture runs a square crop whose local
 * URI becomes the model's thumbnail. The Next action blocks a blank name and otherwise opens the
 * member selection fragment. When a result arrives under REQUEST_PICK_IMAGE carrying
 * "selected_users", createGroup posts the name, members and optional thumbnail to the group
 * endpoint while a non-cancelable progress dialog is shown. Results under REQUEST_CROP_IMAGE go to
 * onCropResult.
 */
package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.UUID;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateGroupFragment extends Fragment {

    View rootView;
    EditText groupNameInput;
    GroupsListActivity activity;
    private ProgressDialog progressDialog;
    /**
     * The two request codes tell onActivityResult which flow a result belongs to: 2 means members
     * were chosen and 4 means the crop screen returned.
     */
    static int REQUEST_PICK_IMAGE = 2;
    static int REQUEST_CROP_IMAGE = 4;
    Uri imageUri;
    CircularImageView profileImage;
    ImageView clearButton;
    /**
     * Built at field initialisation with this fragment, then attached to the name input in
     * onCreateView.
     */
    TextWatcher groupNameWatcher = new GroupNameTextWatcher(CreateGroupFragment.this);

    /**
     * The null check covers a call made before showProgress has ever created a dialog.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    private void pickImage() {
        try {
            // If the permission is missing, the method only asks for it and returns without
            // opening the cropper.
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // open the image cropper
                CropImage.ActivityBuilder cropBuilder = CropImage.activity();
                cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
                // A 1:1 ratio gives a square crop to fit the circular profile view.
                cropBuilder.setAspectRatio(1, 1);
                Intent intent = cropBuilder.getIntent(this.getContext());
                this.startActivityForResult(intent, REQUEST_CROP_IMAGE);
            } else {
                ActivityCompat.requestPermissions(this.getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 181);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setMessage(this.getString(R.string.create_group));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A member-selection result is acted on only when it is OK and carries an Intent. A crop
        // result is passed on whatever its result code.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            createGroup(data);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            this.onCropResult(resultCode, requestCode, data);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.filter_page_menu, menu);
        View actionButton = menu.findItem(R.id.action_done).getActionView();
        TextView doneButton = (TextView) actionButton.findViewById(R.id.menuItemText);
        doneButton.setText(this.getString(R.string.next));
        doneButton.setOnClickListener(view -> {
            // A null name, or one of only whitespace, puts an error on the input and stops. The
            // selection screen opens only for a non-blank name.
            if (activity.groupModel.getName() == null || activity.groupModel.getName().trim().equals("")) {
                groupNameInput.setError(this.getString(R.string.group_name_mandatory));
                return;
            } else {
                Bundle data = new Bundle();
                // An empty "_id" together with type "group" is handed to the selection screen.
                data.putString("_id","");
                data.putString("type", "group");
                activity.showSelectFragment(this, data);
            }
        });
        this.activity.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(this.activity, R.drawable.icon_back));
        this.activity.getActionBarHelper().setTitle(getString(R.string.new_group));
        this.activity.getActionBarHelper().setNavigationClickListener(new BackStackClickListener(this));

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The root view is inflated and wired only once and then reused. Coming back to this
        // fragment keeps the typed name, the picture and the listeners.
        if (this.rootView == null) {
            setHasOptionsMenu(true);
            // With a null parent, the layout params of the root in the XML are not applied.
            rootView = layoutInflater.inflate(R.layout.new_group_fragment, null, false);
            activity = (GroupsListActivity) this.getActivity();
            groupNameInput = (EditText)this.rootView.findViewById(R.id.groupName);
            profileImage = (CircularImageView)this.rootView.findViewById(R.id.profilePic);
            clearButton = (ImageView) this.rootView.findViewById(R.id.btn_clearText);
            groupNameInput.addTextChangedListener(groupNameWatcher);
            profileImage.setImageDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.group_icon));
            profileImage.setOnClickListener((view) -> {
                pickImage();
            });
            clearButton.setOnClickListener((view) -> {
                groupNameInput.setText("");
            });
            groupNameInput.requestFocus();

        }

        return rootView;
    }

    private void createGroup(Intent data) {
        JSONArray selectedUsers = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
        JSONObject groupInfo = new JSONObject();
        JSONObject requestData = new JSONObject();
        // Each request gets a fresh random temp_id.
        AppHelper.putJsonValue(groupInfo, "temp_id", UUID.randomUUID().toString());
        AppHelper.putJsonValue(groupInfo, "name", activity.groupModel.getName());
        AppHelper.putJsonValue(groupInfo, "type", "group");
        AppHelper.putJsonValue(groupInfo, "members", selectedUsers);
        // The thumbnail key is sent only after a successful crop has set it. Otherwise the group
        // has no picture entry.
        if(activity.groupModel.getProfile_pic_thumbnail() != null) {
            AppHelper.putJsonValue(groupInfo, "profile_pic_thumbnail", activity.groupModel.getProfile_pic_thumbnail());
        }
        AppHelper.putJsonValue(requestData, "data", groupInfo);
        AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl + "feeds/group/");

        // The dialog is shown before the task starts, so it is already up when the response
        // callback runs.
        showProgress();
        ServerRequestTask request = new ServerRequestTask(this.getContext(), new GroupResponseCallback(CreateGroupFragment.this), 2, activity.getAccountId());
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[] {requestData});
    }

    private void onCropResult(int resultCode, int requestCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROP_IMAGE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                this.imageUri = result.getUri();
                // Clearing the image first resets the view before the loader fills it with the
                // cropped file.
                this.profileImage.setImageURI(null);
                ImageLoader.loadSmallThumbnail(this.imageUri.toString(), this.profileImage);
                // The value stored is the local crop URI string, and createGroup sends it as
                // profile_pic_thumbnail.
                activity.groupModel.setProfile_pic_thumbnail(imageUri.toString());
            }
        } else if (resultCode == 204) {
            // the cropper reported an error
            Toast.makeText(this.getContext(), CropImage.getActivityResult(data).getError().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
