/*
 * Shows one leave request, passed as a JSON string in the "data" argument, and lets its owner
 * cancel or withdraw it. onCreate records which activity hosts the fragment. onViewCreated binds
 * the views, wires the cancel button, reads the arguments and fills the fields through
 * bindLeaveDetails. On confirmation the button does one of two things: it hands the built cancel
 * request back to a LeaveFragmentPreviewActivity host as its result, or it pops this fragment and
 * sends the request through ServerRequestTask, whose callback refreshes or finishes the host,
 * notifies the listener and reports the balance change. leaveData is read by the dialog callback,
 * buildCancelRequest and bindLeaveDetails, so it must be parsed before the button is pressed.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.CancelPreviewActivity;
import mobi.calrono.app.leavemanagement.LeaveDateUtils;
import mobi.calrono.app.leavemanagement.LeaveUtilsKt;
import mobi.calrono.app.leavemanagement.NetworkUtils;
import mobi.calrono.app.leavemanagement.OnJsonResultListener;
import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class CancelLeaveFragment extends Fragment {

    /**
     * Filled by bindViews; an id missing from cancel_leave_fragment makes findViewById return
     * null, and the later setText calls then throw.
     */
    TextView statusText, fromDateText, fromSessionText, leaveTypeText, appliedDateText, durationText, balanceText,
            durationDayText, toDateText, toSessionText, noteText,rejectText;
    RelativeLayout approverNoteLayout;
    Button cancelButton;
    View rejectSection,rootView;
    BaseCalronoActivity hostActivity;
    Context context;
    LeaveLandingActivity landingActivity;
    CancelPreviewActivity previewActivity;
    /**
     * Parsed from the "data" argument in onViewCreated; while it is null the detail fields are
     * left unbound.
     */
    private JSONObject leaveData = null;
    Gson gson;
    /**
     * Optional; set through setListener and called with (position, result) only after a successful
     * cancel.
     */
    OnJsonResultListener listener;
    private View toolbarDivider;
    /**
     * Index supplied by the caller, -1 when the argument is absent; it is only passed back to the
     * listener.
     */
    int position;
    /**
     * When true and the host is the landing activity, that activity finishes after a successful
     * cancel.
     */
    private boolean isNotification;

    /**
     * Must run before setupCancelButton and bindLeaveDetails, because both dereference these
     * fields.
     */
    private void bindViews(View view) {
        leaveTypeText = (TextView) view.findViewById(R.id.txt_leave_type);
        durationText = (TextView) view.findViewById(R.id.txt_duration);
        durationDayText = (TextView) view.findViewById(R.id.txt_duration_day);
        fromDateText = (TextView) view.findViewById(R.id.txt_from_date);
        fromSessionText = (TextView) view.findViewById(R.id.txt_from_session);
        statusText = (TextView) view.findViewById(R.id.txt_status);

        appliedDateText = (TextView) view.findViewById(R.id.txt_applied_date);

        toDateText = (TextView) view.findViewById(R.id.txt_todate);
        toSessionText = (TextView) view.findViewById(R.id.txt_to_session);
        noteText = (TextView) view.findViewById(R.id.txt_note);
        rejectText = (TextView)view.findViewById(R.id.tv_reject);
        balanceText = (TextView) view.findViewById(R.id.txtBalance);
        rejectSection = view.findViewById(R.id.rejectSection);


        approverNoteLayout = (RelativeLayout) view.findViewById(R.id.approver_note_layout);

        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        toolbarDivider = view.findViewById(R.id.toolbarDivider);


    }

    /**
     * getFragmentManager returns null once the fragment is detached, so the pop is skipped in that
     * case.
     */
    private void closeFragment() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // At most one of landingActivity and previewActivity is set. The cancel callback uses
        // previewActivity whenever landingActivity is null, so one of the two hosts is expected
        // there. Any host must extend BaseCalronoActivity because of the cast below.
        if (getActivity() instanceof LeaveLandingActivity) {
            landingActivity = (LeaveLandingActivity) getActivity();
        }

        if (getActivity() instanceof CancelPreviewActivity) {
            previewActivity = (CancelPreviewActivity) getActivity();
        }
        hostActivity = (BaseCalronoActivity) getActivity();
        // The application context is kept for the network check, the toast and ServerRequestTask,
        // which all run after closeFragment may already have popped this fragment.
        context = hostActivity.getApplicationContext();
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused, while onViewCreated still rebinds the fields
        // and arguments each time it is called.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.cancel_leave_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setupCancelButton();

        if (landingActivity != null) {
            toolbarDivider.setVisibility(View.GONE);
        }


        // Requires an arguments bundle; "data" holds the leave JSON, and position falls back to -1
        // when it is missing.
        leaveData = AppHelper.parseJsonObject(getArguments().getString("data"));
        isNotification = getArguments().getBoolean("is_notification");
        position = getArguments().getInt("position", -1);
        if (leaveData != null) {
            bindLeaveDetails();
        }
    }

    /**
     * Has side effects as well as a result: it hides the cancel button for the final statuses
     * canceled, rejected and approved-canceled, and for leaves of other users. It returns true
     * only when the leave's user_id equals the current user. For example, an own leave with status
     * "rejected" hides the button yet returns true, and setCancelButtonText then leaves the label
     * unchanged.
     */
    private boolean isOwnLeave() {
        String status = leaveData.optString("status");
        if (status.equals("canceled") || status.equals("rejected") || status.equals("approved-canceled")) {
            cancelButton.setVisibility(View.GONE);

        }
        if (hostActivity.getUserId().equals(leaveData.optString("user_id"))) {
            return true;
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        return false;

    }

    private void setupCancelButton() {
        // The dialog message depends on the status at click time; the lambda passed to the dialog
        // holds the cancel action, and the no and yes strings label its buttons.
        cancelButton.setOnClickListener(v -> FeedUtils.showDialogWithCancel(hostActivity, getCancelMessage(leaveData.optString("status")), R.drawable.alert_vector, getResources().getColor(R.color.calrono_title), (View.OnClickListener) v1 -> {

                    // Checked first so that, when offline, the fragment stays open and nothing is
                    // sent.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, "Sorry ! No Network Connectivity currently", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // In a LeaveFragmentPreviewActivity nothing is sent from here: the request
                    // JSON goes back as the "data" extra with RESULT_OK, and the activity
                    // finishes.
                    if (getActivity() instanceof LeaveFragmentPreviewActivity) {
                        LeaveFragmentPreviewActivity leaveFragmentPreviewActivity = (LeaveFragmentPreviewActivity) getActivity();
                        Intent cancelResize = new Intent();
                        cancelResize.putExtra("data", buildCancelRequest().toString());
                        FeedUtils.currentDialog.hide();
                        leaveFragmentPreviewActivity.setResult(Activity.RESULT_OK, cancelResize);
                        leaveFragmentPreviewActivity.finish();
                        return;
                    }
                    // The fragment is popped before the request runs, so the callback relies only
                    // on the host activity fields and the listener, not on this fragment's views.
                    closeFragment();
                    // The callback receives the raw body, the HTTP status and the request type;
                    // the task is given the leave's _id and the account id.
                    ServerRequestTask task = new ServerRequestTask(context, (responseData, statusCode, reqType) -> {
                        JSONObject leave_id = new JSONObject();
                        AppHelper.putJsonValue(leave_id, "leave_id", reqType);
                        JSONObject response = AppHelper.parseJsonObject(responseData);
                        // Only HTTP 200 is acted on. The host is refreshed or finished before
                        // "success" is checked, so a 200 reply with success=false still closes a
                        // preview host.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            JSONObject result = response.optJSONObject("result");
                            if (landingActivity != null) {
                                landingActivity.refreshUsersOnLeave();
                                if (isNotification) {
                                    landingActivity.finish();
                                }
                            } else {
                                // A preview host returns result code 1 with update_required=true
                                // to the activity that started it.
                                Intent intent = new Intent();
                                intent.putExtra("update_required", true);
                                previewActivity.setResult(1, intent);
                                previewActivity.finish();
                            }
                            if (response.optBoolean("success")) {
                                if (listener != null) {
                                    listener.onResult(position, result);

                                }
                                // The leave_type object from the result is mapped to
                                // LeaveBalanceObj. The landing activity gets 1 when the new status
                                // is approved-canceled and -1 for any other status.
                                LeaveBalanceObj balanceObj = gson.fromJson(result.optJSONObject("leave_type").toString(), LeaveBalanceObj.class);
                                if (landingActivity != null) {
                                    if (result.optString("status").equals("approved-canceled")) {
                                        landingActivity.notifyBalanceChanged(balanceObj,"My Request",1);
                                    }
                                    else {
                                        landingActivity.notifyBalanceChanged(balanceObj,"My Request",-1);

                                    }

                                }
                            }

                        }


                    }, 2, leaveData.optString("_id"), hostActivity.getAccountId());
                    // The body is built at confirmation time, so its date is the moment of
                    // confirming; the dialog is hidden after the task starts.
                    task.execute(buildCancelRequest());
                    FeedUtils.currentDialog.hide();
                },
                getString(R.string.no), getString(R.string.yes)));
    }

    /**
     * Wraps leave_id, version (0 when missing, through optInt), user_id, accountId and the current
     * time as dd-MM-yyyy HH:mm:ss under "data", with "url" set to websiteUrl plus
     * "leave/cancel-leave/". Returns null if building the JSON throws.
     */
    public JSONObject buildCancelRequest() {

        try {
            String date = AppHelper.formatDate(Calendar.getInstance().getTime(), "dd-MM-yyyy HH:mm:ss");
            JSONObject dataObject = new JSONObject();
            dataObject.put("leave_id", leaveData.optString("_id"));
            dataObject.put("version", leaveData.optInt("version"));
            dataObject.put("user_id", hostActivity.getUserId());
            dataObject.put("accountId", hostActivity.getAccountId());
            dataObject.put("date", date);
            JSONObject request = new JSONObject();
            request.put("url", AppConstants.websiteUrl + "leave/cancel-leave/");
            request.put("data", dataObject);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Requires "type", "applied_from" and "applied_to" to be JSON objects and "duration" to be a
     * numeric string, because none of these reads is null-checked.
     */
    void bindLeaveDetails() {


        leaveTypeText.setText(leaveData.optJSONObject("type").optString("type"));
        String duration = LeaveUtilsKt.formatDecimal(Double.valueOf(leaveData.optString("duration")));
        durationText.setText(duration);


        Date lastUpdated = AppHelper.parseDate(leaveData.optString("last_updated_on"), "dd-MM-yyyy HH:mm:ss");
        appliedDateText.setText(DateFormatter.formatRelative(lastUpdated));

        String status = leaveData.optString("status");

        // isOwnLeave is called for its button-hiding side effects too; the button label is set
        // only for the user's own leaves.
        if (isOwnLeave()) {
            setCancelButtonText(status);
        }
        setStatusColor(status);

        // Only a duration above one uses the plural, so 1.5 shows "days" while 1 or 0.5 shows
        // "day".
        if (leaveData.optDouble("duration") > 1.0) {
            durationDayText.setText(R.string.days);
        } else {
            durationDayText.setText(R.string.day);

        }

        // The stored date is first normalised by formatStoredDate to dd-MM-yyyy and then shown as
        // weekday, day, short month and year.
        Date fromDate = AppHelper.parseDate(LeaveDateUtils.formatStoredDate(leaveData.optJSONObject("applied_from").optString("date")), "dd-MM-yyyy");
        fromDateText.setText(AppHelper.formatDate(fromDate, "EEE, dd MMM yyyy"));
        fromSessionText.setText(getHalfLabel(leaveData.optJSONObject("applied_from").optString("half")));

        Date toDate = AppHelper.parseDate(LeaveDateUtils.formatStoredDate(leaveData.optJSONObject("applied_to").optString("date")), "dd-MM-yyyy");

        toDateText.setText(AppHelper.formatDate(toDate, "EEE, dd MMM yyyy"));
        toSessionText.setText(getHalfLabel(leaveData.optJSONObject("applied_to").optString("half")));


        // leave_reason is shown in the approver note layout; a reason of only whitespace counts as
        // empty and hides that layout.
        if (!leaveData.optString("leave_reason").trim().equals("")) {
            noteText.setText(leaveData.optString("leave_reason"));
            approverNoteLayout.setVisibility(View.VISIBLE);
        } else {
            approverNoteLayout.setVisibility(View.GONE);
        }
        String approverNote = leaveData.optString("reject_reason");
        // An empty reject_reason hides the section; otherwise only the text is set, and the
        // section keeps the visibility it has in the layout.
        if (approverNote.equals(""))
            rejectSection.setVisibility(View.GONE);
        else
            rejectText.setText(approverNote);


    }

    /**
     * The text is set to the capitalised status first. Both withdrawal statuses replace it with
     * the withdrawal string, and any unlisted status keeps the default colour.
     */
    public void setStatusColor(String status) {
        statusText.setText(FeedUtils.capitalize(status));
        switch (status) {
            case "approved":
                statusText.setTextColor(getResources().getColor(R.color.approved));
                break;
            case "rejected":
                statusText.setTextColor(getResources().getColor(R.color.rejected));
                break;
            case "canceled":
                statusText.setTextColor(getResources().getColor(R.color.cancelled));
                break;
            case "pending":
                statusText.setTextColor(getResources().getColor(R.color.pending));
                break;
            case "approved-canceled":
                statusText.setTextColor(getResources().getColor(R.color.approved_canceled));
                statusText.setText(R.string.withdrawal);
                break;
            case "withdrawal":
                statusText.setTextColor(getResources().getColor(R.color.approved_canceled));
                statusText.setText(R.string.withdrawal);
                break;


        }
    }

    /**
     * pending and approved-canceled give the cancel label and approved gives withdraw; any other
     * status keeps the label from the layout.
     */
    private void setCancelButtonText(String status) {
        switch (status) {
            case "pending":
                cancelButton.setText(getString(R.string.cancel));
                break;
            case "approved-canceled":
                cancelButton.setText(getString(R.string.cancel));
                break;
            case "approved":
                cancelButton.setText(getString(R.string.withdraw));

                break;
        }
    }

    /**
     * Returns null for any status other than the three listed, and that null is then passed to the
     * dialog as its message.
     */
    private String getCancelMessage(String status) {
        switch (status) {
            case "pending":
                return getString(R.string.cancel_leave_msg);

            case "approved-canceled":
                return getString(R.string.cancel_leave_msg);
            case "approved":
                return getString(R.string.withdraw_leave_msg);
        }
        return null;
    }

    /**
     * Maps "first", "second" and "full" to their labels and returns null for anything else,
     * including an empty string.
     */
    public String getHalfLabel(String half) {
        if (half.equals("first"))
            return getString(R.string.first_half);
        else if (half.equals("second"))
            return getString(R.string.second_half);
        else if (half.equals("full"))
            return getString(R.string.full_day);
        return null;
    }

    /**
     * Takes effect only if it is set before the cancel request completes.
     */
    public void setListener(OnJsonResultListener listener) {
        this.listener = listener;
    }
}
