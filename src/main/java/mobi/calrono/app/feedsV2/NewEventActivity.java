/*
 * Form screen that creates a new event or edits a stored one. onCreate reads the mode from the
 * intent; "new" fills the poster row from the current account and proposes default dates, while
 * any other mode loads the stored event and fills the form through bindEvent when it arrives.
 * Listeners, text watchers and picker results all write into the shared eventPost model, and
 * pickers are started for a result that onActivityResult routes by request code. The toolbar's
 * done action validates eventPost and then submitEvent serializes it and sends it to the create or
 * update endpoint behind a progress dialog.
 */
package mobi.calrono.app.feedsV2;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.GoogleMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedMapActivity;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.EventTypeModel;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.feedsV2.models.LocationModel;
import mobi.calrono.app.permissions.PermissionHelper;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.FormFragment;
import mobi.calrono.appsv2.Navigator;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewEventActivity extends BaseCalronoActivity {

    EditText eventNameEdit,eventDescriptionEdit,seatLimitEdit;
    TextView fromDateView,toDateView,fromTimeView,toTimeView,locationView,typeView,seatsLabelView;
    Button updateCoverButton;
    View shareView;
    TextView postingNameView,postingDesignationView;
    ImageView eventPosterView,profilePicView,posterAvatarClearView,dateClearView,arrow_postin,arrow_type,close_view;
    /**
     * JSON returned by the map picker, passed back in openLocationPicker so the picker can start
     * from the previous choice.
     */
    JSONObject selectedLocation;
    public GoogleMap googleMap;
    Group fromDateGroup,toDateGroup,whereGroup,tagGroup,typeGroup;
    TextView tagLabelView;
    Switch seatLimitSwitch,shareSwitch;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMM yyyy hh:mm a", Locale.US);
    FlexboxLayout tagsLayout;
    TextView whereLabelView;
    /**
     * Request codes that onActivityResult uses to tell picker results apart, next to
     * FormFragment.TYPE_SELECT for the location and the literal 20 for the event type.
     */
    static int IMAGE_REQUEST_CODE = 3;
    static int SEARCH_REQUEST_CODE = 5;
    static int TAGS_REQUEST_CODE = 7;
    PermissionHelper permissionHelper;
    Uri imageUri;
    /**
     * The single model that every form input writes into and that submitEvent serializes;
     * bindEvent swaps in the loaded event in edit mode.
     */
    EventPostModel eventPost;
    TextWatcher nameWatcher = new NameTextWatcher(this);
    TextWatcher descriptionWatcher = new NewEventDescriptionWatcher(this);
    private ProgressDialog progressDialog;
    String eventId;
    /**
     * Starts as an empty MutableLiveData so the field is never null before loadEvent replaces it
     * with the DAO's live data.
     */
    LiveData<EventPostModel> eventLiveData = new MutableLiveData<>();
    /**
     * Stays "new" unless the intent supplies a mode; it picks the menu label, the endpoint,
     * whether the type row is clickable, and in "edit" hides the arrows.
     */
    String mode = "new";
    Toolbar toolbar;
    SharedTheme appState;
    View postInRowView,typeRowView;
    /**
     * Index into eventTypes of the type chosen in the type picker.
     */
    int selectedTypePosition;
    /**
     * Read by setDefaultEventType and by the type picker result; no method of this class assigns
     * it directly.
     */
    JSONArray eventTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_event);
        bindViews();
        initActionBar();
        permissionHelper = new PermissionHelper(this);
        // The mode must be known before the new/edit branch below and before setListeners, since
        // both depend on it.
        readIntentExtras();

        // Created before the branch because setDefaultDates writes the start and end dates into
        // it.
        eventPost = new EventPostModel();
        // Event types load on the thread pool, so they arrive after onCreate has returned.
        refreshEventTypes();

        if (mode.equals("new")) {
            bindPostingAsCard();
            setDefaultDates();
        }else {
            // In edit mode the form fills in asynchronously once the stored event is emitted.
            loadEvent();
        }

        setListeners();
        // The tags and location rows stay hidden until a picker returns a value or bindEvent fills
        // them.
        tagsLayout.setVisibility(View.GONE);
        locationView.setVisibility(View.GONE);
    }

    private void bindPostingAsCard() {
        // The poster row shows the current account's name and designations, with the avatar loaded
        // at 35 dp converted to pixels.
        JSONObject account = FeedUtils.buildUserJson(getApplicationContext(),getAccountId());
        close_view.setImageResource(R.drawable.next_btn_vector);
        FeedUtils.loadProfilePic(findViewById(R.id.postInRowItem),account, AppHelper.dpToPx(35,getApplicationContext()));
        postingNameView.setText(account.optString("name"));
        postingDesignationView.setText(account.optString("designations"));
    }

    private void loadEvent(){
        eventLiveData = CalronoDBTools.getInstance(getApplicationContext())
                .getPostDao().getEventPostLive(eventId);
        // The observer is tied to this activity's lifecycle, and EventFormObserver receives each
        // emitted event.
        eventLiveData.observe(this,new EventFormObserver(this));
    }

    final JSONArray getEventTypes(){
        // Reads the "event_types" array from the cached feeds metadata of the current account; the
        // result is null when there is no metadata or the key is absent.
        JSONObject appMeta = DatabaseHelper.getInstance(getApplicationContext())
                .getAppMetaJson("feeds",getApplicationContext(),getAccountId());;
        if(appMeta!=null){
            return appMeta.optJSONArray("event_types");
        }else{
            return null;
        }
    }

    private void refreshEventTypes(){
        new LoadEventTypesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void readIntentExtras(){
        // Without a mode extra the screen stays in create mode and eventId stays null; any
        // supplied mode also reads the "_id" extra.
        if(getIntent().getStringExtra("mode")==null){
            mode = "new";
        }else{
            mode  = getIntent().getStringExtra("mode");
            eventId = getIntent().getStringExtra("_id");
        }
    }

    @Override
    public String getScreenName(){
        return null;
    }

    final void hideProgress(){
        // The null check lets this run even before showProgress has created a dialog.
        if(progressDialog!=null) {
            progressDialog.dismiss();
        }
    }

    private void bindViews(){
        arrow_postin =  findViewById(R.id.arrow_postin);
        arrow_type = findViewById(R.id.arrow_type);
        typeGroup = findViewById(R.id.grp_type);
        seatLimitEdit = findViewById(R.id.text_seat_limit);
        seatsLabelView = findViewById(R.id.txt_lbltype_seats);
        typeView = findViewById(R.id.type_textview);
        typeRowView = findViewById(R.id.typeView);
        seatLimitSwitch = findViewById(R.id.switch_seat_limit);
        shareSwitch = findViewById(R.id.switch_share);
        profilePicView = findViewById(R.id.profilePic);
        shareView = findViewById(R.id.shareview);
        close_view = findViewById(R.id.ivClose);
        postingNameView = findViewById(R.id.txt_name);
        postingDesignationView = findViewById(R.id.txt_designation);
        posterAvatarClearView = findViewById(R.id.img_eventNameClear);
        dateClearView  = findViewById(R.id.img_dateClear);
        fromTimeView = findViewById(R.id.txt_fromTime);
        toTimeView = findViewById(R.id.txt_ToTime);
        toDateView = findViewById(R.id.toDate);
        fromDateView = (TextView) findViewById(R.id.fromDate);
        eventNameEdit = (EditText) findViewById(R.id.eventName);
        locationView = (TextView) findViewById(R.id.eventLocation);
        eventDescriptionEdit = (EditText) findViewById(R.id.eventDescription);
        updateCoverButton  = (Button) findViewById(R.id.updateCoverPic);
        eventPosterView = findViewById(R.id.img_event_poster);
        toolbar = findViewById(R.id.tool_bar);
        fromDateGroup = findViewById(R.id.grp_fromDateTime);
        toDateGroup = findViewById(R.id.grp_toDateTime);
        whereGroup = findViewById(R.id.grp_where);
        tagGroup = findViewById(R.id.grp_tag);
        postInRowView = findViewById(R.id.postInRowItem);
        tagLabelView = findViewById(R.id.txt_lbltag);
        tagsLayout = findViewById(R.id.tagsHolder);
        whereLabelView = findViewById(R.id.txt_lblwhere);
    }

    final void openSearch(){
        // Opens search in select mode; the result comes back under SEARCH_REQUEST_CODE with an
        // "activity" extra naming a channel or a group.
        Intent intent = new Intent(this,CalronoSearchActivity.class);
        intent.putExtra("accountDetailsDto",accountDetails.toString());
        intent.putExtra("action","select");
        startActivityForResult(intent,SEARCH_REQUEST_CODE);
    }

    private void submitEvent(){
        // Round-tripping through Gson turns the model into a JSONObject, so keys the model lacks
        // can be added before sending.
        JSONObject params =
                AppHelper.parseJsonObject(new Gson().toJson(eventPost));
        AppHelper.putJsonValue(params,"privacy","public");
        // A fresh random temp_id is generated on every submit.
        AppHelper.putJsonValue(params,"temp_id",UUID.randomUUID().toString());

        // Only a newly picked image is sent, as its local URI string; with no new pick, the images
        // key is left as Gson produced it from the model.
        if(imageUri!=null){
            JSONArray images = new JSONArray();
            images.put(imageUri.toString());
            AppHelper.putJsonValue(params,"images",images);
        }

        JSONObject requestData = new JSONObject();
        String progressTitle ;

        // Every mode other than "new" goes to the update endpoint and keeps _id in the payload.
        if(!mode.equals("new")) {
            AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl
                    + "/feeds/event/update/");
            progressTitle = getString(R.string.updating_event);
        }else{
            AppHelper.putJsonValue(requestData, "url", AppConstants.websiteUrl
                    + "/feeds/event/create/");
            // On create the _id is dropped and checkin_enabled is always set to true.
            params.remove("_id");
            AppHelper.putJsonValue(params,"checkin_enabled",true);
            progressTitle = getString(R.string.create_event);
        }

        AppHelper.putJsonValue(requestData, "data", params);
        showProgress(progressTitle);
        // The request runs on the thread pool, and EventSaveCallback receives its outcome.
        new ServerRequestTask(getApplicationContext(),
                new EventSaveCallback(this), 2,getAccountId())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,requestData);

    }

    private void setDefaultDates(){
        // The start defaults to the same clock time tomorrow and the end to one day after that;
        // opened at 10:15 AM on day D, it gives D+1 10:15 AM to D+2 10:15 AM.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH,1);
        Date startDate = cal.getTime();
        fromDateView.setText(new SimpleDateFormat("dd MMM",
                Locale.US).format(startDate));
        fromTimeView.setText(new SimpleDateFormat("hh:mm a",
                Locale.US).format(startDate));
        // The views show short US-formatted text, while the model keeps the UTC string from
        // ServerDateUtils.
        eventPost.setStart_date(ServerDateUtils.formatDefaultUtc(startDate));
        cal.add(Calendar.DAY_OF_MONTH,1);
        Date endDate = cal.getTime();

        toDateView.setText(new SimpleDateFormat("dd MMM",
                Locale.US).format(endDate));
        toTimeView.setText(new SimpleDateFormat("hh:mm a",
                Locale.US).format(endDate));
        eventPost.setEnd_date(ServerDateUtils.formatDefaultUtc(endDate));
    }

    final void setDefaultEventType(){
        // Takes the first type in the list and does nothing when the list is null or empty; only
        // type and _id go into the model, while the name goes only to the view.
        if(eventTypes!=null&&eventTypes.length()>0) {
            typeView.setText(eventTypes.optJSONObject(0).
                    optString("name"));
            EventTypeModel type = new EventTypeModel();
            type.setType(eventTypes.optJSONObject(0).
                    optString("type"));
            type.set_id(eventTypes.optJSONObject(0).
                    optString("_id"));
            eventPost.setEvent_type(type);
        }
    }

    private void setListeners(){

        seatLimitEdit.addTextChangedListener(new EventSeatLimitWatcher(this));

        if(mode.equals("new")) {
            // The event type can only be changed while creating; in edit mode the row has no click
            // handler.
            typeRowView.setOnClickListener(new EventTypePickListener(this));
        }

        posterAvatarClearView.setOnClickListener((v)->eventNameEdit.setText(""));

        dateClearView.setOnClickListener((v)->{});

        postInRowView.setOnClickListener(new NewEventSubmitListener(this));

        // Each constraint Group lists the ids of its views, and every one gets the same handler,
        // so tapping the label, the value or the icon all act alike.
        int[] fromDateFields = fromDateGroup.getReferencedIds();
        int[] toDateFields = toDateGroup.getReferencedIds();

        for(int id : fromDateFields ){
            View view = findViewById(id);
            // true marks the start-date fields and false the end-date fields.
            view.setOnClickListener(dateFieldListener(true));
        }

        for(int id : toDateFields ){
            View view = findViewById(id);
            view.setOnClickListener(dateFieldListener(false));
        }

        eventNameEdit.addTextChangedListener(nameWatcher);
        eventDescriptionEdit.addTextChangedListener(descriptionWatcher);

        int[] whereFields = whereGroup.getReferencedIds();
        for(int id : whereFields){
            View view = findViewById(id);
            view.setOnClickListener((v)->{
                // The picker opens only when requestPermission returns true; 102 is the request
                // code passed with it.
                if(permissionHelper
                        .requestPermission(Manifest.permission.
                                        ACCESS_FINE_LOCATION,
                                102)) {
                    openLocationPicker();
                }
            });
        }

        int[] tagFields = tagGroup.getReferencedIds();
        for(int id : tagFields){
            View view = findViewById(id);
            // The current pins are handed to the tags picker as a JSONArray rebuilt from their
            // string form, or null when there are none.
            view.setOnClickListener((v)-> Navigator.openTagsPicker(this,
                    "event", eventPost.getPins()!=null?
                            AppHelper.parseJsonArray(eventPost.getPins()
                                    .toString()):null
                    ,TAGS_REQUEST_CODE));
        }
        updateCoverButton.setOnClickListener(new NewEventPickerListener(this));

        seatLimitSwitch.setOnCheckedChangeListener(new SeatLimitToggleListener(this));

    }

    public void initActionBar() {
        appState = SharedTheme.getInstance(getApplicationContext(), 1);
        actionBarHelper = new ToolbarStyler(toolbar,appState);
        setStatusAndNavBarColor(appState.surfaceColor);
        setSupportActionBar(toolbar);
    }

    public void openLocationPicker(){
        Intent intent = new Intent(this,FeedMapActivity.class);
        intent.putExtra("action","create");
        if(googleMap!=null) {
            intent.putExtra("isEnabled", true);
        }else{
            intent.putExtra("isEnabled", false);
        }
        if(selectedLocation!=null){
            intent.putExtra("location",selectedLocation.toString());
        }
        startActivityForResult(intent,FormFragment.TYPE_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map and search pickers signal success with resultCode 1, while the tags branch
        // checks RESULT_OK, which is -1.
        if(requestCode==FormFragment.TYPE_SELECT){
            if(resultCode== 1){
                selectedLocation  = AppHelper.parseJsonObject(
                        data.getStringExtra("data"));
                locationView.setVisibility(View.VISIBLE);
                // optDouble yields NaN for a missing latitude or longitude; the last constructor
                // argument is passed as null.
                eventPost.setLocation(
                        new LocationModel(selectedLocation.optString("location"),
                                selectedLocation.optString("name"),
                                selectedLocation.optDouble("latitude"),
                                selectedLocation.optDouble("longitude"),
                                null));
                locationView.setText(formatLocation(eventPost));
                // Clears any error shown earlier on the where label.
                whereLabelView.setError(null);

            }
        }else if(requestCode== IMAGE_REQUEST_CODE&&resultCode!=RESULT_CANCELED){
            imageUri = data.getData();
            if(imageUri!=null) {
                ImageLoader.loadSmallThumbnail(imageUri.toString(),eventPosterView);
            }
        }else if(requestCode== SEARCH_REQUEST_CODE&&resultCode==1){
            // The close icon changes to show that a channel or group has been chosen as the
            // target.
            close_view.setImageResource(R.drawable.icon_audio_close);
            String selectedTarget = data.getStringExtra("activity");
            if(selectedTarget.equals("channel")) {
                selectChannel(data);
            }else if(selectedTarget.equals("group")){
                selectGroup(data);
            }
        }else if(requestCode==TAGS_REQUEST_CODE&&resultCode==RESULT_OK){
            // Pins are replaced by exactly the returned tags, in order, so an empty selection sets
            // an empty list.
            JSONArray selectedTags = AppHelper.parseJsonArray(
                    data.getStringExtra("tags"));
            List<String> pins = new ArrayList<>();
            if(selectedTags!=null&&selectedTags.length()>0){
                tagsLayout.setVisibility(View.VISIBLE);
                tagsLayout.removeAllViews();
                for(int i=0;i<selectedTags.length();i++){
                    View tagItemView = getLayoutInflater()
                            .inflate(R.layout.projects_custom_tags_item,null,false);
                    TextView tagText = tagItemView.findViewById(R.id.tagTxt);
                    tagText.setText(selectedTags.optString(i));
                    tagsLayout.addView(tagItemView);
                    pins.add(selectedTags.optString(i));
                }
            }
            eventPost.setPins(pins);
        }else if(requestCode==20&&resultCode==1){
            String selectedPlan = data.getStringExtra("selected");
            selectedTypePosition = data.getIntExtra("position",0);
            typeView.setText(selectedPlan);
            EventTypeModel typeModel = new EventTypeModel();
            typeModel.setName(selectedPlan);
            typeModel.setType(eventTypes.optJSONObject(selectedTypePosition)
                    .optString("type"));
            typeModel.set_id(eventTypes.optJSONObject(selectedTypePosition)
                    .optString("_id"));
            eventPost.setEvent_type(typeModel);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        MenuItem doneView = (MenuItem) menu.findItem(R.id.action_done);
        // The done item uses a custom action view, so the click is handled on its text view.
        TextView actionText = doneView.getActionView().findViewById(R.id.menuItemText);
        actionText.setText(getString(mode.equals("new")?R.string.create:R.string.update));
        actionText.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(this,R.drawable.ripple_menu_item));
        actionText.setOnClickListener((v)->{
            // Nothing is sent unless every validation check passes.
            if(validateForm()){
                submitEvent();
            }
        });
        toolbar.setTitle(getString(R.string.new_event));
        toolbar.setNavigationIcon(androidx
                .core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        toolbar.setNavigationOnClickListener((v)->finish());
        return true;
    }

    public boolean validateForm(){
        // The checks run in order and the first failure shows a toast and stops; name and
        // description must be non-blank, and focus moves to the failing field.
        if(eventPost.getName()==null||eventPost.getName().trim().equals("")){
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.name_mandatory_msg), Toast.LENGTH_LONG).show();
            eventNameEdit.requestFocus();
            return false;
        }else if(eventPost.getDescription()==null
                ||eventPost.getDescription().trim().equals("")){
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.description_mandatory_msg), Toast.LENGTH_LONG).show();
            eventDescriptionEdit.requestFocus();
            return false;
        }else if(eventPost.getStart_date()==null
                ||eventPost.getStart_date().trim().equals("")){
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.valid_event_date_msg), Toast.LENGTH_LONG).show();
            return false;
        }else if(eventPost.getLocation()==null){
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.location_field_required), Toast.LENGTH_LONG).show();
            return false;
        }else if(!isEndAfterStart(eventPost.getStart_date(),eventPost.getEnd_date())){
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.from_date_should_be_before_to_date), Toast.LENGTH_LONG).show();
            return false;
        }else if(seatLimitSwitch.isChecked()&&eventPost.getSeat_limit()<1){
            Toast.makeText(getApplicationContext(),
                    getString(R.string.seats_validation), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    void bindEvent(EventPostModel eventPostModel) {
        // The loaded event replaces the model, so later edits by watchers and pickers write into
        // it.
        this.eventPost = eventPostModel;
        locationView.setVisibility(View.VISIBLE);
        locationView.setText(formatLocation(eventPost));
        if(eventPostModel.getImages()!=null&&eventPostModel.getImages().size()>0) {
            ImageLoader.loadSmallThumbnail(eventPostModel.
                    getImages().get(0), eventPosterView);
        }

        // This sets the switch from the stored flag; the block further down then sets its final
        // state together with the seat field.
        if(eventPostModel.getSeat_limit_enabled()!=null){
            seatLimitSwitch.setChecked(eventPostModel.getSeat_limit_enabled());
        }

        eventNameEdit.setText(eventPostModel.getName());
        eventDescriptionEdit.setText(eventPostModel.getDescription());

        List<String> tags = eventPostModel.getPins();
        if(tags!=null&&tags.size()>0){
            tagsLayout.setVisibility(View.VISIBLE);
            tagsLayout.removeAllViews();
            for(int i=0;i<tags.size();i++){
                View tagItemView = getLayoutInflater()
                        .inflate(R.layout.projects_custom_tags_item,null,false);
                TextView tagText = tagItemView.findViewById(R.id.tagTxt);
                tagText.setText(tags.get(i));
                tagsLayout.addView(tagItemView);
            }
        }

        if(eventPostModel.getEvent_type()!=null){
            typeView.setText(eventPostModel.getEvent_type().getName());
        }

        // The seat limit is shown only when it is enabled and positive; otherwise the switch is
        // turned off and both the field and its label are hidden.
        if(eventPostModel.getSeat_limit_enabled()!=null&&eventPostModel.getSeat_limit_enabled()&&
                eventPostModel.getSeat_limit()!=null&&eventPostModel.getSeat_limit()>0){
            seatLimitSwitch.setChecked(true);
            seatLimitEdit.setText(""+eventPostModel.getSeat_limit());
        }else{
            seatLimitSwitch.setChecked(false);
            seatLimitEdit.setVisibility(View.GONE);
            findViewById(R.id.txt_lbltype_seats).setVisibility(View.GONE);
        }


        try {
            // Stored dates use UTC "dd-MM-yyyy HH:mm:ss"; if either fails to parse, the date views
            // keep their text and binding goes on.
            Date startDate = ServerDateUtils.parseUtcDate(eventPostModel.getStart_date(),"dd-MM-yyyy HH:mm:ss");
            Date endDate = ServerDateUtils.parseUtcDate(eventPostModel.getEnd_date(),"dd-MM-yyyy HH:mm:ss");

            fromDateView.setText(new SimpleDateFormat("dd MMM",Locale.US).format(startDate));
            fromTimeView.setText(new SimpleDateFormat("hh:mm a",Locale.US).format(startDate));
            toDateView.setText(new SimpleDateFormat("dd MMM",Locale.US).format(endDate));
            toTimeView.setText(new SimpleDateFormat("hh:mm a",Locale.US).format(endDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The poster row prefers the channel, then the group, and otherwise falls back to the
        // current account.
        if(eventPostModel.getChannel()!=null){
            postingNameView.setText(eventPostModel.getChannel().getName());
            postingDesignationView.setVisibility(View.GONE);
            if(eventPostModel.getChannel().getProfile_pic_thumbnail()!=null) {
                ImageLoader.loadSmallThumbnail(eventPostModel.getChannel().
                        getProfile_pic_thumbnail(), profilePicView);
            }else{
                profilePicView.setImageResource(R.drawable.icon_channel);
            }
        }else if(eventPostModel.getGroup()!=null){
            postingNameView.setText(eventPostModel.getGroup().getName());
            postingDesignationView.setVisibility(View.GONE);
            if(eventPostModel.getGroup().getProfile_pic_thumbnail()!=null) {
                ImageLoader.loadSmallThumbnail(eventPostModel.getGroup().
                        getProfile_pic_thumbnail(), profilePicView);
            }else{
                profilePicView.setImageResource(R.drawable.group_icon);
            }
        }else{
            bindPostingAsCard();
        }

        if(mode.equals("edit")){
            arrow_type.setVisibility(View.GONE);
            arrow_postin.setVisibility(View.GONE);
        }
    }

    private void showProgress(String text) {
        // A new dialog is created on each call, and it cannot be cancelled by the user.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private String formatLocation(EventPostModel eventPostModel){
        // Gives "name, address", or only the address when there is no name; name "Hall A" and
        // address "Main St" give "Hall A, Main St", and no location gives "".
        LocationModel location = eventPostModel.getLocation();
        String addressText = "";
        if(location!=null) {
            if(location.getName()!=null){
                addressText = location.getName()+", ";
            }
            addressText = addressText+location.getAddress();
        }
        return addressText;
    }

    private void selectChannel(Intent data){
        // Setting the channel clears the group id, so the event targets only one of them; the
        // observer then fills the row from the stored channel.
        eventPost.setPostedIn("channel");
        eventPost.setChannelId(data.getStringExtra("_id"));
        eventPost.setGroupId(null);
        CalronoDBTools.getInstance(getApplicationContext())
                .getPostDao().getChannelLiveData(data.getStringExtra("_id"))
                .observe(this,new ChannelSelectionObserver(this));
    }

    private void selectGroup(Intent data){
        eventPost.setPostedIn("group");
        eventPost.setGroupId(data.getStringExtra("_id"));
        eventPost.setChannelId(null);

        LiveData<GroupModel> groupModelLiveData = CalronoDBTools.getInstance(getApplicationContext())
                .getPostDao().getGroupLiveData(data.getStringExtra("_id"));

        // The avatar is cleared first, so no stale picture shows while the group data loads.
        profilePicView.setImageBitmap(null);
        groupModelLiveData.observe(this,new GroupChannelObserver(this));
    }

    public View.OnClickListener dateFieldListener(boolean isFrom){
        return new DateFieldClickListener(this,isFrom);
    }

    /**
     * Returns whether the end is strictly after the start, and returns true when either string
     * fails to parse.
     */
    private  boolean isEndAfterStart(String startDate,String endDate){
        try {
            Date sDate = ServerDateUtils.parseUtcDate(startDate,"dd-MM-yyyy HH:mm:ss");
            Date eDate = ServerDateUtils.parseUtcDate(endDate,"dd-MM-yyyy HH:mm:ss");
            return eDate.after(sDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
