/*
 * Adapts a list of report JSON objects to a RecyclerView that has two row types: a paging loader
 * row and a report summary row. Report rows take their text fields from the app's "summary_fields"
 * config, their date from "modified_on", and their status text and colour from the report, with a
 * static override map that can replace the status text. Clicking a row calls openReport, which
 * either loads the report into the activity's nodeStack for an editable page or opens approval
 * details. Clicking the user picture goes through ReportUserClickListener.
 */
package mobi.calrono.appsv2.claims;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONObject;

public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.ItemViewHolder> {

    /**
     * These are indexed by view type, so loaderViewType (0) and reportViewType (1) must match
     * their layout positions.
     */
    int[] layoutIds = new int[]{R.layout.claims_paging_loader,
            R.layout.rmb_mgr_inbox_item};
    private final int loaderViewType = 0;
    private final int reportViewType = 1;
    private Context context;
    AppActivity activity;

    /**
     * The list is replaced as a whole by setItems, and getItems exposes this same list.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    private androidx.fragment.app.Fragment fragment;

    FieldValueFormatter summaryFields = new FieldValueFormatter("summary_fields");
    private JSONObject summaryJson;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    /**
     * Shared by all adapters. It maps a report's "_id" or "temp_id" to the status text shown in
     * place of the report's own "status".
     */
    public static HashMap<String, String> statusOverrides = new HashMap<>();

    public ReportListAdapter(AppActivity activity, androidx.fragment.app.Fragment fragment) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.fragment = fragment;
        summaryJson = activity.getAppData().optJSONObject("summary_fields");
    }

    @Override
    public int getItemCount() {
        // A null list from setItems counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose "claimsListType" is "loader" use the loader view, and every other row is a
        // report.
        if (items.get(position).optString("claimsListType").equals("loader")) {
            return loaderViewType;
        }
        return reportViewType;
    }

    public ArrayList<JSONObject> getItems() {
        return items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutIds[type], parent, false);
        // The view type chooses both the layout, through layoutIds, and the holder class.
        return type == reportViewType ? new ReportViewHolder(itemView) : new LoaderViewHolder(itemView);
    }

    /**
     * Both paths hand fragment to the activity so the opened screen reports back to it.
     */
    final void openReport(JSONObject report) {
        String status = report.optString("status");
        // Matches "New" or "pending" in any case; any other status, including none, opens
        // read-only approval details.
        if (status.equalsIgnoreCase("New") || status.equalsIgnoreCase("pending")) {
            // The stack is cleared so this report becomes its only entry. CommentSubmitListener
            // later reads it back as index 0.
            activity.nodeStack.clear();
            activity.saveMode = "edit";
            activity.setWorkingCopy(report);
            activity.nodeStack.add(report);

            Bundle b = new Bundle();
            b.putString("app_code", activity.appCode);
            b.putString("accountId", activity.accountId);
            b.putString("fieldId", activity.getAppData().optString("linked_page"));
            b.putBoolean("pageReadMode", true);
            b.putBoolean("claimsManagerView", true);

            activity.openAppPageForResult(b, fragment);
        } else {

            // The approval screen gets the whole report as a JSON string, not through nodeStack.
            Bundle b = new Bundle();
            b.putString("report", report.toString());
            b.putBoolean("claimsManagerView", true);

            activity.openApprovalDetails(b, fragment);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * This does not notify the RecyclerView; callers must do that after swapping the list.
     */
    public void setItems(ArrayList<JSONObject> items) {
        this.items = items;
    }

    /**
     * Picks the indicator colour from the report's "status". The text shown comes from
     * resolveStatus.
     */
    private void bindStatus(final JSONObject report, ReportViewHolder holder) {
        int color;
        String status = report.optString("status", "");
        // Case matters here. "New" and "Pending" share the pending colour, and "Canceled" and
        // "Canceling" reuse the rejected colour.
        switch (status) {
            case "New":
            case "Pending":
                color = ContextCompat.getColor(context, R.color.rmb_pending);
                status = "Pending";
                break;
            case "Approved":
                color = ContextCompat.getColor(context, R.color.rmb_approved);
                break;
            case "Rejected":
                color = ContextCompat.getColor(context, R.color.rmb_rejected);
                break;
            case "Drafted":
                color = ContextCompat.getColor(context, R.color.rmb_draft);
                break;
            case "Canceled":
            case "Canceling":
                color = ContextCompat.getColor(context, R.color.rmb_rejected);
                break;
            // Any other value, including an empty status, gets the sending colour.
            default:
                color = ContextCompat.getColor(context, R.color.rmb_sending);
                status = "Sending";
        }
        // An outdated profile forces the draft colour whatever the status.
        if (report.optBoolean("is_profile_outdated")) {
            if ("Drafted".equals(status)) {
            } else if ("Sending".equals(status)) {
            }
            color = ContextCompat.getColor(context, R.color.rmb_draft);

        }

        holder.tripStatusView.setText(resolveStatus(report));
        // SRC_IN recolours the indicator's background shape while keeping its outline.
        holder.statusIndicator.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void putStatusOverride(String reportId, String status) {
        // The map field is public and can be set to null, so it is rebuilt before use.
        if (statusOverrides == null) {
            statusOverrides = new HashMap<>();
        }
        statusOverrides.put(reportId, status);
    }

    public static void removeStatusOverride(String reportId) {
        if (statusOverrides != null)
            statusOverrides.remove(reportId);
    }

    /**
     * An override under "_id" wins over one under "temp_id". With neither, the report's own
     * "status" is shown.
     */
    private String resolveStatus(JSONObject report) {
        if (statusOverrides != null) {
            if (statusOverrides.get(report.optString("_id")) != null) {
                return statusOverrides.get(report.optString("_id"));
            } else if (statusOverrides.get(report.optString("temp_id")) != null) {
                return statusOverrides.get(report.optString("temp_id"));
            }
        }
        return report.optString("status");
    }

    abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(JSONObject obj);
    }

    class LoaderViewHolder extends ItemViewHolder {
        ProgressBar progressBar;
        TextView messageView;

        public LoaderViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.msg);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }

        @Override
        public void bind(JSONObject obj) {
            // When "claims_scroll_status" is "ended", the row shows its message in place of the
            // spinner; otherwise it shows the spinner.
            if (obj.optString("claims_scroll_status").equals("ended")) {
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    class ReportViewHolder extends ItemViewHolder {
        // Enclosing adapter, reachable from the click listeners outside this class
        final ReportListAdapter adapter = ReportListAdapter.this;
        LinearLayout userPicView;
        InputTextView tripDateView;
        InputTextView totalAmountView;
        InputTextView authorNameView;
        InputTextView tripDescView;
        ImageView syncStatusView;
        ImageView statusIndicator;
        InputTextView tripStatusView;

        public ReportViewHolder(View v) {
            super(v);
            userPicView = (LinearLayout) v.findViewById(R.id.user_profile_pic);
            tripDateView = (InputTextView) v.findViewById(R.id.trip_date);
            totalAmountView = (InputTextView) v.findViewById(R.id.total_amount);
            authorNameView = (InputTextView) v.findViewById(R.id.author_name);
            tripDescView = (InputTextView) v.findViewById(R.id.trip_desc);
            statusIndicator = (ImageView) v.findViewById(R.id.report_status_indicator);
            tripStatusView = (InputTextView) v.findViewById(R.id.trip_status);
            syncStatusView = (ImageView) v.findViewById(R.id.iv_sync_status);
        }

        @Override
        public void bind(JSONObject entry) {
            String modifiedOn = "";
            JSONObject userDetails = entry.optJSONObject("user");
            // With no "user" object the name is null, and a user named "Ana" "Lee" shows as "Ana
            // Lee".
            String fullName = (userDetails != null) ? (userDetails.optString("firstname") + " " + userDetails.optString("lastname")) : null;
            authorNameView.setText(fullName);
            FeedUtils.bindProfilePicSized(userPicView, userDetails, AppHelper.dpToPx(50, context));
            // The listeners are made again on each bind so they capture this row's current data
            // after recycling.
            userPicView.setOnClickListener(new ReportUserClickListener(this, userDetails));
            // getNestedValue reads the field that the "leftTopLbl" config names from this entry.
            // Without that config, the text is cleared.
            if (summaryJson.optJSONObject("leftTopLbl") != null) {
                tripDescView.setText(summaryFields.getNestedValue(summaryJson.optJSONObject("leftTopLbl"), entry).toString());
            } else {
                tripDescView.setText("");
            }
            if (summaryJson.optJSONObject("leftBottom2Lbl") != null) {

                JSONObject bottom2LeftLbl = summaryJson.optJSONObject("leftBottom2Lbl");
                String fieldValue = summaryFields.getNestedValue(bottom2LeftLbl, entry).toString();

                // An optional unit is joined to the value by "pos". For example, value "USD" and
                // amount "120" give "USD120" for "prepend" and "120USD" for "append". Any other
                // pos leaves the view unchanged.
                if (bottom2LeftLbl.optJSONObject("unit") != null) {
                    JSONObject unit = bottom2LeftLbl.optJSONObject("unit");
                    String unitValue = unit.optString("value");
                    if (unit.optString("pos").equals("prepend")) {
                        totalAmountView.setText(unitValue + fieldValue);
                    } else if (unit.optString("pos").equals("append")) {
                        totalAmountView.setText(fieldValue + unitValue);
                    }
                } else {
                    totalAmountView.setText(fieldValue);
                }
            }
            // The timestamp is reformatted to dd-MM-yyyy HH:mm:ss, parsed, then shown as relative
            // time. If parsing fails, the date stays empty.
            try {
                if (!entry.optString("modified_on").equals("")) {
                    modifiedOn = DateFormatter.formatRelative(dateFormat.parse(FeedDateUtils.reformatTimestamp(entry.optString("modified_on"))));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tripDateView.setText(modifiedOn);

            bindStatus(entry, this);

            // The sync icon shows only when "sync_status" is present and equals 0.
            if (entry.has("sync_status") && entry.optInt("sync_status") == 0) {
                syncStatusView.setVisibility(View.VISIBLE);
            } else {
                syncStatusView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new ReportItemClickListener(this, entry));
        }
    }
}
