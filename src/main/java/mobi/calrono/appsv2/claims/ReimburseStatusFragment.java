/*
 * Shows the approval trail of one reimbursement report as a list of approvers, with report summary
 * fields above it, the submitter's details below it, a cancel button and pull-to-refresh. The
 * report arrives as a JSON string argument and is kept in the report field, which this class's
 * callbacks and listeners read and replace. onCreateView builds everything once, in an order where
 * each step uses the report or the views set by earlier steps. A refresh refetches the report
 * through ApprovalLoadCallback. Cancelling changes the report locally and then posts the change,
 * with CancelReportCallback handling the reply.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.AsyncTaskExecutor;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.app.systemapps.claims.ClaimsStatusAdapter;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReimburseStatusFragment extends androidx.fragment.app.Fragment {
    /**
     * Cast from getActivity in onCreateView. The callbacks and listeners reach the data store, the
     * account and the action bar through it.
     */
    AppActivity activity;
    private View rootView;

    private ListView listView;
    private View headerView;

    /**
     * Set from the report argument, replaced by ApprovalLoadCallback after a refresh and edited in
     * place by cancelClaim.
     */
    JSONObject report;
    /**
     * ApprovalLoadCallback sets this to true after a successful refresh. returnResult attaches the
     * report only when it is true.
     */
    boolean newDataLoaded = false;
    /**
     * True for the managers' view. It selects the title style and the data store update path, and
     * it is passed on when the header opens the report page.
     */
    boolean claimsManagerView;

    // Field locators
    private InputTextView tripTypeField;
    private InputTextView totalAmountField;
    private TextView totalCardsField;
    private Button cancelButton;
    private FrameLayout footerView;

    /**
     * Created in setupList. ApprovalLoadCallback swaps its items and notifies it after a refresh.
     */
    ClaimsStatusAdapter adapter;

    /**
     * Resolves each summary field spec against the report in bindSummaryFields.
     */
    private FieldValueFormatter summaryFields = new FieldValueFormatter("summary_fields");
    SwipeRefreshLayout swipeRefresh;
    /**
     * Day-first pattern with 24-hour time in the US locale. bindHeader uses it to parse the report
     * date after FeedDateUtils normalizes it.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Chooses how to mark the approval trail before creating the adapter. When the report has
     * sync_status equal to 0, the report's own status is written into the trail. Otherwise the
     * trailing pending row is flagged with show_status. Header and footer are added before
     * setAdapter, which ListView required on older platform versions.
     */
    private void setupList() {
        JSONArray approvalHierarchy = null;

        if (this.report != null) {
            approvalHierarchy = this.report.optJSONArray("approval_hierarchy");
        }
        if (this.report.has("sync_status") && this.report.optInt("sync_status") == 0) {
            approvalHierarchy = applyStatusUpdate(approvalHierarchy);
        } else {
            markPendingStatus(approvalHierarchy);
        }

        adapter = new ClaimsStatusAdapter(activity, approvalHierarchy);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    /**
     * Posts the report id and the user id to the report URL on the thread pool executor.
     * ApprovalLoadCallback applies the reply and stops the refresh spinner.
     */
    final void fetchReport() {
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(data, "reportId", this.report.optString("_id"));
        AppHelper.putJsonValue(data, "userId", this.activity.userId);

        AppHelper.putJsonValue(request, "url", ReimbursementUtils.reportUrl);
        AppHelper.putJsonValue(request, "data", data);
        HttpRequestTask task = new HttpRequestTask(getContext(), new ApprovalLoadCallback(this), 2, activity.getAccountId());
        //noinspection unchecked
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /**
     * Returns to the target fragment with request code 103 and pops this fragment, so a target
     * fragment must have been set. The receiver should check is_new_data_loaded, because the
     * report extra is present only when a refresh succeeded.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("is_new_data_loaded", this.newDataLoaded);
        if (this.newDataLoaded) {
            intent.putExtra("report", this.report.toString());
        }
        getTargetFragment().onActivityResult(103, Activity.RESULT_OK, intent);
        this.activity.getSupportFragmentManager().popBackStack();
    }

    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new TripsRefreshListener(this));
    }

    /**
     * In the managers' view, the bar shows the submitter's first name and the report date
     * reformatted to day, short month and year. Both stay null if there is no report. Otherwise
     * the bar shows a fixed title and no subtitle.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        activity.getActionBarHelper().tintMenuIcons(menu);
        activity.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(activity, R.drawable.icon_back));
        activity.getActionBarHelper().setNavigationClickListener(new CancelClickListener(this));

        String title = null;
        String subtitle = null;
        if (claimsManagerView) {
            if (report != null) {
                JSONObject user = report.optJSONObject("user");
                if (user != null) {
                    title = user.optString("firstname");
                }
                subtitle = AppHelper.reformatDate(report.optString("date", null),
                        "dd-MM-yyyy HH:mm:ss", "dd MMM yyyy");
            }
        } else {
            title = getString(R.string.approval_details);
        }
        activity.getActionBarHelper().setTitleStyled(title);
        activity.getActionBarHelper().setSubtitleStyled(subtitle);
    }

    /**
     * The view is built only on the first call, and later calls return the cached view, so the
     * list, adapter and listeners survive a return from the back stack. readArguments must run
     * before initViews, which reads the report status. initViews must run before the bind steps
     * and setupList, which use the views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            activity = (AppActivity) getActivity();
            rootView = inflater.inflate(R.layout.rmb_reimburse_status, container, false);
            setHasOptionsMenu(true);

            readArguments();

            initViews(inflater);
            bindSummaryFields();
            bindHeader();

            setupList();
            setupRefresh();
        }

        return rootView;
    }

    /**
     * Walks the trail from last to first, skipping Approved rows. It sets show_status on the first
     * Pending row it meets, and any other status stops the walk. For example, [Approved, Pending,
     * Approved] flags index 1, while [Pending, Rejected] flags nothing because Rejected is met
     * first.
     */
    private JSONArray markPendingStatus(JSONArray jsonArray) {
        ArrayList<JSONObject> hierarchy = (ArrayList<JSONObject>) AppHelper.toJsonObjectList(jsonArray);
        for (int i = hierarchy.size() - 1; i >= 0; i--) {
            if (hierarchy.get(i).optString("status").equals("Pending")) {
                AppHelper.putJsonValue(hierarchy.get(i), "show_status", true);
                break;
            } else if (!hierarchy.get(i).optString("status").equals("Approved")) {
                break;
            }
        }
        return jsonArray;
    }


    /**
     * Arguments must be set. report stays null when no report string is passed, and
     * claimsManagerView defaults to false.
     */
    private void readArguments() {
        Bundle extras = getArguments();

        if (extras.getString("report") != null) {
            report = AppHelper.parseJsonObject(extras.getString("report"));
        }

        claimsManagerView = extras.getBoolean("claimsManagerView", false);
    }

    /**
     * The cancel is applied locally before the request goes out. The status becomes Canceled,
     * ClaimsAdapter is told to show Canceling for this id, and the record is stored with flag 0.
     * CancelReportCallback later removes the override and stores the server's copy with flag 1.
     */
    final void cancelClaim() {
        AppHelper.putJsonValue(this.report, "status", "Canceled");
        ClaimsAdapter.putStatusOverride(this.report.optString("_id"), "Canceling");
        this.activity.dataStore.updateRecord(this.report, 0);
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(data, "appId", activity.getAppId());
        AppHelper.putJsonValue(data, "reportId", report.optString("_id"));
        AppHelper.putJsonValue(data, "status", "Canceled");
        AppHelper.putJsonValue(request, "url", ReimbursementUtils.userActionUrl);
        AppHelper.putJsonValue(request, "data", data);
        HttpRequestTask task = new HttpRequestTask(getContext(), new CancelReportCallback(this), 2, activity.getAccountId());
        AsyncTaskExecutor.execute(task, request, true);
    }

    /**
     * Fills the footer view, not the list header, with the submitter's applied date shown as a
     * relative time, their picture, name and designation. The name becomes the localized "you"
     * string when the user's _id matches the signed-in account's userId.
     */
    private void bindHeader() {
        ImageView statusImage = footerView.findViewById(R.id.status_img);
        TextView statusLabel = footerView.findViewById(R.id.status_text);
        CalronoTextView appliedDate = footerView.findViewById(R.id.applied_date);
        LinearLayout commenterPic = footerView.findViewById(R.id.commenter_pic);
        TextView commenterName = footerView.findViewById(R.id.commenter_name);
        TextView commenterDesignation = footerView.findViewById(R.id.commenter_designation);

        statusImage.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.rmb_approved_border));

        String date = "";
        // A date that fails to parse is logged, and the label stays empty.
        try {
            if (report != null && !report.optString("date").equals("")) {
                String reported = FeedDateUtils.normalizeDate(report.optString("date"));
                date = DateFormatter.formatRelative(dateFormat.parse(reported));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        appliedDate.setText(date);

        JSONObject user = null;
        if (report != null) {
            user = report.optJSONObject("user");
        }

        String uName = null;
        String desig = null;

        if (user != null) {
            if (activity.accountDetails.optString("userId").equals(user.optString("_id"))) {
                uName = getString(R.string.you_feeds);

            } else {
                uName = user.optString("name");
            }

            desig = user.optString("designations");
        }

        // This is called even when user is null. The picture size is 45 dp converted to pixels.
        FeedUtils.bindProfilePicSized(commenterPic, user, AppHelper.dpToPx(45, activity.getApplicationContext()));

        commenterPic.setOnClickListener(new UserClickListener(this, user));

        commenterName.setText(uName);
        commenterDesignation.setText(desig);
    }

    /**
     * Reads label specs from the app's trail_summary_fields and resolves each one against the
     * report, and does nothing when that object is absent. For the amount, the unit value is
     * placed according to unit.pos: value "$" with prepend and total "120" shows "$120". Any other
     * pos, or a missing leftMiddle1Lbl, leaves the amount untouched, while the other two fields
     * are cleared when their spec is missing.
     */
    private void bindSummaryFields() {
        JSONObject body = activity.getAppData().optJSONObject("trail_summary_fields");

        if (body != null) {
            if (body.optJSONObject("leftTopLbl") != null) {
                String tripType = summaryFields.getNestedValue(body.optJSONObject("leftTopLbl"), report).toString();
                tripTypeField.setText(tripType);
            } else {
                tripTypeField.setText("");
            }

            if (body.optJSONObject("leftMiddle1Lbl") != null) {
                JSONObject leftMiddleField = body.optJSONObject("leftMiddle1Lbl");
                String totalReimbursements = summaryFields.getNestedValue(leftMiddleField, report).toString();

                if (leftMiddleField.optJSONObject("unit") != null) {
                    JSONObject unitField = leftMiddleField.optJSONObject("unit");
                    String value = unitField.optString("value");

                    if (unitField.optString("pos").equals("prepend")) {
                        totalAmountField.setText(value + totalReimbursements);
                    } else if (unitField.optString("pos").equals("append")) {
                        totalAmountField.setText(totalReimbursements + value);
                    }
                } else {
                    totalAmountField.setText(totalReimbursements);
                }
            }

            if (body.optJSONObject("leftBottom1Lbl") != null) {
                String label = body.optJSONObject("leftBottom1Lbl").optString("lbl");
                String value = summaryFields.getNestedValue(body.optJSONObject("leftBottom1Lbl"), report).toString();
                // Shown as label, colon and value, so lbl "Cards" with value 3 gives "Cards: 3".
                totalCardsField.setText(label + ": " + value);
            } else {
                totalCardsField.setText("");
            }
        }
    }

    /**
     * Header and footer are inflated against the list without being attached, so their layout
     * params suit the list. setupList attaches them later.
     */
    private void initViews(LayoutInflater inflater) {
        listView = rootView.findViewById(R.id.status_list);
        headerView = inflater.inflate(R.layout.rmb_reimburse_status_list_header, listView, false);
        footerView = (FrameLayout) inflater.inflate(R.layout.rmb_reimburse_status_list_footer, listView, false);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        cancelButton = rootView.findViewById(R.id.cancelRmb);

        String status = report.optString("status");
        // Hides the cancel button for Canceled, Canceling, Approved and Rejected reports, and for
        // a lowercase pending report with an empty _id. Every other status shows the button and
        // wires up the confirmation flow.
        if (status.equals("Canceled") || status.equals("Canceling") || status.equals("Approved") || status.equals("Rejected") || (status.equals("pending") && report.optString("_id").equals(""))) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new CancelButtonClickListener(this));
        }

        tripTypeField = (InputTextView) headerView.findViewById(R.id.trip_type);
        totalAmountField = (InputTextView) headerView.findViewById(R.id.total_amount);
        totalCardsField = (TextView) headerView.findViewById(R.id.total_cards);

        // Tapping the header opens the linked page in read mode. First the activity's node stack
        // is reset to hold only this report, and the report becomes the working copy with save
        // mode set to edit.
        headerView.setOnClickListener(view -> {
            activity.nodeStack.clear();
            activity.saveMode = "edit";
            activity.setWorkingCopy(report);
            activity.nodeStack.add(report);

            Bundle args = new Bundle();
            args.putString("app_code", activity.appCode);
            args.putString("accountId", activity.accountId);
            args.putString("fieldId", activity.getAppData().optString("linked_page"));
            args.putBoolean("pageReadMode", true);
            args.putBoolean("claimsManagerView", claimsManagerView);

            activity.openModePage(args);
        });
    }

    /**
     * Writes the report's own status into the trail at its last Pending row. For Canceled, a copy
     * of the report's user with that status and the current time is inserted just after the row.
     * For Approved or Rejected, the row itself takes the status and the time. Only that one row is
     * considered. For example, [Approved, Pending] with a Canceled report becomes [Approved,
     * Pending, user as Canceled].
     */
    private JSONArray applyStatusUpdate(final JSONArray jsonArray) {
        ArrayList<JSONObject> hierarchy = (ArrayList<JSONObject>) AppHelper.toJsonObjectList(jsonArray);
        for (int i = hierarchy.size() - 1; i >= 0; i--) {
            String status = report.optString("status");
            if (!hierarchy.get(i).optString("status").equals("Pending")) {
                continue;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss", Locale.US);
            if (status.equals("Canceled")) {
                // The string round trip copies the user, so adding status and date leaves the
                // report's own user object unchanged.
                JSONObject user = AppHelper.parseJsonObject(report.optJSONObject("user").toString());
                AppHelper.putJsonValue(user, "status", status);
                AppHelper.putJsonValue(user, "date", dateFormat.format(Calendar.getInstance().getTime()));
                hierarchy.add(i + 1, user);
            } else if (status.equals("Approved") || status.equals("Rejected")) {
                AppHelper.putJsonValue(hierarchy.get(i), "status", status);
                AppHelper.putJsonValue(hierarchy.get(i), "date", dateFormat.format(Calendar.getInstance().getTime()));
            }
            break;
        }
        // The list becomes a JSONArray again through its string form, which parses because each
        // element prints as JSON, so any inserted row appears in the result.
        return AppHelper.parseJsonArray(hierarchy.toString());

    }
}
