/*
 * Runs the leave application form inside ApplyLeaveActivity. onCreateView binds the views and
 * listeners once; the date rows open a calendar whose listeners store the picked Date and launch a
 * session picker, and onActivityResult takes the picker's answer (codes 3 and 4) or the leave-type
 * screen's answer to fill the labels, duration and the activity's state. Most form state lives in
 * the host activity through its setters and getters as dd-MM-yyyy strings and session keys; this
 * fragment keeps only the picked Date objects and the business year read from DataCache. Submit
 * checks the network, runs validateForm and then returns the activity's leave JSON as the activity
 * result.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.roomorama.caldroid.CaldroidFragment;
import java.util.Date;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.leavemanagement.ApplyLeaveActivity;
import mobi.calrono.app.leavemanagement.LeaveDurationUtils;
import mobi.calrono.app.leavemanagement.UserLeaveBalance;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class ApplyLeaveFragment extends Fragment {
    RelativeLayout absenceTypeLayout;
    ApplyLeaveActivity activity;
    CaldroidFragment calendarView;
    Button cancelButton;
    /**
     * Inclusive bounds filled by loadBusinessYear; while either is null, validateBusinessYear
     * rejects every submit with the invalid-profile message.
     */
    Date businessYearEnd;
    Date businessYearStart;
    RelativeLayout dateFromLayout;
    RelativeLayout dateToLayout;
    TextView durationText;
    TextView fromDateText;
    ImageView fromClearButton;
    TextView fromSessionText;
    /**
     * Set by FromDateSelectListener before the session picker opens, and read when that picker
     * answers with code 3.
     */
    Date fromDate;
    EditText noteEditText;
    ImageView noteClearButton;
    /**
     * Defaults to false and is replaced in onCreateView only when the leaves app meta has an
     * apply_note_required key; when true, validateForm refuses an empty note.
     */
    Boolean noteRequired = false;
    Button submitButton;
    TextView toDateText;
    TextView toSessionText;
    /**
     * Set by ToDateSelectListener before its picker opens (code 4); a code 3 answer seeds it from
     * fromDate when it is still null.
     */
    Date toDate;
    TextView leaveTypeText;
    ImageView leaveTypeClearButton;
    /**
     * Kept so onCreateView inflates, binds and loads settings only once per fragment instance;
     * later calls return the same view.
     */
    View rootView;

    private void setFromSession(String sessionKey) {
        // The activity stores dates as dd-MM-yyyy, the format every parse in these classes uses,
        // while the label shows the long EEE, dd MMM yyyy form.
        activity.setFromDate(AppHelper.formatDate(fromDate, "dd-MM-yyyy"));
        fromDateText.setText(AppHelper.formatDate(fromDate, "EEE, dd MMM yyyy"));
        activity.setHalfSession("applied_from", sessionKey);
        fromSessionText.setText(getSessionLabel(sessionKey));
    }

    private void setToSession(String sessionKey) {
        // Updates the to-date label, the activity's to date and its applied_to session; callers in
        // onActivityResult pair it with setFromSession.
        toDateText.setText(AppHelper.formatDate(fromDate, "EEE, dd MMM yyyy"));
        activity.setToDate(AppHelper.formatDate(fromDate, "dd-MM-yyyy"));
        activity.setHalfSession("applied_to", sessionKey);
        toSessionText.setText(getSessionLabel(sessionKey));
    }

    /**
     * Returns an empty string while either date string is unset; otherwise the activity's session
     * keys (first, second, full) are turned into API names by sessionToApi and LeaveDurationUtils
     * builds the duration text from the JSON.
     */
    private String buildLeaveRequest() {
        JSONObject object = new JSONObject();
        String fromDate = activity.getFromDate();
        String toDate = activity.getToDate();
        if (fromDate.isEmpty() || toDate.isEmpty()) {
            return "";
        }
        AppHelper.putJsonValue(object, "from-date", fromDate);
        AppHelper.putJsonValue(object, "to-date", toDate);
        AppHelper.putJsonValue(object, "from-session", sessionToApi(activity.getFromHalf()));
        AppHelper.putJsonValue(object, "to-session", sessionToApi(activity.getAppliedToHalf()));
        return LeaveDurationUtils.getLeaveDurationText(object, activity);
    }

    private void loadBusinessYear() {
        // The cache key is leaves_date_range_ followed by the account id; when no entry is cached,
        // both bounds stay null.
        JSONObject jsonObject = DataCache.getJsonObject(getContext(), "leaves_date_range_" + activity.accountDetails.optString("accountId"));
        if (jsonObject != null) {
            businessYearStart = AppHelper.parseDate(jsonObject.optString("from"), "dd-MM-yyyy");
            businessYearEnd = AppHelper.parseDate(jsonObject.optString("to"), "dd-MM-yyyy");
        }
    }

    private void bindNoteWatcher() {
        noteEditText.addTextChangedListener(new NoteTextWatcher(this));
    }

    private void bindSubmitCancel() {
        cancelButton.setOnClickListener(v -> ApplyLeaveFragment.this.activity.handleBack());
    }

    private void bindFromClearButton() {
        fromClearButton.setOnClickListener(new ClearAllClickListener(this));
    }

    private void bindLeaveTypeClear() {
        leaveTypeClearButton.setOnClickListener(new ClearLeaveTypeClickListener(this));
    }

    private void bindNoteClear() {
        noteClearButton.setOnClickListener(v -> ApplyLeaveFragment.this.noteEditText.setText(""));
    }

    private void bindFromDateClick() {
        // The calendar opens 50 ms after the click, through a FromDateSelectListener bound to this
        // fragment.
        dateFromLayout.setOnClickListener(view -> view.postDelayed(() -> activity.showCalendar(new FromDateSelectListener(ApplyLeaveFragment.this), true), 50));
    }

    private void bindLeaveTypePicker() {
        absenceTypeLayout.setOnClickListener(v -> ApplyLeaveFragment.this.openLeaveBalance());
    }

    private void bindSubmitButton() {
        // The submit itself runs 100 ms after the click, posted on the clicked view.
        submitButton.setOnClickListener(view -> view.postDelayed(() -> ApplyLeaveFragment.this.submitLeave(), 100));
    }

    private void bindToDateClick() {
        dateToLayout.setOnClickListener(view -> {
            // A to date needs a from date first; when the from session key is first, the click is
            // ignored, so no to date can be picked through the calendar.
            if (ApplyLeaveFragment.this.activity.getFromDate().equals("")) {
                Toast.makeText(ApplyLeaveFragment.this.activity, R.string.please_select_from_date_first, Toast.LENGTH_SHORT).show();
            } else if (!ApplyLeaveFragment.this.activity.getFromHalf().equals("first")) {
                view.postDelayed(() -> ApplyLeaveFragment.this.activity.showCalendar(new ToDateSelectListener(ApplyLeaveFragment.this), false), 50);
            }
        });
    }

    /**
     * Every binder dereferences a view field, so this must run after bindViews has filled them.
     */
    private void bindAllListeners() {
        bindLeaveTypePicker();
        bindFromDateClick();
        bindToDateClick();
        bindLeaveTypeClear();
        bindFromClearButton();
        bindNoteClear();
        bindSubmitButton();
        bindSubmitCancel();
        bindNoteWatcher();
    }

    private void submitLeave() {
        // The network check comes first, so when offline no form message is shown at all.
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity, getString(R.string.please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
        } else if (validateForm()) {
            // The note is stored on the activity before getLeaveJson is read; the JSON goes back
            // under the data extra with RESULT_OK and the activity finishes.
            activity.setLeaveReason(noteEditText.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("data", activity.getLeaveJson().toString());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private boolean validateDateRange() {
        // Equal dates pass; only a from date strictly after the to date fails, since Date.after is
        // strict.
        if (AppHelper.parseDate(activity.getFromDate(), "dd-MM-yyyy").after(AppHelper.parseDate(activity.getToDate(), "dd-MM-yyyy"))) {
            Toast.makeText(activity, R.string.from_date_should_be_before_to_date, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean validateForm() {
        // Checks run in a fixed order (business year, leave type, from date, note, date order,
        // balance) and the first failure shows its own message and stops.
        if (!validateBusinessYear()) {
            return false;
        }
        if (activity.getLeaveType() == null || activity.getLeaveType().length() == 0) {
            Toast.makeText(activity, R.string.set_leave_type, Toast.LENGTH_SHORT).show();
            return false;
        } else if (activity.getFromDate().equals("")) {
            Toast.makeText(activity, R.string.set_from_to_date, Toast.LENGTH_SHORT).show();
            return false;
        } else if (noteRequired && noteEditText.getText().toString().equals("")) {
            Toast.makeText(activity, R.string.leave_reason_required, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!validateDateRange()) {
            return false;
        } else {
            // The final answer comes from the activity's balance check.
            return activity.validateBalance();
        }
    }

    private boolean validateBusinessYear() {
        // Without a cached business year nothing can be submitted, whatever dates are picked.
        if (businessYearStart == null || businessYearEnd == null) {
            Toast.makeText(getContext(), R.string.invalid_leave_profile, Toast.LENGTH_LONG).show();
            return false;
        }
        Date fromDateVal = activity.getFromDate().isEmpty() ? null : AppHelper.parseDate(activity.getFromDate(), "dd-MM-yyyy");
        Date toDateVal = activity.getToDate().isEmpty() ? null : AppHelper.parseDate(activity.getToDate(), "dd-MM-yyyy");

        // With either date unset this returns false without showing a message.
        if (fromDateVal == null || toDateVal == null) {
            return false;
        }
        // Both dates must lie within the year inclusively, because before and after are strict: a
        // from date equal to businessYearStart or a to date equal to businessYearEnd passes.
        if (fromDateVal.before(businessYearStart) || fromDateVal.after(businessYearEnd)) {
            Toast.makeText(getContext(), R.string.dates_are_beyond_business_year, Toast.LENGTH_LONG).show();
            return false;
        } else if (!toDateVal.after(businessYearEnd) && !toDateVal.before(businessYearStart)) {
            return true;
        } else {
            Toast.makeText(getContext(), R.string.dates_are_beyond_business_year, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public void openLeaveBalance() {
        Intent intent = new Intent(getContext(), UserLeaveBalance.class);
        // The activity's own data extra is forwarded as balance, and the shortcut flag defaults to
        // false; the result comes back to this fragment's onActivityResult under
        // ApplyLeaveActivity.requestCode.
        intent.putExtra("balance", activity.getIntent().getStringExtra("data"));
        intent.putExtra("apply_leave_shortcut", activity.getIntent().getBooleanExtra("apply_leave_shortcut", false));
        startActivityForResult(intent, ApplyLeaveActivity.requestCode);
        activity.overridePendingTransition(R.anim.apply_forward_animation_activity1, R.anim.apply_forward_animation_activity2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // The title is reset after every returned screen, whatever the request code.
        activity.getActionBarHelper().setTitleStyled(getString(R.string.apply_leave));
        // 3 and 4 are the session picker results for the from and the to date
        if (requestCode == ApplyLeaveActivity.requestCode) {
            // The leave-type screen answers with result code 1, not RESULT_OK; the chosen type is
            // stored, the balance rechecked and its type name shown with the clear button.
            if (resultCode == 1) {
                JSONObject leaveTypeJson = AppHelper.parseJsonObject(resultData.getStringExtra("selected_leave_type"));
                activity.setLeaveType(leaveTypeJson);
                activity.validateBalance();
                leaveTypeText.setText(leaveTypeJson.optString("type"));
                setLeaveTypeClearVisible(true);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String sessionType = resultData.getStringExtra("sessionType");
                // On a first from pick toDate is null, so it starts equal to fromDate; otherwise
                // it is parsed again from the activity's to-date string.
                if (toDate == null) {
                    toDate = fromDate;
                } else {
                    toDate = AppHelper.parseDate(activity.getToDate(), "dd-MM-yyyy");
                }
                // Fallback when a date is still null: only the from row is set, and the to row
                // copies it while the activity has no applied to date.
                if (fromDate == null || toDate == null) {
                    setFromSession(sessionType);
                    setFromClearVisible(true);
                    if (!activity.hasAppliedTo()) {
                        setToSession(sessionType);
                        setFromClearVisible(true);
                    }
                    durationText.setText(buildLeaveRequest());
                    activity.validateBalance();
                    return;
                }
                // isOnOrAfter(fromDate, toDate) is true when toDate is the same day or later, as
                // ToDateSelectListener uses it to reject earlier to dates.
                boolean sameToFrom = LeaveDurationUtils.isOnOrAfter(fromDate, toDate);
                // A to date before the new from date, a FIRSTHALF session or an identical Date
                // collapses the range: both rows take the same session and the duration is
                // rebuilt, with no balance check on this path.
                if (!sameToFrom || sessionType.equals("FIRSTHALF") || fromDate.equals(toDate)) {
                    setFromSession(sessionType);
                    setToSession(sessionType);
                    setFromClearVisible(true);
                    durationText.setText(buildLeaveRequest());
                    return;
                }
                // Otherwise the range spans later days, and a to session stored as second is
                // widened to full day.
                if (sameToFrom && activity.getAppliedToHalf().equals("second")) {
                    activity.setHalfSession("applied_to", "full");
                    toSessionText.setText(R.string.full_day);
                }
                Date dateToTo = null;
                String sessionValue = activity.getToDate();
                if (!sessionValue.isEmpty()) {
                    dateToTo = AppHelper.parseDate(sessionValue, "dd-MM-yyyy");
                }

                if (dateToTo != null && fromDate.after(dateToTo)) {
                    setFromSession(sessionType);
                    setToSession(sessionType);
                }
                setFromSession(sessionType);
                setFromClearVisible(true);
                // hasAppliedTo false means no to date was chosen yet, so the to row mirrors the
                // from pick.
                if (!activity.hasAppliedTo()) {
                    setToSession(sessionType);
                    setFromClearVisible(true);
                }

                durationText.setText(buildLeaveRequest());
                activity.validateBalance();
                return;
            }
            return;
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            String sessionType = resultData.getStringExtra("sessionType");
            // A to date earlier than the from date is refused with a message and nothing is
            // stored.
            if (fromDate != null && toDate != null && !LeaveDurationUtils.isOnOrAfter(fromDate, toDate)) {
                Toast.makeText(activity, R.string.to_date_is_less_than_from, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the to date and session go to the activity and the labels, then duration
            // and balance are refreshed.
            activity.setToDate(AppHelper.formatDate(toDate, "dd-MM-yyyy"));
            toDateText.setText(AppHelper.formatDate(toDate, "EEE, dd MMM yyyy"));
            activity.setHalfSession("applied_to", sessionType);
            toSessionText.setText(getSessionLabel(sessionType));
            setFromClearVisible(true);
            durationText.setText(buildLeaveRequest());
            activity.validateBalance();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Expects the host menu to already hold an item with id title.
        menu.findItem(R.id.title).setTitle(R.string.apply_leave);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes the inflate, binding and settings load happen once even when the
        // view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apply_leave, container, false);
            setHasOptionsMenu(true);

            // The host must be ApplyLeaveActivity; any other activity makes this cast throw
            // ClassCastException.
            activity = (ApplyLeaveActivity) ApplyLeaveFragment.this.getActivity();

            bindViews(rootView);
            calendarView = new CaldroidFragment();
            calendarView.squareTextViewCell = true;

            // Listeners are bound after bindViews, and the business year is read before any submit
            // can run.
            loadBusinessYear();
            bindAllListeners();

            DatabaseHelper db = DatabaseHelper.getInstance(activity.getApplicationContext());
            JSONObject leavesJson = db.getAppMetaJson("leaves", activity.getApplicationContext(), activity.getAccountId());
            // A missing key keeps noteRequired false; a present key is read with optBoolean.
            if (leavesJson != null && leavesJson.has("apply_note_required")) {
                noteRequired = leavesJson.optBoolean("apply_note_required");
            }
        }
        return rootView;
    }

    /**
     * Maps the API session names FULLDAY, FIRSTHALF and SECONDHALF to their localized labels and
     * any other key to an empty string. The case is chosen by the string's hash and confirmed with
     * equals, so a colliding string still falls to the 65535 sentinel; sessionKey must not be
     * null, since hashCode is called on it first.
     */
    private String getSessionLabel(String sessionKey) {
        char c;
        switch (sessionKey.hashCode()) {
            case -1374762301:
                if (sessionKey.equals("FIRSTHALF")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 206745229:
                if (sessionKey.equals("FULLDAY")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 909547175:
                if (sessionKey.equals("SECONDHALF")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    return "";
                }
                return getContext().getString(R.string.second_half);
            }
            return getContext().getString(R.string.first_half);
        }
        return getContext().getString(R.string.full_day);
    }

    /**
     * Must run before bindAllListeners and any setter here, because every view field starts null.
     */
    public void bindViews(View view) {
        absenceTypeLayout = view.findViewById(R.id.absenceTypeLayout);
        dateFromLayout = view.findViewById(R.id.dateFromRL);
        dateToLayout = view.findViewById(R.id.dateToRL);
        leaveTypeText = view.findViewById(R.id.txt_leaveType);
        fromDateText = view.findViewById(R.id.txt_from_date);
        toDateText = view.findViewById(R.id.txt_todate);
        durationText = view.findViewById(R.id.txt_duration);
        fromSessionText = view.findViewById(R.id.txt_from_session);
        toSessionText = view.findViewById(R.id.txt_to_session);
        noteEditText = view.findViewById(R.id.note);
        leaveTypeClearButton = view.findViewById(R.id.imageView2);
        fromClearButton = view.findViewById(R.id.fromClearButtom);
        noteClearButton = view.findViewById(R.id.noteClearBtn);
        submitButton = view.findViewById(R.id.btn_Submit);
        cancelButton = view.findViewById(R.id.btn_cancel);
    }

    public void setNoteClearVisible(boolean visible) {
        if (visible) {
            noteClearButton.setVisibility(View.VISIBLE);
        } else {
            noteClearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Membership is by the dd-MM-yyyy string in the activity's dateList, so the time of day of
     * date is ignored.
     */
    boolean isDateApplied(Date date) {
        return activity.dateList.contains(AppHelper.formatDate(date, "dd-MM-yyyy"));
    }

    public void setLeaveTypeClearVisible(boolean visible) {
        if (visible) {
            leaveTypeClearButton.setVisibility(View.VISIBLE);
        } else {
            leaveTypeClearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts the activity's session keys first, second and full to FIRSTHALF, SECONDHALF and
     * FULLDAY, and any other key to an empty string, using the same hash-then-equals selection as
     * getSessionLabel; a null key would throw on hashCode.
     */
    private String sessionToApi(String sessionKey) {
        char c;
        switch (sessionKey.hashCode()) {
            case -906279820:
                if (sessionKey.equals("second")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 97440432:
                if (sessionKey.equals("first")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 3154575:
                if (sessionKey.equals("full")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                return c != 2 ? "" : "SECONDHALF";
            }
            return "FIRSTHALF";
        }
        return "FULLDAY";
    }

    /**
     * Reads the drawable id stored for an already applied date: the first-half drawable gives
     * first, the second-half drawable gives second, and a full-day drawable, any other id or no
     * entry gives null. Callers treat null on an applied date as a fully booked day; the Date key
     * must match exactly, time included, since Date.equals compares milliseconds.
     */
    String getAppliedSession(Date date) {
        if (activity.dateSessions.containsKey(date)) {
            int resId = activity.dateSessions.get(date);
            if (resId != R.drawable.firsthalf_vector) {
                if (resId != R.drawable.fullday_vector) {
                    return resId != R.drawable.secondhalf_vector ? null : "second";
                }
                return null;
            }
            return "first";
        }
        return null;
    }

    /**
     * Both ends are exclusive: with a range from day 1 to day 5, an applied day 3 returns true,
     * while an applied day 1 or day 5 does not count.
     */
    final boolean hasLeaveBetween(Date fromDate, Date toDate) {
        for (int i = 0; i < activity.dateList.size(); i++) {
            Date date = AppHelper.parseDate(activity.dateList.get(i), "dd-MM-yyyy");
            if (fromDate.before(date) && toDate.after(date)) {
                return true;
            }
        }
        return false;
    }

    public void setFromClearVisible(boolean visible) {
        if (visible) {
            fromClearButton.setVisibility(View.VISIBLE);
        } else {
            fromClearButton.setVisibility(View.INVISIBLE);
        }
    }
}
