/*
 * Shows report JSON objects in a RecyclerView using two row kinds: a paging loader row, marked by
 * claimsListType "loader", and a report row whose labels are built from the app's "summary_fields"
 * config. Report rows show summary values, a relative modified date, a coloured status label and a
 * sync icon, and a tap opens the report either as an editable page or as approval details. A
 * static map of display-status overrides, keyed by _id or temp_id and shared by every adapter
 * instance, replaces a report's own status in the label until the save or update callbacks remove
 * it. The item list is read and replaced from outside through getItems and setItems, and callers
 * that change it must notify the adapter themselves.
 */
package mobi.calrono.appsv2.claims;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import androidx.fragment.app.Fragment;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.InputTextView;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.FieldValueFormatter;

import org.json.JSONObject;

public class ClaimsAdapter extends RecyclerView.Adapter<ClaimsAdapter.BaseViewHolder>{
    private Context context;
    private AppActivity activity;
    private int[] layoutIds;
    /**
     * Parses modified_on after FeedDateUtils normalizes it; it is only used from bind, which runs
     * on the UI thread, and that matters because SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    /**
     * Read once in the constructor; bind calls optJSONObject on it with no null check, so the app
     * data must contain a "summary_fields" object.
     */
    private JSONObject summaryFields;
    private FieldValueFormatter summaryHelper;
    private ArrayList<JSONObject> items;
    /**
     * Static, so an override put while one screen is showing still applies to rows bound by any
     * later adapter instance.
     */
    private static HashMap<String,String > displayStatusOverrides = new HashMap<>();
    private Fragment navigator;
    /**
     * These view type values are also indexes into layoutIds: 0 selects the loader layout and 1
     * the report row layout.
     */
    private final int itemViewType=1;
    private final int loaderViewType=0;

    /**
     * The listener fragment is passed on as the result target whenever a row opens a report page
     * or approval details.
     */
    ClaimsAdapter(AppActivity appActivity,Fragment listener) {
        items = new ArrayList<>();
        summaryHelper= new FieldValueFormatter("summary_fields");
        layoutIds = new int[]{
            R.layout.claims_paging_loader,
            R.layout.rmb_inbox_item};
        activity= appActivity;
        context= activity.getApplicationContext();
        navigator= listener;
        summaryFields= activity.getAppData().optJSONObject("summary_fields");
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows, so setItems(null) empties the view instead of failing
        // here.
        return items==null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item whose claimsListType is not exactly "loader", including an item with no such
        // key, is bound as a report row.
        if( !items.get(position).optString("claimsListType").equals("loader"))
            return itemViewType;
        return loaderViewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Indexing layoutIds by viewType only works while the array order in the constructor
        // matches the two view type constants.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType],parent,false);
        return viewType==itemViewType ? new ItemViewHolder(view) : new LoaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Drafted and Failed reports become the activity's working copy in edit mode and open in the
     * linked page, while every other status opens read-only approval details.
     */
    final void openReport(JSONObject report){
       if(report.optString("status").equals("Drafted") || report.optString("status").equals("Failed"))
       {
           // save mode + set working copy + save node stack
           activity.nodeStack.clear();
            activity.saveMode = "edit";
            activity.setWorkingCopy(report);

           // The node stack gets an object parsed back from the report's JSON text, and the bundle
           // carries the same text under "data".
           activity.nodeStack.add(AppHelper.parseJsonObject(report.toString()));
           Bundle bundle = new Bundle();
           bundle.putString("data", report.toString());
           bundle.putString("app_code", activity.appCode);
           bundle.putString("accountId", activity.accountId);
           bundle.putString("fieldId", activity.getAppData().optString("linked_page"));
           // A Failed report opens in read mode with the failed-trips view flag set, and a second
           // parsed entry is pushed, so the stack holds two entries instead of one.
           if(report.optString("status").equals("Failed")) {
               bundle.putBoolean("pageReadMode", true);
               bundle.putBoolean("claimsFailedTripsView",true);
               activity.nodeStack.add(AppHelper.parseJsonObject(report.toString()));
           }

           activity.openAppPageForResult(bundle, navigator);
       }
       else {
          // Any other status, including an empty one, goes to approval details with the report
          // JSON under the "report" key.
          Bundle bundle =  new Bundle();
          bundle.putString("report",report.toString());
          activity.openApprovalDetails(bundle,navigator);
       }
    }

     class LoaderViewHolder extends BaseViewHolder{
        TextView message;
        ProgressBar progressBar;

         LoaderViewHolder(View itemView) {
            super(itemView);
            message= itemView.findViewById(R.id.msg);
            progressBar= itemView.findViewById(R.id.progressBar1);
        }
        @Override
        public void bind(JSONObject itemData) {
            // LoadReportsTask marks the loader row "ended" when a page comes back empty, which
            // swaps the spinner for the end message.
            if (itemData.optString("claims_scroll_status").equals("ended")) {
                progressBar.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
            } else {
                message.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

     class ItemViewHolder extends BaseViewHolder {
        InputTextView tripStatus;
        InputTextView tripDesc;
        InputTextView tripDate;
        InputTextView totalAmount;
        InputTextView expenseCount;
        ImageView statusIndicator,syncStatusIcon;


         ItemViewHolder(View itemView) {
            super(itemView);
            tripDate = itemView.findViewById(R.id.trip_date);
            totalAmount = itemView.findViewById(R.id.total_amount);
            tripDesc = itemView.findViewById(R.id.trip_desc);
            expenseCount = itemView.findViewById(R.id.expense_count);
            statusIndicator = itemView.findViewById(R.id.report_status_indicator);
            tripStatus = itemView.findViewById(R.id.trip_status);
            syncStatusIcon = itemView.findViewById(R.id.iv_sync_status);

        }

         @Override
         public void bind(final JSONObject report) {
             // Each summary slot is filled only when its config object exists; getNestedValue
             // resolves that template against the report, and a missing config leaves the text
             // blank so a recycled row shows no stale value.
             if(summaryFields.optJSONObject("leftTopLbl")!= null){
                 tripDesc.setText(summaryHelper.getNestedValue(summaryFields.optJSONObject("leftTopLbl"),report).toString());
             }
            else tripDesc.setText("");
             if(summaryFields.optJSONObject("leftBottom1Lbl")!= null){
                 // The slot's "lbl" is used as a prefix, so a lbl of "Expenses" with a resolved
                 // value of 3 shows "Expenses: 3".
                 String expensecount= summaryFields.optJSONObject("leftBottom1Lbl").optString("lbl");
                 expenseCount.setText(expensecount + ": " + summaryHelper.getNestedValue(summaryFields.optJSONObject("leftBottom1Lbl"),report).toString());
            }
            else expenseCount.setText("");
            String totalamount="";
            if(summaryFields.optJSONObject("leftBottom2Lbl")!= null) {
                JSONObject template = summaryFields.optJSONObject("leftBottom2Lbl");
                totalamount = summaryHelper.getNestedValue(template, report).toString();

                // With a unit, its value goes before or after the amount depending on pos; for
                // example a value of "$" with pos "prepend" and an amount of "120" shows "$120",
                // and pos "append" shows "120$".
                if (template.optJSONObject("unit") != null) {
                    JSONObject unit = template.optJSONObject("unit");

                    String value = unit.optString("value");
                    if (unit.optString("pos").equals("prepend"))
                        totalAmount.setText(value + totalamount);
                    else if (unit.optString("pos").equals("append"))
                        totalAmount.setText(totalamount + value);
                } else totalAmount.setText(totalamount);
            }

             String disp_date="";
             try {
                 // An empty modified_on leaves the date blank, and a ParseException is printed and
                 // also leaves it blank, so binding carries on past a bad date.
                 if (!report.optString("modified_on").equals("")) {
                     Date parsedDate = dateFormat.parse(FeedDateUtils.normalizeTimestamp(report.optString("modified_on")));
                     disp_date = DateFormatter.formatRelative(parsedDate);
                 }
             } catch (ParseException e) {
                 e.printStackTrace();
             }
             tripDate.setText(disp_date);

             applyStatusStyle(report,this);
             // Show sync icon only for saved but not yet synced reports
             String status = report.optString("status", "");
             int syncStatus = report.optInt("sync_status", -1);
             // The status check ignores case, and a report with no sync_status reads as -1, so its
             // icon stays hidden.
             if (syncStatus == 0 && !status.equalsIgnoreCase("Drafted") && !status.equalsIgnoreCase("Failed")) {
                 syncStatusIcon.setVisibility(View.VISIBLE);
             } else {
                 syncStatusIcon.setVisibility(View.GONE);
             }
            // A new listener is attached on each bind and captures this row's report, so a
            // recycled view always opens the report it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     openReport(report);
                 }
             });
         }
    }

     /**
      * The switch picks only the colour: New and Pending share the pending colour, Canceling and
      * Canceled share the rejected colour, and any status not listed gets the sending colour.
      */
     private void applyStatusStyle(JSONObject report, ItemViewHolder holder) {
        String status = report.optString("status", "");
        int statusColor;
        switch (status) {
            case "Approved": {
                statusColor = ContextCompat.getColor(context, R.color.rmb_approved);
                break;
            }
            case "Rejected": {
                statusColor = ContextCompat.getColor(context, R.color.rmb_rejected);
                break;
            }
            case "New":
            case "Pending": {
                statusColor = ContextCompat.getColor(context, R.color.rmb_pending);
                status = "Pending";
                break;
            }
            case "Drafted": {
                statusColor = ContextCompat.getColor(context, R.color.rmb_draft);
                break;
            }
            case "Canceling":
            case "Canceled": {
                statusColor = ContextCompat.getColor(context, R.color.rmb_rejected);
                break;
            }
            case "Failed": {
                statusColor = ContextCompat.getColor(context, R.color.black);
                break;
            }
            default: {
                //Sending
                statusColor = ContextCompat.getColor(context, R.color.rmb_sending);
                status = "Sending";
                break;
            }

        }
        // A report with is_profile_outdated set is shown in the draft colour, whatever colour its
        // status picked above.
        if (report.optBoolean("is_profile_outdated")) {
            statusColor = ContextCompat.getColor(context, R.color.rmb_draft);
            if (!"Drafted".equals(status)) {
                "Sending".equals(status);
            }
        }
        // The label text comes from the override or the raw status rather than from the switch, so
        // a report with status "New" shows the pending colour under the label "New".
        status = getDisplayStatus(report);
        // Only the first letter is upper-cased, so "pending" becomes "Pending"; an empty status
        // stays empty, which avoids a substring call on an empty string.
        String disp_status = status.isEmpty() ? status : status.substring(0, 1).toUpperCase() + status.substring(1);
        holder.tripStatus.setText(disp_status);
        Drawable bg = holder.statusIndicator.getBackground();
        // SRC_IN keeps the indicator background's shape and replaces its pixels with the status
        // colour.
        bg.setColorFilter(statusColor, PorterDuff.Mode.SRC_IN);
    }

    ArrayList<JSONObject> getItems() {
        return items;
    }

    /**
     * Swaps in the caller's list itself and sends no notification; LoadReportsTask calls
     * notifyDataSetChanged after using this.
     */
    void setItems(ArrayList<JSONObject> items) {
        this.items = items;
    }

    /**
     * The map is re-created if it is null, so putting an override never fails on a missing map.
     */
    static void putStatusOverride(String id, String value){
        if(displayStatusOverrides==null) displayStatusOverrides=new HashMap<>();
        displayStatusOverrides.put(id, value);
    }

    static void  removeStatusOverride(String id){
        if(displayStatusOverrides != null) displayStatusOverrides.remove(id);
    }

    /**
     * An override keyed by _id wins over one keyed by temp_id, and with neither present the
     * report's own status is shown.
     */
    private  String getDisplayStatus(JSONObject report){
        if(displayStatusOverrides!=null) {
            if(displayStatusOverrides.get(report.optString("_id"))!=null){
                return displayStatusOverrides.get(report.optString("_id"));
            }
            if(displayStatusOverrides.get(report.optString("temp_id"))!=null){
                return displayStatusOverrides.get(report.optString("temp_id"));
            }
        }
        return report.optString("status");
    }

    /**
     * Both row kinds share this base, so onBindViewHolder can call bind without knowing which kind
     * it holds.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(JSONObject itemData);
    }
}
