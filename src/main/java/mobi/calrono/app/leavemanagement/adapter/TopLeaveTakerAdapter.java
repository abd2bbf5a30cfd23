/*
 * Shows the top leave takers from a list of TopLeaveTakerModel objects, capped at three rows, each
 * with name, designation, leave total and profile picture. The list is handed in through setTakers
 * and the hosting activity through setActivity. setActivity must be called before any row is
 * tapped, because opening a profile uses that activity. Tapping a row opens the individual details
 * preview for that user and waits for its result.
 */
package mobi.calrono.app.leavemanagement.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.Activity.LeaveFragmentPreviewActivity;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.TopLeaveTakerModel;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class TopLeaveTakerAdapter extends RecyclerView.Adapter<TopLeaveTakerAdapter.TopLeaveTakerViewHolder> {

    /**
     * Holds the takers shown, in list order; setTakers replaces it.
     */
    List<TopLeaveTakerModel> setActivity = new ArrayList<>();
    private LeaveLandingActivity activity;
    private DecimalFormat format = new DecimalFormat("#.#");
    Gson gson = new Gson();

    public void setActivity(LeaveLandingActivity activity){
        this.activity = activity;
    }

    /**
     * With five takers only the first three are shown, and with two both are; the list order
     * decides who counts as top.
     */
    @Override
    public int getItemCount() {
        // Shows at most the top three leave takers.
        return setActivity.size() == 0 ? 0 : setActivity.size() > 3 ? 3 : setActivity.size();
    }

    @Override
    public void onBindViewHolder(TopLeaveTakerViewHolder holder, int position) {
        TopLeaveTakerModel setActivit = setActivity.get(position);
        holder.bind(setActivit,format);
        // The tap listener captures this row's model, so the profile opened is the one bound here.
        holder.itemView.setOnClickListener(v -> {
            openProfile(setActivit.getUser());
        });
    }

    @Override
    public TopLeaveTakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View dealView = layoutInflater.inflate(R.layout.leave_take_row_item, parent, false);
        return new TopLeaveTakerViewHolder(dealView);
    }

    class TopLeaveTakerViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView designationView;
        TextView leaveTakenView;
        View profileSection;

        public TopLeaveTakerViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_name);
            designationView = itemView.findViewById(R.id.txt_designation);
            leaveTakenView = itemView.findViewById(R.id.txt_leave_taken);
            profileSection = itemView.findViewById(R.id.profileSection);
        }

        public void bind(TopLeaveTakerModel model, DecimalFormat format) {
            String name = model.getUser().getName();
            String designation = model.getUser().getDesignations();
            double leaveTaken = model.getTotalLeave();
            nameView.setText(name);
            designationView.setText(designation);
            // Formatted with the adapter's #.# pattern, so 3.0 shows as 3 and 2.5 as 2.5.
            leaveTakenView.setText(format.format(leaveTaken));
            // The UserProfile is turned back into JSON through Gson because the profile picture
            // binder takes a JSONObject.
            JSONObject json = AppHelper.parseJsonObject(gson.toJson(model.getUser()));
            FeedUtils.bindProfilePic(profileSection,json);
        }

    }

    private void openProfile(UserProfile details){
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Intent intent = new Intent(activity.getApplicationContext(), LeaveFragmentPreviewActivity.class);
            intent.putExtra("user_profile_data", details);
            intent.putExtra("screen", "individual_details");
            // Started for a result with request code 404, which comes back to the landing
            // activity.
            activity.startActivityForResult(intent, 404);

        } else {
            Toast.makeText(activity, R.string.check_internet_conn, Toast.LENGTH_SHORT).show();
        }

    }

    public void setTakers(List<TopLeaveTakerModel> takers){
        // The list must not be null, since getItemCount reads its size; every row is redrawn.
        this.setActivity = takers;
        notifyDataSetChanged();
    }
}
