/*
 * Edits a list filter that arrives as a JSON string and shows its current state. onCreate binds
 * the views and hides three sections. loadFilterFromIntent then fills the four user arrays, the
 * date range or preset and their labels, and applyFilters restores the status radios; only after
 * that are the listener objects attached, each forwarding to a package-private method here.
 * Pickers start UserSearchActivity or DateRangeActivity for a result, and onActivityResult maps
 * request codes 1 to 5 back onto the matching field. The user arrays, fromDate, toDate and
 * timeDelta are the state shared by the clear, reset and done handlers, and each clear button's
 * icon shows whether its section holds a value.
 */
package mobi.calrono.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends Activity {

    RelativeLayout mainLayout;
    RelativeLayout createdBySection;
    RelativeLayout commentedBySection;
    RelativeLayout assignedBySection;
    RelativeLayout closedBySection;
    RelativeLayout dateSection;
    LinearLayout statusSection;
    TextView cancelView;
    TextView doneView;
    TextView dateView;
    TextView resetAllView;
    TextView createdByView;
    TextView commentedByView;
    TextView assignedByView;
    TextView closedByView;
    ImageView clearDateButton;
    ImageView clearCreatedByButton;
    ImageView clearCommentedByButton;
    ImageView clearAssignedByButton;
    ImageView clearClosedByButton;
    ImageView clearStatusButton;
    RadioGroup statusGroup;
    RadioButton openRadio;
    RadioButton closedRadio;
    View lineView;
    /**
     * Read from the "isTask" extra; applyFilters uses it to decide whether the status section is
     * shown.
     */
    boolean isTask;
    /**
     * Parsed from the "filter" extra; when AppHelper.parseJsonObject gives null, the arrays keep
     * their empty defaults and applyFilters does nothing.
     */
    JSONObject filterJson;
    /**
     * Pattern of the from_date and to_date strings: two-digit day, two-digit month and four-digit
     * year joined by hyphens. US locale rules keep parsing independent of the device language.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
    /**
     * Each user array holds JSON objects whose "name" setUserNames displays. They start empty so a
     * picker can call toString on them even when no filter was loaded.
     */
    JSONArray createdByUsers = new JSONArray();
    JSONArray commentedByUsers = new JSONArray();
    JSONArray assignedByUsers = new JSONArray();
    JSONArray closedByUsers = new JSONArray();
    String appId;
    /**
     * Explicit range as text in dateFormat; clearDate and resetFilters set it to an empty string
     * to mean no range.
     */
    String fromDate;
    String toDate;
    /**
     * Preset range in days: 0 means none, and 7, 30 and 60 each have their own label. Any other
     * value is kept and passed on, but shows no label.
     */
    int timeDelta=0;

    /**
     * Request code 1 is the one onActivityResult treats as the created-by reply; the other pickers
     * use 2 for commented-by, 3 for assigned-by, 4 for closed-by and 5 for the date.
     */
    final void openCreatedByPicker() {
        Intent userIntent = new Intent(this, UserSearchActivity.class);
        userIntent.putExtra("selected_users", createdByUsers.toString());
        userIntent.putExtra("appId", appId);
        userIntent.putExtra("select", "created_by");
        startActivityForResult(userIntent, 1);
    }

    /**
     * A preset wins over an explicit range: with timeDelta 30, only time_delta 30 is sent even if
     * fromDate still holds text. With timeDelta 0, the range goes out only when fromDate is
     * non-empty, so after a clear only appId is passed.
     */
    final void openDatePicker() {
        Intent dateIntent = new Intent(this, DateRangeActivity.class);
        if (timeDelta!=0) {
            dateIntent.putExtra("time_delta", timeDelta);
        } else if (fromDate != null && !fromDate.equals("")) {
            dateIntent.putExtra("from_date", fromDate);
            dateIntent.putExtra("to_date", toDate);
        }
        dateIntent.putExtra("appId", appId);
        startActivityForResult(dateIntent, 5);
    }

    /**
     * Must run after the views are bound in onCreate, because it writes labels and clear icons
     * directly.
     */
    private void loadFilterFromIntent() {
        filterJson = AppHelper.parseJsonObject(getIntent().getStringExtra("filter"));
        if (filterJson != null) {
            // optJSONArray gives null for an absent or non-array key; the checks at the end of
            // this method turn those nulls into empty arrays.
            createdByUsers = filterJson.optJSONArray("created_by");
            commentedByUsers = filterJson.optJSONArray("commented_by");
            assignedByUsers = filterJson.optJSONArray("assigned_by");
            closedByUsers = filterJson.optJSONArray("closed_by");
            if (filterJson.has("from_date")) {
                fromDate = filterJson.optString("from_date");
                toDate = filterJson.optString("to_date");
                dateView.setText(fromDate + " - " + toDate);
                dateView.setVisibility(View.VISIBLE);
                clearDateButton.setImageResource(R.drawable.ic_cancel_black_24dp);
            }
            // The preset switch runs after the range branch. A filter holding both from_date and
            // time_delta 7 is therefore labelled with the 7-day text, while fromDate and toDate
            // still keep the range.
            timeDelta = filterJson.optInt("time_delta", 0);
            switch (timeDelta) {
                case 0:
                    break;
                case 7:
                    dateView.setText(R.string.last_7_days);
                    dateView.setVisibility(View.VISIBLE);
                    clearDateButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                    break;
                case 30:
                    dateView.setText(R.string.last_30_days);
                    dateView.setVisibility(View.VISIBLE);
                    clearDateButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                    break;
                case 60:
                    dateView.setText(R.string.last_60_days);
                    dateView.setVisibility(View.VISIBLE);
                    clearDateButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                    break;
                default:
                    break;
            }
        }
        // Each non-empty array gets its names shown and its clear icon switched to the cancel
        // image; an empty or missing one becomes a fresh empty array.
        if (createdByUsers != null && createdByUsers.length() > 0) {
            setUserNames(createdByUsers, createdByView);
            clearCreatedByButton.setImageResource(R.drawable.ic_cancel_black_24dp);
        } else {
            createdByUsers = new JSONArray();
        }
        if (assignedByUsers != null && assignedByUsers.length() > 0) {
            setUserNames(assignedByUsers, assignedByView);
            clearAssignedByButton.setImageResource(R.drawable.ic_cancel_black_24dp);
        } else {
            assignedByUsers = new JSONArray();
        }
        if (closedByUsers != null && closedByUsers.length() > 0) {
            setUserNames(closedByUsers, closedByView);
            clearClosedByButton.setImageResource(R.drawable.ic_cancel_black_24dp);
        } else {
            closedByUsers = new JSONArray();
        }
        if (commentedByUsers != null && commentedByUsers.length() > 0) {
            setUserNames(commentedByUsers, commentedByView);
            clearCommentedByButton.setImageResource(R.drawable.ic_cancel_black_24dp);
        } else {
            commentedByUsers = new JSONArray();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is applied. Any other code, such as RESULT_CANCELED (0) from a back
        // press, leaves the field as it was, and data, which may then be null, is never read.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // The returned selection replaces the whole array rather than merging into it;
                // setUserNames hides the label when it yields no names.
                createdByUsers = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
                setUserNames(createdByUsers, createdByView);
                if (createdByUsers != null && createdByUsers.length() > 0) {
                    clearCreatedByButton.setImageResource(
                            R.drawable.ic_cancel_black_24dp);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                assignedByUsers = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
                setUserNames(assignedByUsers, assignedByView);
                if (assignedByUsers != null && assignedByUsers.length() > 0) {
                    clearAssignedByButton.setImageResource(
                            R.drawable.ic_cancel_black_24dp);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                commentedByUsers = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
                setUserNames(commentedByUsers, commentedByView);
                if (commentedByUsers != null && commentedByUsers.length() > 0) {
                    clearCommentedByButton.setImageResource(
                            R.drawable.ic_cancel_black_24dp);
                }
            }
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                closedByUsers = AppHelper.parseJsonArray(data.getStringExtra("selected_users"));
                setUserNames(closedByUsers, closedByView);
                if (closedByUsers != null && closedByUsers.length() > 0) {
                    clearClosedByButton.setImageResource(
                            R.drawable.ic_cancel_black_24dp);
                }
            }
        } else if (requestCode == 5) {
            // The label and clear icon are shown before the new text is known. When no from_date
            // comes back, the earlier fromDate, toDate and label text stay.
            if (resultCode == 1) {
                dateView.setVisibility(View.VISIBLE);
                clearDateButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                if (data.getStringExtra("from_date") != null) {
                    fromDate = data.getStringExtra("from_date");
                    toDate = data.getStringExtra("to_date");
                    dateView.setText(fromDate + " - " + toDate);
                }
                // A missing time_delta reads as 0, so returning a range drops any earlier preset.
                // A returned preset of 60 overwrites the range text with the 60-day label.
                timeDelta = data.getIntExtra("time_delta", 0);
                switch (timeDelta) {
                    case 0:
                        break;
                    case 7:
                        dateView.setText(R.string.last_7_days);
                        break;
                    case 30:
                        dateView.setText(R.string.last_30_days);
                        break;
                    case 60:
                        dateView.setText(R.string.last_60_days);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_activity);

        clearCreatedByButton = findViewById(R.id.clearButtonCreate);
        clearAssignedByButton = findViewById(R.id.clearButtonAssign);
        clearCommentedByButton = findViewById(R.id.clearButtonComment);
        clearClosedByButton = findViewById(R.id.clearButtonClose);
        clearDateButton = findViewById(R.id.clearButtonDate);
        clearStatusButton = findViewById(R.id.clearButtonStatus);
        statusGroup = findViewById(R.id.radioGroup);
        statusSection = findViewById(R.id.statusSection);
        mainLayout = findViewById(R.id.main_layout);
        cancelView = findViewById(R.id.btn_cancel);
        doneView = findViewById(R.id.btDone);
        dateView = findViewById(R.id.date);
        openRadio = findViewById(R.id.cbOpen);
        closedRadio = findViewById(R.id.cbClosed);
        resetAllView = findViewById(R.id.resetAll);
        lineView = findViewById(R.id.line);
        createdBySection=findViewById(R.id.createdBySection);
        assignedBySection=findViewById(R.id.assignedBySection);
        commentedBySection=findViewById(R.id.commentedBySection);
        closedBySection=findViewById(R.id.closedBySection);
        dateSection=findViewById(R.id.dateSection);
        createdByView=findViewById(R.id.createdBy);
        assignedByView=findViewById(R.id.assignedBy);
        commentedByView=findViewById(R.id.commentedBy);
        closedByView=findViewById(R.id.closedBy);

        appId = getIntent().getStringExtra("appId");
        isTask = getIntent().getBooleanExtra("isTask", false);
        // Sections are hidden and state is restored before any listener is attached, so the
        // setChecked calls in applyFilters do not reach the status check listeners during loading.
        hideSections();
        loadFilterFromIntent();
        applyFilters();

        resetAllView.setOnClickListener(new ResetAllClickListener(this));

        createdBySection.setOnClickListener(
                new CreatedByClickListener(this)

        );

        commentedBySection.setOnClickListener(
                new CommentedByClickListener(this)
        );

        assignedBySection.setOnClickListener(
                new AssignedByClickListener(this)
        );

        closedBySection.setOnClickListener(
                new ClosedByClickListener(this)

        );

        dateSection.setOnClickListener(new DateClickListener(this));

        cancelView.setOnClickListener(new FilterCancelListener(this));

        clearCreatedByButton.setOnClickListener(new CreatedByClearListener(this));

        clearAssignedByButton.setOnClickListener(new AssignedByClearListener(this));

        clearCommentedByButton.setOnClickListener(new CommentedByClearListener(this));

        clearClosedByButton.setOnClickListener(new ClosedByClearListener(this));

        clearDateButton.setOnClickListener(new DateClearListener(this));

        clearStatusButton.setOnClickListener(new StatusClearListener(this));

        openRadio.setOnCheckedChangeListener(new OpenStatusCheckListener(this));

        closedRadio.setOnCheckedChangeListener(new ClosedStatusCheckListener(this));

        doneView.setOnClickListener(new ApplyFilterListener(this));
    }

    /**
     * Joins the "name" of every entry with ", " and no trailing separator, so entries named X, Y
     * and Z give "X, Y, Z". An entry without a name adds an empty string. When the joined text is
     * blank the label is hidden, otherwise it is shown.
     */
    private void setUserNames(JSONArray usersArray, TextView textView) {
        String names = "";
        for (int x = 0; x < usersArray.length(); x++) {
            JSONObject userJson = usersArray.optJSONObject(x);
            if ((usersArray.length() - 1) == x) {
                names = names + userJson.optString("name");
            } else {
                names = names + userJson.optString("name") + ", ";
            }
        }
        if (names.trim().equals("")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(names);
    }

    /**
     * Resets only the assigned-by state: the array is replaced by an empty one, the label is
     * hidden with its old text left in place, and the arrow icon marks the section as unset.
     */
    final void clearAssignedBy() {
        assignedByUsers = new JSONArray();
        assignedByView.setVisibility(View.GONE);
        clearAssignedByButton.setImageResource(R.drawable.right_arrow_vector);
    }

    final void clearClosedBy() {
        closedByUsers = new JSONArray();
        closedByView.setVisibility(View.GONE);
        clearClosedByButton.setImageResource(R.drawable.right_arrow_vector);
    }

    final void clearCommentedBy() {
        commentedByUsers = new JSONArray();
        commentedByView.setVisibility(View.GONE);
        clearCommentedByButton.setImageResource(R.drawable.right_arrow_vector);
    }

    final void clearCreatedBy() {
        createdByUsers = new JSONArray();
        createdByView.setVisibility(View.GONE);
        clearCreatedByButton.setImageResource(R.drawable.right_arrow_vector);
    }

    /**
     * Returns every user section and the date to their unset state, clearing label texts as well
     * as hiding them; the status radios are left as they are.
     */
    final void resetFilters() {
        createdByUsers = new JSONArray();
        assignedByUsers = new JSONArray();
        commentedByUsers = new JSONArray();
        closedByUsers = new JSONArray();
        createdByView.setText("");
        assignedByView.setText("");
        commentedByView.setText("");
        closedByView.setText("");
        dateView.setText("");
        createdByView.setVisibility(View.GONE);
        assignedByView.setVisibility(View.GONE);
        commentedByView.setVisibility(View.GONE);
        closedByView.setVisibility(View.GONE);
        dateView.setVisibility(View.GONE);
        fromDate = "";
        toDate = "";
        timeDelta = 0;
        clearCreatedByButton.setImageResource(R.drawable.right_arrow_vector);
        clearAssignedByButton.setImageResource(R.drawable.right_arrow_vector);
        clearCommentedByButton.setImageResource(R.drawable.right_arrow_vector);
        clearClosedByButton.setImageResource(R.drawable.right_arrow_vector);
        clearDateButton.setImageResource(R.drawable.right_arrow_vector);
    }

    /**
     * Uses empty strings rather than null for the range, so the non-empty check in openDatePicker
     * skips it.
     */
    final void clearDate() {
        fromDate = "";
        toDate = "";
        timeDelta = 0;
        dateView.setText("");
        dateView.setVisibility(View.GONE);
        clearDateButton.setImageResource(R.drawable.right_arrow_vector);
    }

    final void clearStatus() {
        statusGroup.clearCheck();
    }

    /**
     * Commented-by, assigned-by and closed-by start hidden, and nothing in this class makes them
     * visible again.
     */
    private void hideSections() {
        commentedBySection.setVisibility(View.GONE);
        assignedBySection.setVisibility(View.GONE);
        closedBySection.setVisibility(View.GONE);
    }

    final void openAssignedByPicker() {
        Intent userIntent = new Intent(this, UserSearchActivity.class);
        userIntent.putExtra("selected_users", assignedByUsers.toString());
        userIntent.putExtra("appId", appId);
        userIntent.putExtra("select", "assigned_by");
        startActivityForResult(userIntent, 3);
    }

    final void openClosedByPicker() {
        Intent userIntent = new Intent(this, UserSearchActivity.class);
        userIntent.putExtra("selected_users", closedByUsers.toString());
        userIntent.putExtra("appId", appId);
        userIntent.putExtra("select", "closed_by");
        startActivityForResult(userIntent, 4);
    }

    final void openCommentedByPicker() {
        Intent userIntent = new Intent(this, UserSearchActivity.class);
        userIntent.putExtra("selected_users", commentedByUsers.toString());
        userIntent.putExtra("appId", appId);
        userIntent.putExtra("select", "commented_by");
        startActivityForResult(userIntent, 2);
    }

    /**
     * Restores the status radios and the date-clear button from filterJson. Any exception, such as
     * a ParseException from a date that does not match dateFormat, is printed and ends the method
     * early, which skips the status-section visibility step.
     */
    public void applyFilters() {
        try {

            if (filterJson != null) {
                JSONArray status = filterJson.optJSONArray("status");
                if (status != null) {
                    // Cleared first so that a status missing from the list does not stay checked.
                    // The radios share one RadioGroup, so a list ["open", "close"] ends with only
                    // the closed radio checked.
                    clearStatus();
                    for (int i = 0; i < status.length(); i++) {
                        if (status.optString(i).equals("open")) {
                            openRadio.setChecked(true);
                            clearStatusButton.setVisibility(View.VISIBLE);
                        }
                        if (status.optString(i).equals("close")) {
                            closedRadio.setChecked(true);
                            clearStatusButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                Calendar date = Calendar.getInstance();
                // optString gives "" for a missing key, so the date-clear button is made visible
                // only when a from or to value is present.
                if (!filterJson.optString("from_date").equals("")) {
                    date.setTime(dateFormat.parse(filterJson.optString("from_date")));
                    clearDateButton.setVisibility(View.VISIBLE);
                }
                if (!filterJson.optString("to_date").equals("")) {
                    date.setTime(dateFormat.parse(filterJson.optString("to_date")));
                    clearDateButton.setVisibility(View.VISIBLE);
                }
                // The status section is set only for task filters and only when a filter came in;
                // otherwise it keeps whatever visibility the layout gives it.
                if (isTask) {
                    statusSection.setVisibility(View.VISIBLE);
                } else
                    statusSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
