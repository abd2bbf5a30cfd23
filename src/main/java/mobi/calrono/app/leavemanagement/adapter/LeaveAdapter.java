/*
 * Shows the user's applied leave requests, one row per JSON object, with the dates, duration,
 * type, status label and status colour. Tapping a row opens the comp-off screen or the
 * cancel-leave screen. As an OnJsonResultListener, the adapter gets CancelLeaveFragment's result
 * through onResult. onResult patches the matching leave, hands the new list to
 * AppliedLeavesFragment for display, then saves either that list or the stored inbox list.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.ApplyCompOffActivity;
import mobi.calrono.app.leavemanagement.Fragment.AppliedLeavesFragment;
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment;
import mobi.calrono.app.leavemanagement.LeaveDateUtils;
import mobi.calrono.app.leavemanagement.OnJsonResultListener;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveAdapter  extends RecyclerView.Adapter<LeaveItemViewHolder> implements OnJsonResultListener {

    /**
     * Starts as an empty array so that getItemCount returns 0 before setLeaves is called.
     */
    public JSONArray leaves = new JSONArray();
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    AppliedLeavesFragment fragment;
    int approvedColor,rejectedColor,cancelledColor,pendingColor,approvedCanceledColor ;
    int[] statusColors;
    /**
     * The leave that was tapped last, set by openLeave.
     */
    private JSONObject selectedItem;
    BaseCalronoActivity activity;

    public LeaveAdapter(AppliedLeavesFragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached to a BaseCalronoActivity when the adapter is
        // built, or this cast and the getResources calls fail.
        this.activity = (BaseCalronoActivity) fragment.getActivity();
        approvedColor = fragment.getResources().getColor(R.color.approved);
        rejectedColor = fragment.getResources().getColor(R.color.rejected);
        cancelledColor = fragment.getResources().getColor(R.color.cancelled);
        pendingColor = fragment.getResources().getColor(R.color.pending);
        approvedCanceledColor = fragment.getResources().getColor(R.color.approved_canceled);
        // The array order is fixed: 0 approved, 1 rejected, 2 cancelled, 3 pending, 4
        // approved-canceled. onBindViewHolder picks colours by these indexes.
        statusColors = new int[]{approvedColor,rejectedColor,cancelledColor,pendingColor,approvedCanceledColor};
    }

    private void openLeave(int position) {
        selectedItem = leaves.optJSONObject(position);
        // Rows without an _id ignore taps.
        if(selectedItem.has("_id")){
            // A comp-off leave, marked by having compensatory_dates, opens ApplyCompOffActivity
            // with request code 5. action_allowed is set to true.
            if(selectedItem.has("compensatory_dates")){
                Intent compOffIntent = new Intent(activity.getApplicationContext(), ApplyCompOffActivity.class);
                if (this.fragment.viewModel.getProfile() != null) {
                    compOffIntent.putExtra("user_profile_data",this.fragment.viewModel.getProfile());
                }
                compOffIntent.putExtra("leaveDetails", selectedItem.toString());
                compOffIntent.putExtra("action_allowed",true);
                activity.startActivityForResult(compOffIntent,5);
            }else{
                Bundle args = new Bundle();
                // The cancel screen gets the leave's JSON and its row position.
                args.putString("data",leaves.optJSONObject(position).toString());
                args.putInt("position", position);
                // When a profile is present, the cancel screen is opened as
                // LeaveFragmentPreviewActivity with request code 4. It starts only when the host
                // activity is itself a LeaveFragmentPreviewActivity.
                if (this.fragment.viewModel.getProfile() != null) {
                    Intent leaveIntent = new Intent(activity.getApplicationContext(), LeaveFragmentPreviewActivity.class);
                    leaveIntent.putExtra("screen","cancel_leave_fragment");
                    leaveIntent.putExtra("user_profile_data",this.fragment.viewModel.getProfile());
                    leaveIntent.putExtra("data",args);
                    if (this.fragment.getActivity() instanceof LeaveFragmentPreviewActivity) {
                        ((LeaveFragmentPreviewActivity)this.fragment.getActivity()).startActivityForResult(leaveIntent, 4);
                    }
                }else{
                    // With no profile, CancelLeaveFragment replaces the fragment_preview container
                    // on the back stack. This adapter is its listener, so the outcome comes back
                    // through onResult.
                    CancelLeaveFragment cancelLeaveFragment = new CancelLeaveFragment();
                    cancelLeaveFragment.setListener(this);
                    cancelLeaveFragment.setArguments(args);
                    FragmentTransaction transaction = this.fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_preview,cancelLeaveFragment,"leave_preview");
                    transaction.addToBackStack("leave_preview");
                    transaction.commit();
                }
            }

        }
    }

    public void setLeaves(JSONArray leaves)
    {
        this.leaves = leaves;
        // Replaces the whole list and rebinds every row.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.leaves.length();
    }

    @Override
    public LeaveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selfleave_row_item, parent, false);
        return new LeaveItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final LeaveItemViewHolder holder, final int position) {
        // The click handler keeps the position from bind time. openLeave reads leaves at that
        // index when the row is tapped.
        holder.itemView.setOnClickListener(view -> openLeave(position));
        // Any failure while binding, such as a missing field or a date or number that won't parse,
        // is logged. The views not yet set keep what the recycled holder showed before.
        try{
            JSONObject leave = this.leaves.optJSONObject(position);
            if(leave.has("compensatory_dates")){
                JSONArray compDates = leave.optJSONArray("compensatory_dates");
                JSONObject compDate = compDates.optJSONObject(0);
                if(compDate!=null){
                    // The first comp-off date is shown. If there are more, the count of the rest
                    // is added to the pattern, so 3 dates give "dd MMM +2".
                    if(compDates.length()>1) {
                        holder.dateFrom.setText(AppHelper.formatDate(AppHelper.parseDate(compDate.optString("date"), "dd-MM-yyyy"), "dd MMM +" + (compDates.length() - 1)));
                    }else{
                        holder.dateFrom.setText(AppHelper.formatDate(AppHelper.parseDate(compDate.optString("date"), "dd-MM-yyyy"), "dd MMM"));
                    }
                }
                // The tag must be set both ways on every bind, because holders are reused between
                // comp-off rows and other rows.
                holder.tagView.setVisibility(View.VISIBLE);

            }else{
                LeaveDateUtils leaveDateUtils = new LeaveDateUtils();
                // Other leaves show the applied_from to applied_to range as formatted by
                // LeaveDateUtils.
                holder.dateFrom.setText(leaveDateUtils.formatLeaveRange(leave.optString("applied_from"),leave.optString("applied_to")));
                String rangeInfo = leaveDateUtils.formatLeaveRange(leave.optString("applied_from"),leave.optString("applied_to"));
                holder.tagView.setVisibility(View.GONE);

            }
            // duration is a string in the JSON, and text that is not a number throws into the
            // catch. The "#.#" format prints 1.5 as "1.5" and 2.0 as "2".
            double duration = Double.parseDouble(leave.optString("duration"));
            // quantity 2 selects the plural form, 1 the singular one
            int quantity = duration>1 ? 2 : 1;
            String value = activity.getResources().getQuantityString(R.plurals.no_of_days, quantity,decimalFormat.format(duration));
            holder.duration.setText(value) ;
            // last_updated_on is parsed as dd-MM-yyyy HH:mm:ss and shown as a relative time.
            holder.appliedTime.setText(DateFormatter.formatRelative(AppHelper.parseDate(leave.optString("last_updated_on"), "dd-MM-yyyy HH:mm:ss")));
            String leavesType = "";
            // The type is nested, as type.type, and its first letter is upper-cased, so "casual"
            // becomes "Casual".
            leavesType = String.valueOf(leave.optJSONObject("type").optString("type").charAt(0)).toUpperCase() + leave.optJSONObject("type").optString("type").subSequence(1, leave.optJSONObject("type").optString("type").length());
            holder.leaveType.setText(leavesType);
            String bundle = "";
            bundle = String.valueOf(leave.optString("status").charAt(0)).toUpperCase() + leave.optString("status").subSequence(1, leave.optString("status").length());
            // The checks below use equalsIgnoreCase, so the capitalising doesn't affect matching.
            // The label is shown in upper case, so "pending" becomes "PENDING".
            holder.leaveStatus.setText(bundle.toUpperCase());
            if(bundle.equalsIgnoreCase("approved")){
                holder.statusIcon.setColorFilter(statusColors[0]);
            }else if(bundle.equalsIgnoreCase("pending")){
                holder.statusIcon.setColorFilter(statusColors[3]);
            }else if (bundle.equalsIgnoreCase("rejected") || bundle.equalsIgnoreCase("error")){
                holder.statusIcon.setColorFilter(statusColors[1]);
            }else if(bundle.equalsIgnoreCase("canceled") || bundle.equalsIgnoreCase("cancelled")){
                holder.statusIcon.setColorFilter(statusColors[2]);
            }else if (bundle.equalsIgnoreCase("approved-canceled") || bundle.equalsIgnoreCase("withdrawal")){
                holder.statusIcon.setColorFilter(statusColors[4]);
                holder.leaveStatus.setText(R.string.withdrawal);
            }
        }catch (Exception e){
            Log.v("appLog",e.toString());
        }

    }

    @Override
    public void onResult(int position, JSONObject result) {
        boolean isTrue = false;
        List<JSONObject> leaveList = new ArrayList<>();
        for (int i = 0; i < leaves.length(); i++) {
            JSONObject leave = leaves.optJSONObject(i);
            if (leave.optString("_id").equals(result.optString("leave_id"))) {
                if(result.has("status")){
                    AppHelper.putJsonValue(leave,"status",result.optString("status"));
                }
                AppHelper.putJsonValue(leave, "updating", isTrue);
                AppHelper.putJsonValue(leave,"last_updated_on",result.optJSONObject("leave").optString("last_updated_on"));
                AppHelper.putJsonValue(leave, "version", (result.optJSONObject("leave").optInt("version")+1));
                // Matching leaves are changed in place, so the objects in the current array change
                // before the new array is shown.
                leaveList.add(leave);
            } else {
                leaveList.add(leaves.optJSONObject(i));
            }
        }

        JSONArray updatedLeaves = new JSONArray(leaveList);
        // The patched list goes to the fragment to be shown.
        fragment.showAppliedLeaves(updatedLeaves);
        // With a filter on, the stored "UserLeaveInbox" list is patched and saved in place of the
        // shown list. There, version goes up from the stored value, not from the result, and
        // last_updated_on is not copied.
        if(fragment.isFilterApplied()) {
            JSONArray inboxLeaves = DatabaseHelper.getInstance(this.fragment.appContext).getLeaveRequests("UserLeaveInbox");
            for (int i = 0; i < inboxLeaves.length(); i++) {
                JSONObject leave = inboxLeaves.optJSONObject(i);
                if (leave.optString("_id").equals(result.optString("leave_id"))) {
                    if(result.has("status")){
                        AppHelper.putJsonValue(leave,"status",result.optString("status"));
                    }
                    AppHelper.putJsonValue(leave, "updating", isTrue);
                    AppHelper.putJsonValue(leave, "version", leave.optInt("version") + 1);
                    AppHelper.insertJsonAt(inboxLeaves, leave, i);
                }
            }
            fragment.saveAppliedLeaves(inboxLeaves);
        }else{
            fragment.saveAppliedLeaves(updatedLeaves);

        }
    }

}
