/*
 * Builds and reads back a single-field editor for a project or task. The constructor stores the
 * activity, a numeric mode, the root view and a JSONObject of current values; setupForMode wires
 * the views for that mode, and buildResult writes the edited value back into that same JSONObject.
 * Modes 0 title, 1 dates, 3 and 4 description, 5 tags, 6 parent project and 7 priority each have
 * their own setup method, and any other mode sets up nothing. The title, description, tags,
 * project and priority setups record the starting value in the shared changes map under oldValue,
 * and edits or buildResult set newValue there. Tags and projects come from Firestore under
 * ProjectTaskUtils.getActivityBasePath, so those lists fill in asynchronously.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.projects.TagsAdapter;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.SingleSelectAdapter;

import org.json.JSONObject;

public class ProjectTaskForm {

    /**
     * Set true by markChanged on any edit, and by setupDates when data has no startDate; nothing
     * in this class sets it back to false.
     */
    public boolean  hasChanges = false;
    /**
     * Change record for the one field being edited: oldValue comes from the setup method, newValue
     * from pickers or buildResult, and buildResult attaches the map to data under activityData.
     */
    Map<String, Object> changes = new HashMap<>();
    /**
     * Every tag fetched by loadTags is appended here; setupTags clears it before the fetch starts.
     */
    List<TagModel> tags = new ArrayList<>();
    TagsAdapter tagsAdapter;

    ProjectTaskActivity activity;
    /**
     * Field values being edited; setup methods read it, pickers and buildResult pass it to
     * AppHelper.putJsonValue, and buildResult returns this same instance or null.
     */
    JSONObject data;
    private boolean isTask;
    /**
     * Selects which field is edited; setupForMode lists the values and buildResult shows how each
     * is read back.
     */
    private int mode;
    private View rootView;

    /**
     * Only stores its arguments; no view is touched until setupForMode runs.
     */
    public ProjectTaskForm(ProjectTaskActivity activity, int mode, View rootView, JSONObject data, boolean isTask){
        this.activity = activity;
        this.mode = mode;
        this.rootView = rootView;
        this.data = data;
        this.isTask = isTask;
    }

    /**
     * Shows the three fixed priority labels in a single-select list that matches items by their
     * title text.
     */
    private void setupPriorityList() {

        RecyclerView list = this.rootView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        // Here data's title holds a numeric priority; it is kept as oldValue and mapped through
        // getPriorityStringRes to the localized label that starts selected, while buildResult
        // stores the rank from getPriorityRank as newValue.
        changes.put("oldValue", data.optLong("title"));

        priorityAdapter = new SingleSelectAdapter(priorityOptions(), "title", activity.getString( ProjectTaskUtils.getPriorityStringRes( data.optLong( "title")) ), this);
        list.setAdapter(priorityAdapter);
    }

    /**
     * Created only by setupPriorityList; buildResult in mode 7 calls it without a null check.
     */
    private SingleSelectAdapter  priorityAdapter;
    /**
     * Created only when the project query succeeds with at least one result, so it stays null
     * while loading, on failure or on an empty result; buildResult in mode 6 then returns null.
     */
    private SingleSelectAdapter projectAdapter;
    /**
     * Fills the list with projects the current user can pick as parent: non-deleted projects whose
     * users array contains the current user id, newest createdDate first. Each document becomes an
     * object with _id set to its id and title set to its name field, and the adapter preselects
     * the entry whose _id equals data's projectId.
     */
    private void setupProjectList(){
        RecyclerView list = this.rootView.findViewById(R.id.list);
        final ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressIndicator);
        progressBar.setVisibility( View.VISIBLE );

        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        final String itemTitle = data.optString( "projectId" );

        changes.put("oldValue", data.optString("projectId"));

        FirebaseFirestore.getInstance()
                .collection(ProjectTaskUtils.getActivityBasePath()+"projects/")
                .whereEqualTo( "deleted", false)
                .whereArrayContains("users", activity.getCurrentUserId())
                .orderBy( "createdDate", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener((OnCompleteListener<QuerySnapshot>) task -> {
                    // A failed query sets no adapter, leaving projectAdapter null.
                    if( !task.isSuccessful() ) return;
                    QuerySnapshot snapshot = task.getResult();
                    ArrayList<JSONObject> priorities = new ArrayList<>();
                    if( !snapshot.isEmpty()){
                        for(DocumentSnapshot snapshots : snapshot.getDocuments()){
                            JSONObject project = AppHelper.buildJsonObject(
                                    "_id", snapshots.getId(),
                                    "title", snapshots.get( "name" )
                            );
                            priorities.add( project );
                        }
                        progressBar.setVisibility( View.GONE );

                        projectAdapter = new SingleSelectAdapter(priorities , "_id", itemTitle, ProjectTaskForm.this);
                        list.setAdapter( projectAdapter );
                    }
                });
    }

    /**
     * Builds the tag picker: the adapter starts from data's selectedTags, both of its callbacks
     * mark the form changed, and the first also shows or hides the create-new button with the
     * visibility it receives. Existing tags are fetched asynchronously by loadTags, while the text
     * field and button let the user add a new tag.
     */
    private void setupTags() {
        EditText inputEditText = rootView.findViewById( R.id.message);
        TextView createNewBtn = rootView.findViewById( R.id.newTag );
        RecyclerView tagsList = rootView.findViewById( R.id.tagsList );
        tagsList.setLayoutManager( activity.createLayoutManager() );
        // The cast requires selectedTags to be a java.util.List or absent, in which case the
        // adapter gets null.
        tagsAdapter =  new TagsAdapter((List<Object>) data.opt( "selectedTags" ), visibility -> {
            markChanged();
            createNewBtn.setVisibility( visibility );
        }, () -> markChanged(), true);

        tagsList.setAdapter( tagsAdapter );
        // oldValue takes the id list from selectedTagsIds, while buildResult stores the adapter's
        // selected ids as newValue and under selectedTags.
        changes.put("oldValue", data.opt("selectedTagsIds"));
        tags.clear();

        loadTags(tagsAdapter, tags);

        inputEditText.setTypeface( activity.theme.fonts.getBodyTypeface() );
        createNewBtn.setTypeface( activity.theme.fonts.getBodyTypeface() );
        inputEditText.setTextColor( activity.theme.textColor );

        inputEditText.addTextChangedListener( new NewItemTextWatcher( this, createNewBtn));
        createNewBtn.setOnClickListener(v -> {
            // Only a trimmed name of 3 to 20 characters is created; for example "  ab " trims to 2
            // and gets the minimum-length warning. A name longer than 20 gets that same warning,
            // and a blank one gets the empty-name warning.
            if (inputEditText.getText().toString().trim().length() > 2 && inputEditText.getText().toString().trim().length() <= 20){
                // The stored name is the untrimmed text, so surrounding spaces are kept.
                String tagName = inputEditText.getText().toString();
                TagModel tag = new TagModel();
                tag.setName( tagName );
                tag.setCreatedDate( new Date() );
                // createTag saves asynchronously; the field and button text are reset right away,
                // before the save succeeds or fails.
                createTag( tag );
                inputEditText.setText( "" );
                createNewBtn.setText( R.string.createNew );
            } else {
                if( inputEditText.getText().toString().trim().equals( "" ) ){
                    Toast.makeText( activity, R.string.tag_name_empty_warning, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText( activity, R.string.min_tag_length_warning, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // data's hintText is used as a string resource id.
        inputEditText.setHint( data.optInt( "hintText" ));
        inputEditText.setSelection( inputEditText.getText().length());
        inputEditText.requestFocus();
    }
    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view it does
     * nothing.
     */
    private void hideKeyboard() {
        if(activity.getCurrentFocus() != null) {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds the high, medium and low options in that order, each an object whose title is the
     * localized label.
     */
    private ArrayList<JSONObject> priorityOptions(){

        ArrayList<JSONObject> priorities = new ArrayList<>();
        priorities.add(AppHelper.buildJsonObject("title", activity.getString(R.string.high)));
        priorities.add(AppHelper.buildJsonObject("title", activity.getString(R.string.medium)));
        priorities.add(AppHelper.buildJsonObject("title", activity.getString(R.string.low)));
        return priorities;
    }

    /**
     * Only raises the flag; repeated calls have no further effect.
     */
    void markChanged(){
        if( hasChanges ) return;

        hasChanges = true;
    }

    /**
     * Sets up the inline date picker and, for projects, the end-date row. For a task the inline
     * picker edits the due date stored under endDate, set to 23:59:59 of the picked day; for a
     * project it edits startDate at 00:00:00, and the end date is chosen in a separate dialog. The
     * picker's initial day comes from data's startDate, or today when it is missing.
     */
    private void setupDates(){
        Date currentTime = new Date();
        // Shown dates use a fixed English pattern of short weekday, two-digit day, short month
        // name and four-digit year, whatever the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US);

        DatePicker datePicker = rootView.findViewById( R.id.datePicker );
        TextView startDate = rootView.findViewById( R.id.startDate );
        TextView endDate = rootView.findViewById( R.id.endDate );
        TextView selectEndDate = rootView.findViewById( R.id.selectEndDate );
        TextView lblStartDate = rootView.findViewById( R.id.startDateLbl );
        TextView lblEndDate = rootView.findViewById( R.id.endDateLbl );
        Group endDateSec = rootView.findViewById( R.id.endDateSec );

        if( isTask ){
            lblStartDate.setVisibility(View.GONE );
        } else {
            lblStartDate.setTextColor( activity.theme.textColor);
            String projectTxt = activity.getString( R.string.starts_on_txt, activity.getString(R.string.project));
            lblStartDate.setText( projectTxt );
            lblStartDate.setTypeface( activity.theme.fonts.getLabelTypeface() );
        }
        startDate.setTextColor( activity.theme.textColor);
        lblEndDate.setTextColor( activity.theme.textColor);
        endDate.setTextColor( activity.theme.textColor);

        startDate.setTypeface( activity.theme.fonts.getBodyTypeface() );
        endDate.setTypeface( activity.theme.fonts.getBodyTypeface() );
        lblEndDate.setTypeface( activity.theme.fonts.getLabelTypeface() );

        Calendar selectedDate = Calendar.getInstance();
        // Past days are blocked by default; the minimum is lowered only when the stored start
        // already lies in the past, so that date can still be shown and kept.
        datePicker.setMinDate( selectedDate.getTimeInMillis() );

        Date startDateValue;
        if(data.has("startDate")){
            // The stored value must be a java.util.Date, or the cast fails.
            startDateValue = (Date) data.opt("startDate");
            if (startDateValue.before(selectedDate.getTime())) {
                datePicker.setMinDate( startDateValue.getTime() );
            }
        } else {
            // A missing start date counts as a change, since today is about to be written into
            // data.
            hasChanges = true;
            startDateValue = Calendar.getInstance().getTime();
        }
        // The initial value goes under endDate for a task and startDate for a project, the same
        // key the picker's listener updates, and is recorded as newValue even if the user picks
        // nothing.
        String dateKey = isTask ? "endDate" : "startDate";
        AppHelper.putJsonValue( data, dateKey, startDateValue );
        changes.put("newValue",  startDateValue );

        // selectedDate is reused: it now holds the start date for display and picker init, and is
        // later overwritten with the end date.
        selectedDate.setTime(startDateValue);

        startDate.setText(sdf.format(selectedDate.getTime()));

        // Calendar months are zero-based like the picker's, so the values pass through unchanged.
        datePicker.init( selectedDate.get(Calendar.YEAR),  selectedDate.get(Calendar.MONTH),  selectedDate.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    markChanged();
                    Calendar dateValue = Calendar.getInstance();
                    if( isTask ){
                        // A task's date covers the whole picked day up to 23:59:59; seconds are
                        // set, but milliseconds keep the value from getInstance.
                        dateValue.set( year, monthOfYear, dayOfMonth, 23, 59, 59);
                        AppHelper.putJsonValue( data, "endDate", dateValue.getTime() );
                    } else {
                        // A project starts at midnight of the picked day.
                        dateValue.set( year, monthOfYear, dayOfMonth, 0, 0, 0);
                        AppHelper.putJsonValue( data, "startDate", dateValue.getTime() );
                    }

                    startDate.setText(sdf.format( dateValue.getTime()) );
                    changes.put("newValue", dateValue.getTime() );

                });

        // Tasks have no separate end-date row. For projects, a stored endDate caps the inline
        // start picker so the start cannot pass it.
        if( isTask ){
            endDateSec.setVisibility( View.GONE);
        } else {
            if( data.has( "endDate" ) ){
                Date endDateValue = (Date) data.opt("endDate");
                selectedDate.setTime(endDateValue);
                datePicker.setMaxDate( selectedDate.getTimeInMillis() );
                endDate.setText(sdf.format(selectedDate.getTime()));
            } else {
                // Without an end date the row shows a prompt and the inline picker gets no
                // maximum.
                endDate.setText( R.string.select_end_date );
            }
        }

        // Fixed at setup. The end-date dialog uses the current stored start date when there is one.
        long minDate = startDateValue.getTime();
        // The date text and the select button open the same end-date dialog.
        endDate.setOnClickListener(createDateClickListener(endDate,sdf, minDate, datePicker));
        selectEndDate.setOnClickListener(createDateClickListener(endDate,sdf, minDate, datePicker));
    }

    /**
     * Prepares the multi-line text field for modes 3 and 4, filling it from data's description and
     * watching edits under the description key; the view is looked up on the activity, not on
     * rootView.
     */
    private void setupDescription() {
        EditText inputEditText = (EditText) activity.findViewById( R.id.message);
        inputEditText.setTextColor( activity.theme.textColor);

        inputEditText.setTypeface( activity.theme.fonts.getBodyTypeface() );
        inputEditText.setHint( R.string.add_description );
        inputEditText.setHintTextColor( activity.theme.hintColor );
        // Only a non-empty description is recorded as oldValue; with none, changes has no oldValue
        // in this mode.
        if( !data.optString( "description" ).equals( "" ) ){
            changes.put("oldValue", data.optString("description"));
            inputEditText.setText( data.optString( "description" ) );
            // Puts the cursor before the last character, e.g. index 2 for "abc"; the delayed step
            // below moves it to the end.
            inputEditText.setSelection( data.optString( "description" ).length()-1 );
        }

        inputEditText.addTextChangedListener( createFieldWatcher("description") );

        // new Handler() uses the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. After 200 ms the field takes focus and the soft keyboard
        // is requested; if no InputMethodManager is returned, nothing is shown.
        Handler h = new Handler();
        h.postDelayed(() -> {
            inputEditText.requestFocus();
            inputEditText.setSelection( inputEditText.getText().length());

            InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if( imm != null) {
                imm.showSoftInput( inputEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Prepares the name field and, for projects, the parent project label, from data's name and
     * project_name; the name is kept as oldValue and later edits are watched under the name key.
     */
    private void setupTitle() {
        TextInputEditText inputEditText = (TextInputEditText) activity.findViewById( R.id.inputEditText);
        TextInputLayout inputLayout = (TextInputLayout) activity.findViewById(R.id.inputTxt);
        TextView parentProject = (TextView) activity.findViewById( R.id.parentProject );

        inputLayout.setTypeface( activity.theme.fonts.getLabelTypeface());
        inputEditText.setTypeface( activity.theme.fonts.getBodyTypeface());
        parentProject.setTypeface(activity.theme.fonts.getLabelTypeface());

        parentProject.setTextColor( activity.theme.subtitleColor );
        Drawable image = ContextCompat.getDrawable(activity, R.drawable.ic_attachment_black );
        parentProject.setCompoundDrawablesWithIntrinsicBounds(image,null, null, null);

        // This generic hint is replaced by the task or project hint set in the branch below.
        inputLayout.setHint(activity.getString(R.string.title_txt,activity.getString(R.string.project)));

        if( isTask ){
            inputLayout.setHint(activity.getString(R.string.task_title));
            inputEditText.setText(data.optString("name"));
        } else {
            inputLayout.setHint(activity.getString(R.string.project_title));
            // Only the project branch fills the parent label; for a task its text is left as it
            // is.
            parentProject.setText(data.optString("project_name"));
            inputEditText.setText(data.optString("name"));
        }
        changes.put("oldValue", data.optString("name") );
        // Puts the cursor before the last character, e.g. 4 for a five-letter name; Math.max keeps
        // an empty name at 0 instead of -1, which setSelection would reject.
        inputEditText.setSelection( Math.max(0, data.optString("name").length()-1) );

        inputEditText.addTextChangedListener( createFieldWatcher("name") );
    }

    /**
     * Reads the edited value back into data and returns it, or returns null when a list mode has
     * nothing selected. changes is attached under activityData before the per-mode branch sets
     * newValue.
     */
    public JSONObject buildResult(){
        AppHelper.putJsonValue(data, "activityData", changes );

        switch ( mode ){
            case 3:
            case 4:{
                // Description modes only hide the keyboard here.
                hideKeyboard();
                break;
            }
            case 7:{
                // priorityAdapter exists only after setupForMode ran in mode 7; without it this
                // throws a NullPointerException.
                JSONObject selectedPriority = priorityAdapter.getSelectedItem();
                if( selectedPriority != null ){
                    // newValue is the numeric rank from getPriorityRank, while data's title gets
                    // the label text itself.
                    changes.put("newValue", ProjectTaskUtils.getPriorityRank( selectedPriority.optString("title") ) );

                    AppHelper.putJsonValue(data, "title", selectedPriority.optString("title"));
                    return data;
                } else {
                    return null;
                }
            }
            case 6: {
                // The project list may still be loading or have loaded nothing, so a missing
                // adapter counts as no selection.
                JSONObject selectedProject = projectAdapter != null ? projectAdapter.getSelectedItem() : null;

                if( selectedProject != null ){
                    changes.put("newValue", selectedProject.optString("_id") );

                    // The chosen project's id is written to data's _id.
                    AppHelper.putJsonValue(data, "_id", selectedProject.optString("_id"));
                    return data;
                } else {
                    return null;
                }

            }
            case 5:{
                // tagsAdapter exists only after setupTags. The selected ids go to newValue and to
                // data's selectedTags, and the full tag objects to selectedTagsObj; this case then
                // falls into default and returns data.
                changes.put("newValue", tagsAdapter.getSelectedTagIds() );
                AppHelper.putJsonValue(data, "selectedTags", tagsAdapter.getSelectedTagIds());
                AppHelper.putJsonValue(data, "selectedTagsObj", tagsAdapter.getSelectedTags());
                hideKeyboard();
            } default:
                break;
        }

        return data;
    }

    /**
     * Runs the setup that matches mode: 0 title, 1 dates, 3 or 4 description, 5 tags, 6 parent
     * project, 7 priority; any other value, such as 2, runs setupNone and leaves the views
     * unchanged. It must run before buildResult.
     */
    public void setupForMode(){
        switch ( mode ){
            case 1:{
                setupDates();
                break;
            }
            case 3:
            case 4:{
                setupDescription();
                break;
            }
            case 0:{
                setupTitle();
                break;
            }
            case 7:{
                setupPriorityList();
                break;
            }
            case 6:{
                setupProjectList();
                break;
            }
            case 5: {
                setupTags();
                break;
            }
            default: {
                setupNone();
                break;
            }
        }
    }

    private void setupNone(){}

    /**
     * The dialog opens on today with the current start date, or minDate, as its minimum. The picked end date is set to
     * 23:59:59 and becomes the inline picker's maximum.
     */
    private View.OnClickListener createDateClickListener(TextView endDate, SimpleDateFormat sdf, long minDate, DatePicker datePicker) {
        // Each click opens a new dialog that starts on today's date.
        return view -> {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    (dialogPicker, year, monthOfYear, dayOfMonth) -> {
                        markChanged();
                        Calendar endDateVal = Calendar.getInstance();
                        endDateVal.set( year, monthOfYear, dayOfMonth, 23, 59, 59);

                        endDate.setText(sdf.format( endDateVal.getTime()) );
                        datePicker.setMaxDate( endDateVal.getTimeInMillis() );
                        // The change record's newValue is overwritten with the end date, replacing
                        // any start date recorded there by setupDates.
                        AppHelper.putJsonValue( data, "endDate", endDateVal.getTime() );
                        changes.put("newValue", endDateVal.getTime() );
                    }, mYear, mMonth, mDay);

            Object currentStart = data.opt("startDate");
            datePickerDialog.getDatePicker().setMinDate( currentStart instanceof Date ? ((Date) currentStart).getTime() : minDate );
            datePickerDialog.show();
        };
    }

    /**
     * Adds the tag as a new document in the tags collection; on success the generated document id
     * is copied into the model and the tag is added to the adapter under that id. On failure only
     * a short toast with fixed English text is shown.
     */
    private void createTag( TagModel tag ){

        FirebaseFirestore.getInstance()
                .collection( ProjectTaskUtils.getActivityBasePath()+"tags/")
                .add( tag )
                .addOnCompleteListener((OnCompleteListener<DocumentReference>) task -> {
                    if( task.isSuccessful() ){
                        DocumentReference doc = task.getResult();

                        tag.id = doc.getId();
                        tagsAdapter.addTag( doc.getId(), tag );
                    } else {
                        Toast.makeText( activity, "Tag creation failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each watcher gets this form and the data key it edits: name for the title and description
     * for the description.
     */
    private TextWatcher createFieldWatcher(String field) {

        return new FieldTextWatcher(this, field);
    }

    /**
     * Fetches every document in the tags collection once, without a filter, and maps each to a
     * TagModel whose id is the document id. A non-empty result is appended to tags and handed to
     * the adapter; a failed or empty fetch leaves both untouched.
     */
    private void loadTags(TagsAdapter tagsAdapter, List<TagModel> tags) {

        FirebaseFirestore.getInstance()
                .collection( ProjectTaskUtils.getActivityBasePath()+"tags/")
                .get()
                .addOnCompleteListener((OnCompleteListener<QuerySnapshot>) task -> {
                    if (!task.isSuccessful()) return;
                    List<TagModel> loadedTags = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        TagModel tag = document.toObject(TagModel.class);
                        tag.id = document.getId();
                        loadedTags.add(tag);
                    }
                    if (loadedTags.size() > 0) {
                        tags.addAll(loadedTags);
                        tagsAdapter.setTags(loadedTags);
                    }
                });
    }

    /**
     * Event 3 starts and event 4 stops the tags adapter listening, but only in mode 5 once
     * setupTags has built the adapter; other events and modes are ignored.
     */
    public void onPickerEvent(int event) {
        switch (event) {
            case 3:
                if (mode == 5 && tagsAdapter != null) {
                    tagsAdapter.startListening();
                }
                break;

            case 4:
                if (mode == 5 && tagsAdapter != null) {
                    tagsAdapter.stopListening();
                }
                break;
        }
    }

    public void refreshActivity() {
        activity.resetViewState();
    }
}
