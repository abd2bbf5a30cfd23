/*
 * Lets the user edit their profile fields and send them back to the server. The fields arrive
 * asynchronously as a JSONArray with a placeholder header entry at index 0, and a separate deep
 * copy is kept so hasChanges can tell whether anything was edited. Edits come back through
 * onActivityResult from field editors, a picker and the image cropper. Each one either replaces a
 * field by _id or sets a picture field's value, after which the adapter is refreshed.
 * submitProfile walks the fields from index 1, putting values into a JSON object and images into a
 * multipart form, and posts both. Back and the cancel icon go through confirmExit.
 */
package mobi.calrono.appsv2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserProfileActivity extends BaseCalronoActivity {
    Toolbar toolbar;
    SharedTheme theme;
    String userId;
    RecyclerView recyclerView;

    /**
     * fields is what the adapter shows and what edits change, while originalFields is the snapshot
     * taken on load; both stay null until the load callback runs.
     */
    public JSONArray fields, originalFields = null;
    public ProfileFieldAdapter adapter;
    public int lastPosition = 0;
    /**
     * The field that a 201 picker result is applied to.
     */
    public JSONObject pendingField;
    /**
     * The source image for the 204 and 205 crops. It is saved and restored across recreation so
     * the crop result still finds it if the activity was destroyed while another app had the
     * screen.
     */
    public Uri imageUri;
    public boolean isFromMyDay;

    ProgressDialog progressDialog;
    /**
     * The format that dates are converted into before submission, whatever format the field itself
     * uses.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here puts imageUri back before onActivityResult runs after a recreation.
        if (savedInstanceState != null) imageUri = savedInstanceState.getParcelable("imageUri");
        setContentView(R.layout.activity_update_user_profile);

        userId = getIntent().getStringExtra("userId");
        isFromMyDay = getIntent().getBooleanExtra("is_from_myday", false);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        initToolbar();
        setupRecyclerView();
        // The load runs on the thread pool, and until onProfileModelLoaded runs there is no
        // adapter and fields is null.
        loadProfileFields();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Load User Profile fields Api hit request
     */
    private void loadProfileFields() {
        UserProfileLoadTask profileTask = new UserProfileLoadTask(this);
        profileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callback method for Profile Fields API
     */
    void onProfileModelLoaded(final UserProfileModel model) {
        // The model's field list is serialised with Gson and parsed back, turning it into a
        // JSONArray that the rest of the class edits.
        fields = AppHelper.parseJsonArray(new Gson().toJson(model.getProfile_edit_fields()));
        JSONObject dummy = new JSONObject();
        AppHelper.putJsonValue(dummy, "type", "header");
        // The header placeholder takes index 0, which is why validateFields and submitProfile
        // start at index 1.
        fields = AppHelper.insertJsonObjectAt(fields, dummy, 0);
        // Round-tripping through text gives an independent copy, so edits to fields do not show up
        // in originalFields.
        originalFields = AppHelper.parseJsonArray(fields.toString());
        adapter = new ProfileFieldAdapter(this, fields, isFromMyDay);
        recyclerView.setAdapter(adapter);
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        theme = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        toolbar.setBackgroundColor(theme.backgroundColor);
        setStatusAndNavBarColor(Color.parseColor("#60000000"));   // translucent black
    }

    /**
     * Confirm and exit dialog
     */
    final void confirmExit() {
        // Asks before discarding only when hasChanges finds a difference; otherwise the screen
        // closes at once.
        if (hasChanges()) {
            FeedUtils.showConfirmDialog(this, this.getResources().getString(R.string.discard_changes), R.drawable.icon_discard_header, this.getResources().getColor(R.color.logout_header), new FinishClickListener(this), new DiscardNegativeListener(this), this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.discard));
        } else {
            this.finish();
        }
    }

    /**
     * Check for any profile changes comparing with original
     */
    private boolean hasChanges() {
        // Before the fields have loaded this reports no changes, so the screen closes without
        // asking.
        if (originalFields != null && originalFields.length() > 0 && fields != null && fields.length() > 0) {
            for (int i = 0; i < originalFields.length(); i++) {
                JSONObject originalObj = originalFields.optJSONObject(i), changedObj = fields.optJSONObject(i);
                // A differing key count counts as a change, so any added key, such as an
                // errorMessage set by validateFields, makes the field look edited.
                if (originalObj.length() != changedObj.length())
                    return true;
                Iterator<String> keys = originalObj.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Only String and Boolean values are compared here; values of other types,
                    // such as a repeating field's array, are not looked at.
                    if (originalObj.opt(key) instanceof String) {
                        String originalValue = (String) originalObj.opt(key), changedValue = (String) changedObj.opt(key);
                        if (AppHelper.isNullOrEmpty(originalValue) && !AppHelper.isNullOrEmpty(changedValue))
                            return true;
                        // A missing changed value is treated as "". So an empty original against a
                        // missing value counts as unchanged, while an empty original against any
                        // text counts as changed.
                        if (changedValue == null)
                            changedValue = "";
                        if (!changedValue.equals(originalValue))
                            return true;
                    } else if ((originalObj.opt(key) instanceof Boolean)) {
                        if (!originalObj.opt(key).equals((Boolean) changedObj.opt(key)))
                            return true;
                    }
                }

            }
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Initialise recycler view
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_update_profile);
        LinearLayoutManager layoutManage = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManage);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 205 and 204 start a crop of imageUri when the result is OK. Crop code 1 is the cover
        // and code 2 is the profile picture, and their results come back as request codes 1 and 2.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            // A 201 result is applied to pendingField.
            processPickedImage(data, pendingField);
        } else if (requestCode == 202 && resultCode == 1) {
            // A 202 result counts only with the custom result code 1, not with RESULT_OK.
            handleFieldResult(data);
        } else if (requestCode == 205) {
            if (resultCode == RESULT_OK) startImageCrop(imageUri, 1);
        } else if (requestCode == 204) {
            if (resultCode == RESULT_OK) startImageCrop(imageUri, 2);
        } else if (requestCode == 1 || requestCode == 2) {
            // These are the request codes that startImageCrop passes, so the code tells which
            // picture was cropped.
            onCropResult(resultCode, requestCode, data);
        }
    }

    /**
     * Replaces the field having the same _id and refreshes the list
     *
     * @param field updated field
     */
    void replaceField(final JSONObject field) {
        // Only the first field whose _id matches is replaced. With no match nothing changes, but
        // the list is still redrawn.
        if (fields != null && fields.length() > 0) {
            for (int i = 0; i < fields.length(); i++) {
                JSONObject obj = fields.optJSONObject(i);
                if (obj.optString("_id").equals(field.optString("_id"))) {
                    try {
                        fields.put(i, field);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * validate user profile fields
     */
    final boolean validateFields() {
        boolean bValid = true;
        if (fields != null && fields.length() > 0) {
            // Index 0 is the header. The loop does not stop at the first failure, so every
            // required field gets its errorMessage set or cleared in one pass.
            for (int i = 1; i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                if (field.optBoolean("required")) {
                    if (field.optBoolean("repeating")) {
                        // A required repeating field needs a non-empty value array.
                        JSONArray values = field.optJSONArray("value");
                        if (values == null || values.length() <= 0) {
                            bValid = false;
                            AppHelper.putJsonValue(field, "errorMessage", getString(R.string.field_required));
                        } else {
                            field.remove("errorMessage");
                        }
                    } else {
                        String value = field.optString("value");
                        // A single-value field fails when its value is blank after trimming, for
                        // example "   ".
                        if (value == null || value.trim().equals("")) {
                            bValid = false;
                            AppHelper.putJsonValue(field, "errorMessage", getString(R.string.field_required));
                        } else {
                            field.remove("errorMessage");
                        }
                    }
                }
            }
        }
        return bValid;
    }

    /**
     * Update the field object with the value returned in the result intent
     *
     * @param data result intent holding the field and its data
     */
    private void handleFieldResult(Intent data) {
        JSONObject updatedField = new JSONObject();
        if (data != null && data.getStringExtra("field") != null) {
            updatedField = AppHelper.parseJsonObject(data.getStringExtra("field"));
            JSONObject inputObject = AppHelper.parseJsonObject(data.getStringExtra("data"));

            // Only a location entry in the data extra is used, and only for non-repeating fields;
            // otherwise the field goes back as the editor returned it.
            if (inputObject.has("location")) {
                if (!updatedField.optBoolean("repeating")) {
                    AppHelper.putJsonValue(updatedField, "value", inputObject.optString("location"));
                }
            }
        }
        replaceField(updatedField);
    }

    /**
     * Processes the picked data for the given field in the background
     *
     * @param data  result intent of the picker
     * @param field referred user profile field
     */
    private void processPickedImage(Intent data, JSONObject field) {
        Uri contactUri = data.getData();
        ContactImporter importer = new ContactImporter(this);
        // The picked Uri and the target field are handed to CursorValueTask, which runs on the
        // thread pool with a ContactImporter for this activity.
        CursorValueTask cursorTask = new CursorValueTask(this, field, contactUri, importer);
        cursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the cropped image on the profile or cover picture field
     *
     * @param profilePic true for the profile picture, false for the cover picture
     * @param valueFile  uri of the cropped image
     */
    private void updatePictureField(boolean profilePic, String valueFile) {
        if (fields != null && fields.length() > 0) {
            // i is declared outside the loop so that the row refreshed below is the one that
            // matched.
            int i = 0;
            for (; i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                // The first field whose type is profile_pic or cover_pic, as chosen by profilePic,
                // takes the new value.
                String key = profilePic ? "profile_pic" : "cover_pic";
                if (field.optString("type").equals(key)) {
                    AppHelper.putJsonValue(field, "value", valueFile);
                    // Any delete mark is cleared, since a new picture now stands in its place.
                    field.remove("delete");
                    break;
                }
            }
            adapter.notifyItemChanged(i);
        }
    }

    /**
     * start cropping selected image
     *
     * @param imageUri    uri of the image
     * @param requestCode requested source
     */
    private void startImageCrop(Uri imageUri, int requestCode) {
        if (requestCode == 1) {
            // The cover crop (code 1) locks a 3:2 rectangle, and each output gets a cache file
            // name ending in the current timestamp.
            Uri selectedUri = Uri.fromFile(new File(getCacheDir(), "cover_cropped" + FeedUtils.formatTimestampNow()));
            CropImage.ActivityBuilder activity = CropImage.activity(imageUri);
            activity.setFixAspectRatio(true);
            activity.setAspectRatio(3, 2);
            activity.setCropShape(CropImageView.CropShape.RECTANGLE);
            activity.setOutputUri(selectedUri);
            startActivityForResult(activity.getIntent(getApplicationContext()), requestCode);
        } else if (requestCode == 2) {
            Uri selectedUri = Uri.fromFile(new File(getCacheDir(), "cropped" + FeedUtils.formatTimestampNow()));
            CropImage.ActivityBuilder activity = CropImage.activity(imageUri);
            // The profile crop (code 2) uses a 1:1 ratio, and any other code gets the same setup.
            activity.setAspectRatio(1, 1);
            activity.setOutputUri(selectedUri);
            startActivityForResult(activity.getIntent(getApplicationContext()), requestCode);
        } else {
            Uri selectedUri = Uri.fromFile(new File(getCacheDir(), "cropped" + FeedUtils.formatTimestampNow()));
            CropImage.ActivityBuilder activity = CropImage.activity(imageUri);
            activity.setAspectRatio(1, 1);
            activity.setOutputUri(selectedUri);
            startActivityForResult(activity.getIntent(getApplicationContext()), requestCode);
        }
    }

    private void onCropResult(int resultCode, int requestCode, Intent data) {
        // Only an OK crop changes anything: code 1 sets the cover picture and code 2 the profile
        // picture, both from the cropped file's Uri.
        if (resultCode == RESULT_OK) {
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            if (requestCode == 1) {
                updatePictureField(false, resultUri.toString());
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2) {
                updatePictureField(true, resultUri.toString());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Submit user profile updates
     */
    final void submitProfile() {

        // Images go into the multipart form as binary parts, and every other value goes into data,
        // keyed by the field's _id.
        MultipartEntityBuilder formBuilder = MultipartEntityBuilder.create();
        JSONObject data = new JSONObject(), rootObj = new JSONObject();
        // With no fields loaded, nothing is sent and no progress dialog appears.
        if (fields != null && fields.length() > 0) {
            for (int i = 1; i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                //add binary if field is cover photo or profile photo
                if (field.optString("type").equals("cover_pic")) {
                    // A picture with a value is uploaded. An empty one sends a delete flag only if
                    // it is marked for deletion, and otherwise sends nothing.
                    if (!field.optString("value").equals("")) {
                        attachImageToForm(field.optString("value"), formBuilder, field.optString("_id"));
                    } else if (field.optBoolean("delete")) {
                        AppHelper.putJsonValue(data, "delete_cover_pic", true);
                    }
                } else if (field.optString("type").equals("profile_pic")) {
                    if (!field.optString("value").equals("")) {
                        attachImageToForm(field.optString("value"), formBuilder, field.optString("_id"));
                    } else if (field.optBoolean("delete")) {
                        AppHelper.putJsonValue(data, "delete_profile_pic", true);
                    }
                } else if (field.optString("type").equals("date") && !field.optString("value").equals("")) {
                    // The value is parsed with the field's own date_format, defaulting to
                    // dd-MM-yyyy, and re-emitted as dd-MM-yyyy; a value that fails to parse is
                    // left out of data. An empty date never reaches here and falls through to the
                    // branches below, sending "" unless the field is repeating.
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(field.optString("date_format", "dd-MM-yyyy"), Locale.US);
                    try {
                        AppHelper.putJsonValue(data, field.optString("_id"), dateFormat.format(mSimpleDateFormat.parse(field.optString("value"))));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                } else if (field.optBoolean("repeating")) {
                    // Repeating fields send their value array; any other field sends its value as
                    // a string, or "" when absent.
                    AppHelper.putJsonValue(data, field.optString("_id"), field.optJSONArray("value"));
                } else {
                    AppHelper.putJsonValue(data, field.optString("_id"), field.optString("value"));
                }
            }
            //set post data to be updated to the server
            AppHelper.putJsonValue(rootObj, "url", AppConstants.websiteUrl + "feeds/user/update/");
            // The request carries the endpoint url and the data object, while the images travel
            // separately in formBuilder.
            AppHelper.putJsonValue(rootObj, "data", data);
            showProgress();
            // The progress dialog is shown before the request starts, and
            // UpdateProfileResponseListener receives the response.
            new HttpRequestTask(getApplicationContext(), new UpdateProfileResponseListener(this), 2, formBuilder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rootObj);
        }
    }

    /**
     * The image will be put into formbuilder
     *
     * @param imagePath image to be attached with the form
     * @param formBuilder multipart form the image is added to
     * @param _id id of the binary object
     */
    private void attachImageToForm(String imagePath, MultipartEntityBuilder formBuilder, String _id) {
        // The image is loaded scaled, compressed to JPEG at quality 75 and written to a cache file
        // named by the field's _id. That file is attached as a part named _id with the file name
        // _id.jpeg. Any failure is printed and swallowed, so the form goes out without that image.
        try {
            Uri imageUri = Uri.parse(imagePath);
            File binaryFile = new File(getCacheDir(), _id);
            Bitmap bmp = FeedUtils.loadScaledBitmap(getApplicationContext(), imageUri);
            binaryFile.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            byte[] bitmapdata = bos.toByteArray();
            // FileOutputStream truncates the file, so a file left from an earlier submit for the
            // same _id is overwritten.
            FileOutputStream fos = new FileOutputStream(binaryFile);
            fos.write(bitmapdata);
            fos.flush();
            formBuilder.addBinaryBody(_id, binaryFile, ContentType.create("image/jpeg", Consts.ISO_8859_1), _id + ".jpeg");
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs confirmExit instead of closing at once.
        confirmExit();
    }

    /**
     * Show progress
     */
    private void showProgress() {
        // A new non-cancelable dialog is made on each call, so only code can dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(UpdateUserProfileActivity.this.getApplicationContext().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        // The done item uses a custom action view, so its text view, not the menu item, gets the
        // SubmitProfileClickListener.
        TextView itemText = (TextView) menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        itemText.setText(getString(R.string.update));
        itemText.setOnClickListener(new SubmitProfileClickListener(this));
        getActionBarHelper().setTitle(getString(R.string.update_profile));
        getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_cancel));
        getActionBarHelper().styleMenu(menu);
        getToolbar().setNavigationOnClickListener(new ConfirmExitClickListener(this));
        return super.onCreateOptionsMenu(menu);
    }

}
