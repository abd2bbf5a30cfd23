/*
 * Renders the profile header row: the name, the profile picture and the cover picture, each backed
 * by a JSON object taken from the activity's field array. bind scans that array and keeps
 * references to the matching entries, so typing and deletions write straight into the objects the
 * activity holds. Picture actions go through a popup menu and permission checks, then start crop,
 * camera or full-screen viewer activities whose results return to the activity by request code.
 * removePicture marks the data and asks the adapter to rebind, which redraws the defaults.
 */
package mobi.calrono.appsv2.fields;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.UpdateUserProfileActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileViewHolder extends FieldViewHolder {
    UpdateUserProfileActivity activity;
    String userId;
    EditText nameEdit;
    ImageView clearButton, profilePicView, coverPicView;
    TextView nameLabel, errorView;
    String lastNameText = "";
    CircularImageView circularProfilePic;
    TextView defaultText;
    ImageView changeButton;
    ImageView cameraButton;
    /**
     * These start as empty objects and are replaced during bind by the matching entries of
     * activity.fields, so writes here land in the activity's array.
     */
    JSONObject nameField = new JSONObject();
    FieldTextWatcher nameWatcher;
    JSONObject profilePicField = new JSONObject();
    JSONObject coverPicField = new JSONObject();
    public ProfileViewHolder(View inflate, Activity context) {
        super(inflate);
        activity = (UpdateUserProfileActivity)context;
        userId = activity.getUserId();
        nameEdit =  inflate.findViewById(R.id.et_name);
        clearButton = inflate.findViewById(R.id.iv_clear);
        profilePicView = inflate.findViewById(R.id.profilePic);
        coverPicView = inflate.findViewById(R.id.iv_cover_pic);
        nameLabel = inflate.findViewById(R.id.tv_name);
        errorView = inflate.findViewById(R.id.errorMsg);
        // Looked up by the same id as profilePicView, so both names refer to one view.
        circularProfilePic = inflate.findViewById(R.id.profilePic);
        defaultText = inflate.findViewById(R.id.defText);
        changeButton = inflate.findViewById(R.id.btn_change);
        cameraButton = inflate.findViewById(R.id.iv_camera);

    }
    /**
     * markDeleted drops "value" and sets "delete" on every matching entry of activity.fields; the
     * held field then gets an empty value and the delete flag. notifyDataSetChanged rebinds, so
     * bindProfilePic or bindCoverPic sees the empty value and shows the default.
     */
    void removePicture(boolean profile) {
        if(profile) {
            markDeleted("profile_pic");
            AppHelper.putJsonValue(profilePicField, "value", "");
            AppHelper.putJsonValue(profilePicField, "delete", true);
        } else {
            markDeleted("cover_pic");
            AppHelper.putJsonValue(coverPicField, "value", "");
            AppHelper.putJsonValue(coverPicField, "delete", true);
        }
        activity.adapter.notifyDataSetChanged();
    }
    private void bindCoverPic() {
        // Reset to the default cover first so a recycled view does not keep an earlier image.
        coverPicView.setImageResource(R.drawable.default_user_profile_cover_pic);
        ImageLoader.loadSmallThumbnail(coverPicField.optString("value"), coverPicView);
        coverPicView.setOnClickListener(new SecondaryImageClickListener(this));
        // For pictures, editable defaults to false when missing, unlike the name field.
        if(coverPicField.optBoolean("editable")) {
            changeButton.setVisibility(View.VISIBLE);
            changeButton.setOnClickListener(new OpenImageMenuClickListener(this));
        } else {
            changeButton.setVisibility(View.GONE);
        }
    }
    private void bindName() {
        // The previous watcher is detached before setText; otherwise setting the bound name would
        // fire it and write into the old nameField.
        if(nameWatcher != null) {
            nameEdit.removeTextChangedListener(nameWatcher);
        }
        if(defaultText != null) {
            defaultText.setText(FeedUtils.getInitials(nameField.optString("value")));
        }
        nameEdit.setText(nameField.optString("value"));
        lastNameText = nameField.optString("value");
        nameEdit.setEnabled(nameField.optBoolean("editable", true));
        // The label changes only for required names; a non-required bind leaves whatever text the
        // label already has.
        if(nameField.optBoolean("required")) {
            nameLabel.setText(activity.getString(R.string.your_name) + " " + activity.getString(R.string.asteriskred));
        }
        nameWatcher = new FieldTextWatcher(nameField);
        nameEdit.addTextChangedListener(nameWatcher);
        if(!nameField.optString("value").trim().equals("") && nameField.optBoolean("editable", true)) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(new ClearImageClickListener(this));
    }
    private void bindProfilePic() {
        // With no value, the view is emptied and tinted with the default circle; with a value, the
        // tint is cleared and defaultText emptied before the thumbnail loads.
        if(profilePicField.optString("value").equals("")) {
            profilePicView.setImageBitmap(null);
            circularProfilePic.setImageResource(R.drawable.circle_vector);
            circularProfilePic.setColorFilter(activity.getResources().getColor(R.color.profile_pic_default_color));
        } else {
            circularProfilePic.setColorFilter(0);
            if (defaultText != null) {
                defaultText.setText("");
            }
            ImageLoader.loadTinyThumbnailWithCallback(profilePicField.optString("value"), profilePicView, null);
        }
        if(profilePicField.optBoolean("editable")){
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraButton.setVisibility(View.GONE);
        }
        profilePicView.setOnClickListener(new PrimaryImageClickListener(this));
    }

    public void pickImage(boolean primary) {
        // Without READ_EXTERNAL_STORAGE, the request goes out with code 181 and no picker opens on
        // this tap.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try{
                if(primary) {
                    // square crop for the profile picture, result comes back with request code 2
                    CropImage.ActivityBuilder activityBuilder =  CropImage.activity();
                    activityBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    activityBuilder.setAspectRatio(1,1);
                    Intent pickImage = activityBuilder.getIntent(activity.getApplicationContext());
                    activity.startActivityForResult(pickImage, 2);
                } else {
                    // 3:2 rectangle crop for the cover picture, result comes back with request code 1
                    CropImage.ActivityBuilder activityBuilder =  CropImage.activity();
                    activityBuilder.setGuidelines(CropImageView.Guidelines.ON);
                    activityBuilder.setFixAspectRatio(true);
                    activityBuilder.setAspectRatio(3,2);
                    activityBuilder.setCropShape(CropImageView.CropShape.RECTANGLE);
                    Intent pickImage = activityBuilder.getIntent(activity.getApplicationContext());
                    activity.startActivityForResult(pickImage, 1);
                }

            } catch(ActivityNotFoundException ex) {
                Toast.makeText(activity.getApplicationContext(), R.string.o_image_sources_available, Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    181);
        }

    }
    @Override
    public void bind(JSONObject field) {
        if(errorView != null) errorView.setText(field.optString("errorMessage"));
        // Every bind forces the name input to a single line of sentence-capitalised text.
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameEdit.setMinLines(0);
        nameEdit.setSingleLine(true);
        // The passed field supplies only errorMessage; everything else comes from scanning
        // activity.fields. If a type repeats, it is bound again and the last entry wins. A type
        // that is missing keeps its previous object and is not rebound.
        for(int i=0;i<activity.fields.length();i++) {
            JSONObject thisField = activity.fields.optJSONObject(i);
            if(thisField.optString("type").equals("name")) {
                nameField = thisField;
                bindName();
            } else if(thisField.optString("type").equals("cover_pic")) {
                coverPicField = thisField;
                bindCoverPic();
            } else if(thisField.optString("type").equals("profile_pic")) {
                profilePicField = thisField;
                bindProfilePic();
            }
        }
    }

    private class FieldTextWatcher implements TextWatcher {
        JSONObject json = new JSONObject();

        FieldTextWatcher(JSONObject field) {
            json = field;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only text that differs from lastNameText is handled; the value goes to the object
            // this watcher was built with, which is the nameField of that bindName call.
            if(!nameEdit.getText().toString().equals(lastNameText)) {
                lastNameText = nameEdit.getText().toString();
                if(!nameEdit.getText().toString().trim().equals("") && nameField.optBoolean("editable", true)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                AppHelper.putJsonValue(json, "value", nameEdit.getText().toString());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Builds a fresh popup for each tap. primary picks the profile picture (false means the cover
     * picture), and the same flag goes to ImageMenuItemClickListener. Always returns false.
     */
    boolean showPopup(View v, boolean primary) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.setOnMenuItemClickListener(new ImageMenuItemClickListener(this, primary));
        popup.inflate(R.menu.profile_popup);
        configurePopupMenu(popup, primary);
        popup.show();
        return false;
    }

    void openCamera(boolean primary){
        // Without CAMERA permission, the request goes out with code 203 and no capture starts.
        // Otherwise a new Uri is stored on activity.imageUri and passed as EXTRA_OUTPUT, so the
        // camera app writes the photo there and the activity can read it back from that field.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity.getApplicationContext(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.CAMERA}, 203);
        } else {
            Intent captureImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.imageUri = FeedUtils.createImageUri(activity.getApplicationContext());
            captureImage.putExtra(MediaStore.EXTRA_OUTPUT,activity.imageUri);
            // 204: profile picture photo, 205: cover picture photo
            if(primary) {
                activity.startActivityForResult(captureImage, 204);
            } else {
                activity.startActivityForResult(captureImage, 205);
            }
        }
    }

    private void configurePopupMenu(PopupMenu popup, boolean primary) {
       // When the matching picture has no value, menu items at positions 1 and 4 are hidden by
       // position, so reordering the profile_popup menu changes which ones disappear. For the
       // cover picture, the R.id.profile item is retitled first.
       if(primary) {
           if(profilePicField.optString("value").equals("")) {
               popup.getMenu().getItem(1).setVisible(false);
               popup.getMenu().getItem(4).setVisible(false);
           }
       } else {
            Menu menu = popup.getMenu();
            MenuItem item = menu.findItem(R.id.profile);
            item.setTitle("Cover Picture");
            if(coverPicField.optString("value").equals("")) {
                popup.getMenu().getItem(1).setVisible(false);
                popup.getMenu().getItem(4).setVisible(false);
            }
       }
    }

    private void markDeleted(String type) {
        // Every entry of the given type loses its value key and gets delete set to true, so
        // duplicates are all marked.
        if(activity != null && activity.fields != null) {
            for (int i=0;i<activity.fields.length();i++) {
                JSONObject thisField = activity.fields.optJSONObject(i);
                if(thisField.optString("type").equals(type)) {
                    thisField.remove("value");
                    AppHelper.putJsonValue(thisField, "delete", true);

                }
            }
        }

    }
    void openFullScreenImage(String imageUrl) {
        Intent fullScreenIntent;
        // Null or empty URLs open nothing; otherwise the viewer gets a one-element JSON array of
        // URLs as a string, with position 0.
        if(imageUrl == null || imageUrl.length() == 0) return;
        fullScreenIntent = new Intent(activity, FullScreenImageDisply.class);
        JSONArray imagesUrl = new JSONArray();
        int position = 0;
        imagesUrl.put(imageUrl);
        if(imagesUrl.length() > 0) {
            fullScreenIntent.putExtra("images", imagesUrl.toString());
            fullScreenIntent.putExtra("position", position);
            activity.startActivity(fullScreenIntent);
        }
    }

    /**
     * Shows the delete prompt through FeedUtils.showDialogWithCancel, handing it a
     * DismissImageMenuListener that carries which picture the prompt is about.
     */
    public void confirmDelete(boolean profilePic) {
        FeedUtils.showDialogWithCancel(activity, activity.getString(R.string.delete_assurance_prompt), R.drawable.icon_delete_header, activity.getResources().getColor(R.color.logout_header), new DismissImageMenuListener(this, profilePic), null, activity.getString(R.string.delete));
    }
}
