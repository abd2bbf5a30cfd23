/*
 * Lists users with the leave they have taken, one row per object in a JSON array. Each object
 * holds a user object and an optional total_leave number. Rows show the name, designation,
 * formatted total and profile picture. Tapping a row converts the user object into a UserProfile
 * with Gson and opens the individual details preview, or shows a connection toast when offline.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.DecimalFormat;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.SemiBoldTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeavePreviewAdapter extends RecyclerView.Adapter<LeavePreviewAdapter.LeavePreviewViewHolder> {
    JSONArray items;
    LeaveLandingActivity activity;
    private Gson gson;
    /**
     * At most one decimal, so 2.0 shows as 2 and 1.5 as 1.5.
     */
    private DecimalFormat format = new DecimalFormat("#.#");
    public LeavePreviewAdapter(JSONArray items,LeaveLandingActivity activity) {
        this.items = items;
        this.activity = activity;
        gson = new Gson();
    }

    @Override
    public int getItemCount() {
        // The items array must not be null, as its length is read directly.
        return items.length();
    }

    @Override
    public void onBindViewHolder(LeavePreviewViewHolder holder, int position) {
        JSONObject json = items.optJSONObject(position);
        holder.bind(json, position);
        // The listener closes over this row's JSON object, so a tap opens the profile that was
        // bound here.
        holder.itemView.setOnClickListener(v -> {
            openProfile(json);
        });
    }

    @Override
    public LeavePreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View dealView = layoutInflater.inflate(R.layout.leave_take_preview_row_item, parent, false);
        return new LeavePreviewViewHolder(dealView);
    }

    class LeavePreviewViewHolder extends RecyclerView.ViewHolder {

        private SemiBoldTextView nameView;
        private AutoHideTextView designationView;
        private SemiBoldTextView leaveTakenView;
        private View profileSection;

        public LeavePreviewViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_name);
            designationView = itemView.findViewById(R.id.txt_designation);
            leaveTakenView = itemView.findViewById(R.id.txt_leave_taken);
            profileSection = itemView.findViewById(R.id.profileSection);
        }

        public void bind(JSONObject model, int position) {
            // Each item must carry a user object; designations falls back to an empty string and
            // total_leave to 0 when missing.
            String name = model.optJSONObject("user").optString("name");
            String designation = model.optJSONObject("user").has("designations") ? model.optJSONObject("user").optString("designations") : "";
            double leaveTaken = model.has("total_leave") ? model.optDouble("total_leave") : 0;
            nameView.setText(name);
            designationView.setText(designation);
            leaveTakenView.setText(format.format(leaveTaken));
            // The profile picture is bound from the same user object.
            FeedUtils.bindProfilePic(profileSection, model.optJSONObject("user"));
        }

    }

    private void openProfile(JSONObject json){
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            // Only the user object is passed on, deserialised into UserProfile and sent with
            // screen set to individual_details.
            UserProfile details = gson.fromJson(json.optJSONObject("user").toString(), UserProfile.class);
            Intent intent = new Intent(activity.getApplicationContext(), LeaveFragmentPreviewActivity.class);
            intent.putExtra("user_profile_data", details);
            intent.putExtra("screen", "individual_details");
            activity.startActivity(intent);

        } else {
            Toast.makeText(activity, R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
        }

    }
}
