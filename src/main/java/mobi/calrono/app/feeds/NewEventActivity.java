/*
 * Shows a form for creating a new event or editing an existing one, passed in as JSON, with fields
 * for name, description, dates, location, website, privacy, cover image and invitees. The intent's
 * "action" extra picks the mode, and in edit mode onCreate fills the form from the event. The
 * image, location, invitee and posting-target pickers are launched for results, and
 * onActivityResult writes their answers into shared fields such as imageUri, locationJson,
 * invitedIds and postedIn. submitEvent reads those fields back after validateForm passes. An
 * edited event is sent to the server straight away, while a new event is returned to the calling
 * activity as a URL plus a JSON payload.
 */
package mobi.calrono.app.feeds;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.permissions.PermissionResultListener;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewEventActivity extends FeedBaseActivity {

    public GoogleMap map;
    /**
     * Request codes for the pickers started from this screen; onActivityResult tells the results
     * apart by these values.
     */
    static int REQUEST_PICK_IMAGE = 3,REQUEST_PICK_LOCATION = 4 ;
    /**
     * RESULT_EVENT_CREATED is not a request code: submitEvent passes it to setResult as the result
     * code when a new event is handed back to the caller.
     */
    static int REQUEST_PICK_INVITEES=5,REQUEST_PICK_POST_TARGET=6,RESULT_EVENT_CREATED=2;
    Uri imageUri;
    ImageView coverImage;
    Calendar calendar;
    EditText nameField,descriptionField,websiteField,startDateField,endDateField;
    CheckBox notifyCheckBox;
    /**
     * locationJson holds the current location, either as returned by the map picker or rebuilt
     * from the edited event; submitEvent reads its latitude and longitude, and editEvent is the
     * event being edited, set only in edit mode.
     */
    JSONObject locationJson,eventJson,editEvent;
    ChannelInfo channel;
    GroupInfo group;
    TextView nameView,designationView;
    SupportMapFragment mapFragment;
    ImageView closeButton;
    CircularImageView profilePic;
    JSONObject userDetails;
    RelativeLayout profileSection,inviteLayout;
    LinearLayout toDateLayout,eventDetailsLayout,mainLayout;
    /**
     * Pattern that the start and end date fields display; submitEvent parses the field text back
     * with it, so anything written into those fields must match it exactly or the submit stops
     * with a ParseException.
     */
    SimpleDateFormat longDateTimeFormat = new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a", Locale.US);
    TextView locationView;
    ImageView nextButton;
    int screenWidth2,screenHeight;
    private Drawable errorIcon;
    TextView inviteLabel;
    String action;
    PermissionHelper permissionHelper;
    String invalidEmailMessage = "Please enter a valid email address";
    /**
     * invitedIds is sent with private events, while invitedUsers is kept alongside it; the invitee
     * picker replaces both arrays and resetInvitees clears them.
     */
    JSONArray invitedIds = new JSONArray();
    JSONArray invitedUsers = new JSONArray();
    RadioButton privateRadio;
    RadioButton publicRadio;
    ScrollView scrollView;
    Fragment fragment;
    SimpleDateFormat startDateFormat = new SimpleDateFormat("MMM-dd-yyyy",Locale.US);
    SimpleDateFormat endDateFormat = new SimpleDateFormat("MMM-dd-yyyy",Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa",Locale.US);
    /**
     * Where a new event is posted: "profile" by default, or "channel" or "group" after a posting
     * target is picked; submitEvent attaches channel or group data only for those last two values.
     */
    String postedIn = "profile";
    private SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

    @Override
    public String getScreenName()
    {
        return AppConstants.ModuleNames.feedsModule;
    }

    /*
     * openMapPicker
     *
     * Opens the map picker, telling it whether the map is ready and passing the location already chosen, if any
     */
    public void openMapPicker() {
        // The picker is started in "create" mode; isEnabled reflects only whether map is set at
        // the moment of the call.
        Intent intent = new Intent(NewEventActivity.this,FeedMapActivity.class);
        intent.putExtra("action","create");
        if(map!=null)
            intent.putExtra("isEnabled",true);
        else
            intent.putExtra("isEnabled",false);
        // Passing the current location lets the picker start from the earlier choice; with no
        // choice yet the extra is left out.
        if(locationJson!=null)
            intent.putExtra("location",locationJson.toString());
        startActivityForResult(intent,REQUEST_PICK_LOCATION);
    }

    /*
     * onActivityResult
     *
     * Handles the results of the image, location, invitee and posting target pickers.
     * A picked location is shown in the field, marked on the map and the camera is moved to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel with a data uri replaces the cover image; the uri is kept
        // in imageUri so that isFormEmpty and submitEvent can see that an image was chosen.
        if (requestCode == REQUEST_PICK_IMAGE&&resultCode!=RESULT_CANCELED) {
            imageUri = data.getData();
            if (imageUri != null) {
                // Scaling and display are left to the task, which gets the application context,
                // the cover view and the picked uri.
                new FeedUtils.ImageScaleTask(getApplicationContext(),coverImage).execute(imageUri);
            }
        }
        else if(requestCode == 10){
            try{
                Bitmap photo = ImageLoader.decodeSampledBitmap(getApplicationContext(),imageUri);
                coverImage.setImageBitmap(photo);
            }
            catch (Exception  e){
                e.printStackTrace();
            }
        }
        else if(requestCode==REQUEST_PICK_LOCATION){
            // A result code of 1 means the picker returned a location as a JSON string in the
            // "data" extra.
            if(resultCode==1){
                try {
                    // Clears any "required" error that validateForm left on the location view.
                    locationView.setError(null);
                    locationJson = new JSONObject(data.getStringExtra("data"));
                    // A non-empty "location" text is shown in black; when it is blank and the map
                    // exists, the placeholder text and grey colour come back and all markers are
                    // removed.
                    if(!locationJson.optString("location").trim().equalsIgnoreCase(""))
                    {
                        locationView.setText(locationJson.optString("location"));
                        locationView.setTextColor(Color.parseColor("#000000"));
                    }
                    else if(map!=null) {
                        locationView.setText(R.string.select_location);
                        locationView.setTextColor(Color.parseColor("#bdc1c9"));
                        map.clear();
                    }
                    // The camera and marker are updated only when the result carries a latitude,
                    // at zoom level 15; without a map nothing is drawn, but locationJson still
                    // holds the coordinates for submitEvent.
                    if(locationJson.has("latitude")){
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(locationJson.optDouble("latitude"), locationJson.optDouble("longitude")), 15F);
                        if(map!=null) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(new LatLng(locationJson.optDouble("latitude"), locationJson.optDouble("longitude")));
                            markerOptions.title(locationJson.optString("location"));
                            map.addMarker(markerOptions);
                            map.moveCamera(cameraUpdate);
                        }
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }
        else if(requestCode==REQUEST_PICK_INVITEES){
            if(resultCode==1){
                // The picker returns the count as a string; a count of 0 leaves the earlier
                // invitees and label unchanged.
                int count = Integer.parseInt(data.getStringExtra("count"));
                if(count > 0) {
                    try {
                        invitedIds = new JSONArray(data.getStringExtra("selectedId"));
                        invitedUsers = new JSONArray(data.getStringExtra("selectedUsers"));
                        if (count == 1)
                            inviteLabel.setText(count + " selected");
                        else
                            inviteLabel.setText(count + " selected");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The next button switches to a cancel icon while invitees are selected;
                    // resetInvitees puts the original icon back.
                    nextButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                }
            }
        }
        else if(requestCode==REQUEST_PICK_POST_TARGET){
            if(resultCode == 1){
                // The close icon shows that a posting target is set; resetPostedIn restores the
                // original icon and the user's own profile.
                closeButton.setImageResource(R.drawable.icon_audio_close);
                // The "activity" extra chooses between channel and group; any other value changes
                // only the icon.
                String activity = data.getStringExtra("activity");
                if(activity.equals("channel"))
                    applyChannel(data);
                else if(activity.equals("group"))
                    applyGroup(data);
            }
        }
    }

    /*
      * onRequestPermissionsResult
      *
      * Passes the result on to the permission helper and opens the map picker once request 102 is granted
      */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // The helper decides whether the request was granted and calls back into
        // PermissionCallback.
        NewEventActivity.PermissionCallback permissionCallback = new NewEventActivity.PermissionCallback();
        permissionHelper.handlePermissionResult(requestCode,permissionCallback,permissions,grantResults);
    }

    /*
      * onCreate
      *
      * Binds the views and listeners, shows the user's profile and, when editing, fills the form from the given event.
      * The map is set up only if the location permission is already granted.
      */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When feeds are unavailable for the account, the activity closes before setContentView,
        // so none of the views below are bound.
        if(FeedFileUtils.isFeedsUnavailable(getApplicationContext(),getAccountId())) {
            finish();
            return;
        }
        setContentView(R.layout.feed_new_event);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        errorIcon = getResources().getDrawable(R.drawable.dialog_error_icon);
        // setError with a custom drawable needs the drawable to have bounds, so the error icon is
        // sized to 50 by 50 pixels once here.
        errorIcon.setBounds(0, 0, 50, 50);
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth2 = display.getWidth();
        screenHeight = display.getHeight();
        nextButton = (ImageView)findViewById(R.id.next);
        inviteLayout = (RelativeLayout)findViewById(R.id.inviteLayout);
        inviteLabel = (TextView) findViewById(R.id.clickToUpload);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        privateRadio = (RadioButton) findViewById(R.id.rdPrivate);
        publicRadio = (RadioButton) findViewById(R.id.rdPublic);
        notifyCheckBox = (CheckBox) findViewById(R.id.checkBox);
        nameField = (EditText) findViewById(R.id.etName);
        descriptionField = (EditText) findViewById(R.id.etDescription);
        websiteField = (EditText) findViewById(R.id.etWeb);
        profilePic = (CircularImageView) findViewById(R.id.profile_pic);
        nameView = (TextView) findViewById(R.id.name);
        designationView = (TextView) findViewById(R.id.desig);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        coverImage = (ImageView) findViewById(R.id.ivCoverPage);
        locationView = (TextView) findViewById(R.id.location);
        startDateField = (EditText) findViewById(R.id.tvStartDate);
        endDateField = (EditText) findViewById(R.id.tvEndDate);
        toDateLayout = (LinearLayout) findViewById(R.id.todate);
        profileSection = (RelativeLayout) findViewById(R.id.profileSection);
        eventDetailsLayout = (LinearLayout) findViewById(R.id.eventDetails);
        mainLayout = (LinearLayout) findViewById(R.id.mainEventLayout);
        // The tags tell the start and end fields apart, and making them non-focusable means a tap
        // opens the date picker listener instead of the keyboard.
        startDateField.setTag("startDate");
        endDateField.setTag("endDate");
        startDateField.setFocusable(false);
        endDateField.setFocusable(false);
        setupDatePickers(this,startDateField,endDateField);
        // pendingDateText is set before the end date watcher is attached, so the watcher never
        // sees a null value.
        pendingDateText = "";
        endDateField.addTextChangedListener(new EndDateWatcher(NewEventActivity.this));
        bindPrivacyListeners();
        inviteLayout.setOnClickListener(new NewEventInviteListener(this));
        nextButton.setOnClickListener(new NewEventSubmitListener(this));
        fragment = getSupportFragmentManager().findFragmentById(R.id.map);
        calendar = Calendar.getInstance();
        mainLayout.setLayoutTransition(new LayoutTransition());
        // This looks up the same map fragment as the fragment field, cast to SupportMapFragment so
        // the map can be requested asynchronously.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        permissionHelper = new PermissionHelper(this);
        boolean hasLocationPermission = permissionHelper.hasPermission("android.permission.ACCESS_FINE_LOCATION");
        // The cached user details are keyed by account id and must be loaded before showProfile,
        // which reads name, designations and picture from them.
        userDetails = DataCache.getJsonObject(this,"userDetails_"+accountDetails.optString("accountId"));
        showProfile();
        // The "action" extra must be present; "edit" in any letter case selects edit mode, and any
        // other value creates a new event.
        action = getIntent().getStringExtra("action");
        if(action.equalsIgnoreCase("edit")){
            editEvent = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
            fillFieldsFromEvent();
            setupToolbar(getString(R.string.event), getDoneClickListener());
        }else{
            setupToolbar(getString(R.string.new_event), getDoneClickListener());
        }
        locationView.setOnClickListener(new LocationPermissionListener(this));
        // The map is set up only when fine location permission is already granted; otherwise
        // PermissionCallback sets it up after a permission result.
        if(hasLocationPermission)
            setupMap();
        coverImage.setOnClickListener(new NewEventImageClickListener(this));
        notifyCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this));
        profileSection.setOnClickListener(new PostTargetSearchClickListener(this));
        closeButton.setOnClickListener(new EventActionClickListener(this));
        // The box is checked after its listener is attached, so the listener runs whenever the box
        // starts unchecked.
        notifyCheckBox.setChecked(true);
    }

    private void setupMap()
    {
        // The callback receives the map once it is ready; until then map stays null, and the
        // location result handler skips drawing.
        mapFragment.getMapAsync(new LocationReadyCallback(NewEventActivity.this));
    }

    /*
     * onCreateOptionsMenu
     *
     * This method is used to add the menu to the activity's tool bar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        // The done item uses a custom action view, so its label, colour and click handling are set
        // on the inner text view and not through onOptionsItemSelected.
        TextView doneText = (TextView) menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
        // The label reads "update" when editing and "create" otherwise, matching the two paths in
        // submitEvent.
        if(action.equalsIgnoreCase("edit"))
            doneText.setText(getString(R.string.update));
        else
            doneText.setText(getString(R.string.create));
        doneText.setTextColor(imageLoader.textColor);
        doneText.setOnClickListener(new NewEventClickListener(this));
        getActionBarHelper().setTitleStyled(getString(action.equalsIgnoreCase("edit") ? R.string.event : R.string.new_event));
        return super.onCreateOptionsMenu(menu);

    }

    /*
      * onBackPressed
      *
      * Goes back to the previous activity if the form is empty, otherwise asks the user before discarding it
      */
    @Override
    public void onBackPressed() {
        // An untouched form closes quietly with RESULT_CANCELED; any entered content brings up the
        // discard dialog first.
        if(isFormEmpty()){
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
        else{
            FeedUtils.showDiscardDialog(this);
        }
    }

    /*
      * openImagePicker
      *
      * Opens the gallery to pick the cover picture
      */
    final void openImagePicker(){
        // Picks the image with request code REQUEST_PICK_IMAGE, so onActivityResult loads it into
        // the cover view.
        FeedUtils.openGalleryPicker(this,REQUEST_PICK_IMAGE,false);
    }

    private void applyGroup(Intent intent) {
        // The group is looked up by the "_id" extra, and because groups have no designation line,
        // that line is hidden.
        postedIn = "group";
        group = new GroupStore(getApplicationContext()).getGroup(intent.getStringExtra("_id"));
        nameView.setText(group.getName());
        designationView.setText("");
        designationView.setVisibility(View.GONE);
        FeedUtils.bindProfilePic(findViewById(R.id.profileSec),group.getJson());
    }

    /*
      * applyChannel
      *
      * Posts the event in the picked channel and shows the channel in the profile section
      */
    private void applyChannel(Intent intent){
        // The channel is looked up by the "_id" extra, and its description fills the designation
        // line, which is made visible again after a group may have hidden it.
        postedIn = "channel";
        channel = new ChannelStore(getApplicationContext()).getChannelById(intent.getStringExtra("_id"));
        nameView.setText(channel.getName());
        designationView.setText(channel.getDescription());
        designationView.setVisibility(View.VISIBLE);
        FeedUtils.bindProfilePic(findViewById(R.id.profileSec),channel.getJson());
    }

    /*
      * fillFieldsFromEvent
      *
      * Fills the form from the event being edited; the privacy can no longer be changed
      */
    private void fillFieldsFromEvent(){
        try{
            // Privacy cannot be changed on an existing event, which is also why validateForm skips
            // the invitee check in edit mode.
            privateRadio.setEnabled(false);
            publicRadio.setEnabled(false);
            nameField.setText(editEvent.optString("name"));
            descriptionField.setText(editEvent.optString("description"));
            // Stored dates use "dd-MM-yyyy HH:mm:ss" and are converted to the long display format,
            // so a stored "21:30:00" shows as "09:30 PM".
            Date startDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(editEvent.optString("start_date"));
            startDateField.setText(longDateTimeFormat.format(startDate));
            Date endDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(editEvent.optString("end_date"));
            endDateField.setText(longDateTimeFormat.format(endDate));
            // A new locationJson is rebuilt from the event's address and coordinates, so
            // submitEvent finds coordinates whether or not the user picks the location again.
            JSONObject location = editEvent.optJSONObject("location");
            locationJson = new JSONObject();
            locationView.setError(null);
            locationView.setTextColor(Color.BLACK);
            locationView.setText(location.optString("address"));
            AppHelper.putJsonValue(locationJson, "address", location.optString("address"));
            if(location.has("latitude")) {
                // The coordinates are stored as strings here; submitEvent reads them back with
                // optDouble, which converts numeric strings.
                AppHelper.putJsonValue(locationJson, "latitude", location.optString("latitude"));
            }
            if(location.has("longitude")) {
                AppHelper.putJsonValue(locationJson, "longitude", location.optString("longitude"));
            }
            if(editEvent.has("website")){
                websiteField.setText(editEvent.optString("website"));
            }
            if(editEvent.optString("privacy").equalsIgnoreCase("public")){
                publicRadio.setChecked(true);
            }
            else{
                privateRadio.setChecked(true);
            }
            // Only the first image of the event is loaded as a small thumbnail into the cover
            // view.
            if(editEvent.has("images")) {
                ImageLoader.loadSmallThumbnail(editEvent.optJSONArray("images").optString(0),coverImage);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Undoes a chosen channel or group, so the event is posted on the user's profile again, and
     * restores the original close icon.
     */
    public void resetPostedIn(){
        closeButton.setImageResource(R.drawable.ic_action_next_item_drk);
        postedIn = "profile";
        showProfile();
    }

    private void showProfile() {
        // The profile picture is drawn at 35 dp, converted to pixels for the device.
        FeedUtils.bindProfilePicSized(findViewById(R.id.profileSec),userDetails, AppHelper.dpToPx(35, getApplicationContext()));
        nameView.setText(userDetails.optString("firstName"));
        // Designations come from a JSON string; with three entries the line reads as the first
        // name followed by " +2", and an empty array leaves the line visible with its old text.
        JSONArray designations = AppHelper.parseJsonArray(userDetails.optString("designations"));
        if(designations != null) {
            designationView.setVisibility(View.VISIBLE);
            if (designations.length() > 1) {
                designationView.setText(designations.optJSONObject(0).optString("name") + " +" + (designations.length() - 1));
            } else if (designations.length() == 1) {
                designationView.setText(designations.optJSONObject(0).optString("name"));
            }
        }else{
            // A missing or unparsable designations value hides the line completely.
            designationView.setVisibility(View.GONE);
        }
    }

    /*
      * resetInvitees
      *
      * Clears the invitees and restores the invite label and the next button icon
      */
    final void resetInvitees(){
        // Fresh arrays replace the old ones, so a private event sent after this carries no earlier
        // invitees.
        invitedIds = new JSONArray();
        invitedUsers = new JSONArray();
        inviteLabel.setText(R.string.invite_people);
        nextButton.setImageResource(R.drawable.ic_action_next_item_dark);
    }

    /*
      * isFormEmpty
      *
      * This method is to check whether the new event form is empty or not to take decisions of discarding it
      */
    public boolean isFormEmpty() {
        // The start date and location are compared with their placeholder strings, so any picked
        // value counts as content; end date, website and invitees are not checked.
        return (nameField.getText().toString().trim().equals("")
                && descriptionField.getText().toString().trim().equals("")
                && startDateField.getText().toString().equals(getString(R.string.date))
                && locationView.getText().toString().equals(getString(R.string.select_location))
                && imageUri == null);
    }

    /*
      * submitEvent
      *
      * Validates the form; an edited event is sent to the server, a new event is handed back to the caller to be posted
      */
    final void submitEvent(){
        // Without network access nothing is validated or sent, and only a toast is shown.
        if(NetworkUtils.isConnected(getApplicationContext())) {
            if(action.equalsIgnoreCase("edit")){
                if(validateForm()){
                    eventJson = new JSONObject();
                    JSONArray array = new JSONArray();
                    // This local locationJson hides the field of the same name; the field is read
                    // through this.locationJson to copy the picked coordinates.
                    JSONObject locationJson = new JSONObject();
                    try{
                        if(imageUri!=null){
                            array.put(imageUri);
                            eventJson.put("images",array);
                        }
                        eventJson.put("name", nameField.getText().toString());
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                        // The displayed date text is parsed with the long format and rewritten in
                        // the server's "dd-MM-yyyy HH:mm:ss" pattern; a parse failure skips the
                        // request entirely.
                        eventJson.put("start_date",dateFormat.format(longDateTimeFormat.parse(startDateField.getText().toString())));
                        eventJson.put("end_date", dateFormat.format(longDateTimeFormat.parse(endDateField.getText().toString())));
                        locationJson.put("address",locationView.getText().toString());
                        // Coordinates are sent only when the stored location has a latitude; the
                        // address always comes from the visible location text.
                        if (this.locationJson.has("latitude")) {
                            locationJson.put("longitude", this.locationJson.optDouble("longitude"));
                            locationJson.put("latitude", this.locationJson.optDouble("latitude"));
                        }
                        eventJson.put("location", locationJson);
                        if(publicRadio.isChecked()){
                            eventJson.put("privacy", "public");
                        }
                        else if(privateRadio.isChecked()){
                            eventJson.put("privacy", "private");
                        }

                        if(!websiteField.getText().toString().equalsIgnoreCase("")){
                            eventJson.put("website",websiteField.getText().toString());
                        }
                        eventJson.put("description", descriptionField.getText().toString());
                        JSONObject postData = new JSONObject();
                        // The update URL includes the account id, the user id and the edited
                        // event's "_id"; the result is handled by EventUpdateCallback.
                        postData.put("url", AppConstants.websiteUrl + "feeds/" + accountDetails.optString("accountId") + "/" + accountDetails.optString("userId")+"/event/"+editEvent.optString("_id")+"/");
                        postData.put("data", eventJson);
                        new ServerRequestTask(getApplicationContext(),new EventUpdateCallback(NewEventActivity.this),2,accountDetails.optString("accountId")).execute(postData);
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                }
            }else{
                if(validateForm()){
                    eventJson = new JSONObject();
                    JSONArray array = new JSONArray();
                    JSONObject locationJson = new JSONObject();
                    try{
                        // createdAt is taken from the device clock at the moment of submitting.
                        Calendar calendar = Calendar.getInstance();
                        // A picked image is sent as its uri together with the isLocal flag.
                        if(imageUri!=null){
                            array.put(imageUri);
                            eventJson.put("isLocal",true);
                            eventJson.put("images",array);
                        }
                        // Channel and group data are added only when postedIn says so; a profile
                        // post carries neither key.
                        if(postedIn.equals("channel")){
                            eventJson.put("postedIn","channel");
                            eventJson.put("channel",channel.getJson());
                            eventJson.put("channelId",channel.getId());
                        }
                        else if(postedIn.equals("group")){
                            eventJson.put("postedIn","group");
                            eventJson.put("group",group.getJson());
                            eventJson.put("groupId",group.getGroupId());
                        }
                        eventJson.put("status", "going");
                        eventJson.put("type", "event");
                        eventJson.put("timezone", FeedUtils.getTimeZoneId());
                        eventJson.put("name", nameField.getText().toString());
                        eventJson.put("createdAt", FeedDateUtils.formatDate(calendar.getTime()));
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                        eventJson.put("start_date",dateFormat.format(longDateTimeFormat.parse(startDateField.getText().toString())));
                        eventJson.put("end_date", dateFormat.format(longDateTimeFormat.parse(endDateField.getText().toString())));
                        locationJson.put("address",locationView.getText().toString());
                        if (this.locationJson.has("latitude")) {
                            locationJson.put("longitude", this.locationJson.optDouble("longitude"));
                            locationJson.put("latitude", this.locationJson.optDouble("latitude"));
                        }
                        eventJson.put("location", locationJson);
                        // A public event starts with the creator as the only "going" guest, while
                        // a private one carries the invitee ids, which validateForm has already
                        // required to be non-empty.
                        if(publicRadio.isChecked()){
                            eventJson.put("privacy", "public");
                            eventJson.put("invited_count",0);
                            eventJson.put("going_count",1);
                            eventJson.put("maybe_count",0);
                        }
                        else if(privateRadio.isChecked()){
                            eventJson.put("privacy", "private");
                            eventJson.put("invited", invitedIds);
                        }

                        if(!websiteField.getText().toString().equalsIgnoreCase("")){
                            eventJson.put("website",websiteField.getText().toString());
                        }
                        eventJson.put("description", descriptionField.getText().toString());
                        eventJson.put("user_id",accountDetails.optString("userId"));
                        // The owner object is built from the cached user details and the current
                        // profile thumbnail, so the caller can show the new event without fetching
                        // the user.
                        JSONObject owner = new JSONObject();
                        owner.put("profile_pic_thumbnail",FeedUtils.getCurrentProfilePicThumbnail(getApplicationContext()));
                        owner.put("_id",userDetails.optString("userid"));
                        owner.put("gender",userDetails.optString("gender"));
                        owner.put("name",userDetails.optString("firstName")+" "+userDetails.optString("lastName"));
                        owner.put("designations",FeedUtils.getDesignationSummary(getApplicationContext(), accountDetails.optString("accountId")));
                        eventJson.put("owner",owner);

                        Log.v("post",eventJson.toString());
                        JSONObject postData = new JSONObject();
                        // The create URL has no event id; this activity makes no network request
                        // for a new event and hands URL and payload back to the caller in the
                        // "data" extra.
                        postData.put("url",AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/event/");
                        postData.put("data",eventJson);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("data",postData.toString());
                        // The activity finishes only after a successful build; JSON or parse
                        // errors are printed and the form stays open.
                        setResult(RESULT_EVENT_CREATED, returnIntent);
                        finish();
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        else{
            Toast.makeText(getApplicationContext(),"Sorry ! No Network Connectivity currently",Toast.LENGTH_LONG).show();
        }
    }

    private View.OnClickListener getDoneClickListener()
    {
        // The toolbar's navigation click gets a listener that is given this activity, in both the
        // create and edit modes.
        return new DiscardEventBackListener(NewEventActivity.this);
    }

    private class PermissionCallback extends PermissionResultListener
    {
        @Override
        public void onPermissionResult(int requestCode)
        {
            // Every result delivered here sets up the map, and request code 102 also opens the map
            // picker, because that request began with a tap on the location view.
            setupMap();
            if(requestCode == 102)
                openMapPicker();
        }
    }

    /**
     * Every field is checked, so all errors show at once, but focus moves only to the first
     * invalid field among name, description and location, because the later checks request focus
     * only while isValid is still true.
     */
    public boolean validateForm(){
        boolean isValid;
        if(nameField.getText().toString().trim().equalsIgnoreCase("")){
            nameField.requestFocus();
            nameField.setError(getString(R.string.field_required),errorIcon);
            isValid = false;
        }
        else{
            isValid = true;
        }

        if(descriptionField.getText().toString().trim().equalsIgnoreCase("")){
            if(isValid) {
                descriptionField.requestFocus();
            }
            descriptionField.setError(getString(R.string.field_required),errorIcon);
            isValid = false;
        }
        // An empty start date or the placeholder text both count as missing; the end date is not
        // checked here.
        if(startDateField.getText().toString().trim().equalsIgnoreCase("")
                || startDateField.getText().toString().equals(getString(R.string.date))){
            startDateField.setError(getString(R.string.field_required),errorIcon);
            isValid = false;
        }
        // Compares with the literal text "select location", ignoring case, not with the
        // select_location string resource that isFormEmpty uses.
        if(locationView.getText().toString().trim().equalsIgnoreCase("select location")){
            if(isValid) {
                locationView.requestFocus();
            }
            locationView.setError(getString(R.string.field_required),errorIcon);
            isValid = false;
        }
        // A private event being created must have at least one invitee; edits are exempt because
        // their privacy is locked.
        if((privateRadio.isChecked() && !action.equalsIgnoreCase("edit")) && invitedIds.length() == 0){
            Toast.makeText(getApplicationContext(),getString(R.string.add_invitees),Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }

    public void setupDatePickers(Activity activity,EditText from, EditText to) {
        // Each listener gets both fields, so the picker for one date can take the other date into
        // account.
        from.setOnClickListener(new DatePickerClickListener(this, from, to,activity));
        from.setFocusable(false);
        to.setFocusable(false);
        to.setOnClickListener(new SelectDateClickListener(this, to, from,activity));
    }

    public void bindPrivacyListeners() {
        // Each radio button has its own checked-change listener, given this activity.
        privateRadio.setOnCheckedChangeListener(new ActivityCheckedListener(NewEventActivity.this));
        publicRadio.setOnCheckedChangeListener(new EventCheckedListener(NewEventActivity.this));
    }
    /**
     * Set to an empty string in onCreate before the end date watcher is attached.
     */
    String pendingDateText;

}
