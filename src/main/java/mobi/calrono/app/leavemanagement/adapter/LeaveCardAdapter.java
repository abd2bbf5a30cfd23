/*
 * Binds leave cards for the landing screen in a RecyclerView, each showing a profile picture, a
 * name, an optional start date and a half-day icon. The cards hold only ids. User and leave
 * details are looked up by those ids in the LeaveViewModel shared with the hosting
 * LeaveLandingActivity. Cards with a date and cards without use two different row layouts. Tapping
 * a card opens a cancel screen for the signed-in user's own leave, or a manager action screen for
 * anyone else's, after merging or flattening the looked-up JSON.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;
import mobi.calrono.app.leavemanagement.RequestCodes;
import mobi.calrono.app.leavemanagement.model.LeaveCardData;
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel;
import mobi.calrono.app.svasa.R;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

public class LeaveCardAdapter extends RecyclerView.Adapter<LeaveCardViewHolder> {

    LeaveViewModel viewModel;
    LeaveLandingActivity activity;
    public List<LeaveCardData> cards = new ArrayList<>();

    Gson gson = new Gson();

    public LeaveCardAdapter(LeaveLandingActivity activity) {
        this.activity = activity;
        // The view model is scoped to the activity, so this adapter reads the same user and leave
        // data the activity loaded.
        viewModel = ViewModelProviders.of(activity).get(LeaveViewModel.class);
    }

    @Override
    public void onBindViewHolder(LeaveCardViewHolder holder, int position) {

        LeaveCardData card = cards.get(position);
        // This is null when the user id is not in the map. The name is then left blank.
        JSONObject json = viewModel.getJson().optJSONObject(card.getUserId());
        FeedUtils.bindProfilePic(holder.profileImage, json);
        if(card.getDate() != null && holder.dateOfLeave != null){
            holder.dateOfLeave.setText(formatDate(card.getDate()));
            // Only dated cards reach this. The spacer above the date is hidden for the first card
            // and shown for every later one, and it is set both ways because rows are recycled.
            if(position == 0){
                holder.emptySpace.setVisibility(View.GONE);
            }else{
                holder.emptySpace.setVisibility(View.VISIBLE);
            }
        }

        String session = card.getSession();
        // Session values other than first, second or full leave the icon as the recycled row last
        // had it; full clears it with resource 0.
        switch (session){
            case "first":
                if(holder.sessionIcon != null){
                    holder.sessionIcon.setImageResource(R.drawable.ic_firsthalf_moon);
                }
                break;
            case "second":
                if(holder.sessionIcon != null){
                    holder.sessionIcon.setImageResource(R.drawable.ic_secondhalf_moon);
                }
                break;
            case "full" :
                if(holder.sessionIcon != null){
                    holder.sessionIcon.setImageResource(0);
                }
                break;
        }



        if (json != null) {

            // The signed-in user's own card reads You instead of the stored name.
            String name = card.getUserId().equals(activity.getUserId()) ? "You" : json.optString("name");
            holder.name.setText(name);
        } else {
            holder.name.setText("");
        }

        holder.itemView.setOnClickListener(view -> {
            if (NetworkUtils.isNetworkAvailable(view.getContext())) {
                // The card is read from the current list at tap time, using the index this row was
                // bound with.
                String leaveId = cards.get(position).getLeaveId();
                String userId = cards.get(position).getUserId();

                // Leave details come from the live-data map keyed by leave id, and user details
                // from the map keyed by user id; both must exist to go on.
                JSONObject leaveDetails = viewModel.getJsonLiveData().getValue().optJSONObject(leaveId);
                JSONObject userDetails = viewModel.getJson().optJSONObject(userId);

                if (leaveDetails != null && userDetails != null) {
                    Map<String, String> user = gson.fromJson(leaveDetails.toString(), HashMap.class);
                    Map<String, String> leave = gson.fromJson(userDetails.toString(), HashMap.class);
                    // Both objects are turned into maps and merged, so keys from the leave details
                    // overwrite same-named keys from the user details.
                    leave.putAll(user);
                    String leaveJson = gson.toJson(leave);
                    Context context = holder.itemView.getContext();
                    // The user's own leave opens CancelLeaveFragment with the merged JSON. Anyone
                    // else's leave opens ManagerLeaveAction with the flattened details, and its
                    // result comes back to the activity under DATES_REQUEST.
                    if(userId.equals(activity.getUserId())){
                        Bundle bundle = new Bundle();
                        bundle.putString("data",leaveJson);
                        Fragment fragment = new CancelLeaveFragment();
                        fragment.setArguments(bundle);
                        activity.showFragment(fragment, CancelLeaveFragment.class.getName());
                    }else{
                        Intent intent = new Intent(context, ManagerLeaveAction.class);
                        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
                        intent.putExtra("data", buildLeaveDetails(leaveDetails,userDetails).toString());
                        activity.startActivityForResult(intent, RequestCodes.DATES_REQUEST);
                    }

                } else {
                    Toast.makeText(activity.getApplicationContext(), "Leave Doesn't exist", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;

    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        LeaveCardData card = cards.get(position);
        // Cards with a date use the dated layout.
        return card.getDate() == null ? 1 : 2;
    }

    @NonNull
    @Override
    public LeaveCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // View type 2 matches dated cards from getItemViewType; any other value gets the default
        // layout.
        if(viewType == 2)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_date_card_item, parent, false);
        else
             itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_default_card_item, parent, false);
        return new LeaveCardViewHolder(itemView);
    }

    public void setCards(List<LeaveCardData> cards) {
        // The given list is stored as is, so later changes to it show on the next bind; every row
        // is redrawn.
        this.cards = cards;
        notifyDataSetChanged();
    }

    /**
     * Parses startDate as a Joda LocalDate from an ISO date string and compares it with today's
     * local date. Equal gives Today, one day later gives Tomorrow, and anything else, past dates
     * included, is printed as day of month and short month name.
     */
    private String formatDate(String startDate){
        if(LocalDate.now().compareTo(new LocalDate(startDate)) == 0){
            return "Today";
        }else{
            if(LocalDate.now().plusDays(1).compareTo(new LocalDate(startDate)) == 0){
                return "Tomorrow";
            }else{
                DateTimeFormatter pattern = DateTimeFormat.forPattern("d MMM");
                LocalDate  date = new LocalDate(startDate);
                return  date.toString(pattern);
            }
        }
    }

    /**
     * Flattens a leave and its user into the flat key set the manager action screen reads. The
     * nested applied_from and applied_to objects give the from and to dates and sessions, and
     * type.type gives the type. user_id and manager_id are renamed to userId and managerId. It
     * expects the applied_from, applied_to and type objects to be present.
     */
    public JSONObject buildLeaveDetails(JSONObject leaveDetails, JSONObject userJsonData){
        JSONObject params = new JSONObject();
        // Dates are parsed and written back in the same dd-MM-yyyy pattern.
        Date dateFrom = AppHelper.parseDate(leaveDetails.optJSONObject("applied_from").optString("date"),"dd-MM-yyyy");
        Date dateTo = AppHelper.parseDate(leaveDetails.optJSONObject("applied_to").optString("date"),"dd-MM-yyyy");

        AppHelper.putJsonValue(params, "name", userJsonData.optString("name"));
        AppHelper.putJsonValue(params, "_id", leaveDetails.optString("_id"));
        AppHelper.putJsonValue(params, "version", leaveDetails.optString("version"));
        AppHelper.putJsonValue(params, "status", leaveDetails.optString("status"));
        AppHelper.putJsonValue(params, "reject_reason", leaveDetails.optString("reject_reason"));
        AppHelper.putJsonValue(params, "duration", leaveDetails.optString("duration"));
        AppHelper.putJsonValue(params, "type", leaveDetails.optJSONObject("type").optString("type"));
        AppHelper.putJsonValue(params, "from-date", AppHelper.formatDate(dateFrom, "dd-MM-yyyy"));
        AppHelper.putJsonValue(params, "to-date", AppHelper.formatDate(dateTo, "dd-MM-yyyy"));
        AppHelper.putJsonValue(params, "leave_reason", leaveDetails.optString("leave_reason"));
        AppHelper.putJsonValue(params, "to-session", leaveDetails.optJSONObject("applied_to").optString("half"));
        AppHelper.putJsonValue(params, "from-session", leaveDetails.optJSONObject("applied_from").optString("half"));
        AppHelper.putJsonValue(params, "profile_pic_thumbnail", userJsonData.optString("profile_pic_thumbnail"));
        AppHelper.putJsonValue(params, "gender", leaveDetails.optString("gender"));
        AppHelper.putJsonValue(params, "applied_on", leaveDetails.optString("applied_on"));
        AppHelper.putJsonValue(params, "userId", leaveDetails.optString("user_id"));
        // is_reportee defaults to false when absent.
        AppHelper.putJsonValue(params, "is_reportee", Boolean.valueOf(leaveDetails.optBoolean("is_reportee", false)));
        AppHelper.putJsonValue(params, "managerId", leaveDetails.optString("manager_id"));

        return params;
    }
}
