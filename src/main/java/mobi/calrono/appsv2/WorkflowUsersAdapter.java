/*
 * Binds a JSON array of workflow users to rows that show a profile picture, name, designations and
 * action label. Each bound row stores its user object as the view tag and gets a
 * UserItemClickListener. That listener reads the tag back, checks it against status, calls
 * findLinkedPage and asks the activity to open the report view. WorkflowTrailAdapter.bindActions
 * fills the comment layout for each user.
 */
package mobi.calrono.appsv2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUsersAdapter extends RecyclerView.Adapter<WorkflowUsersAdapter.UserViewHolder> {

    JSONArray items;
    LayoutInflater inflater;
    AppActivity activity;
    /**
     * Rows whose actionLbl equals this value, ignoring case, ignore taps. It defaults to
     * "pending".
     */
    String status = "pending";

    public WorkflowUsersAdapter(AppActivity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null items array shows an empty list.
        return this.items == null ? 0 : this.items.length();
    }

    /**
     * Linear search of stages by _id, returning that stage's linked_page or an empty string when
     * none matches. For example, stageId "s2" against [{_id: s1}, {_id: s2, linked_page: p}]
     * returns "p". stages must not be null, and each entry must be an object.
     */
    public String findLinkedPage(String stageId, JSONArray stages) {
        for (int i = 0; i < stages.length(); i++) {
            JSONObject stage = stages.optJSONObject(i);
            if (stage.optString("_id").equals(stageId))
                return stage.optString("linked_page");
        }
        return "";
    }

    @NonNull
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so rows do not get layout params computed against the
        // RecyclerView.
        View itemView = this.inflater.inflate(R.layout.wf_trail_dtl_users_list, null, false);
        return new UserViewHolder(itemView);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        // Lets the click listener reach the enclosing adapter
        final WorkflowUsersAdapter adapter = WorkflowUsersAdapter.this;
        TextView nameView, designationView, actionView;
        View itemView, pictureSection;
        LinearLayout commentLayout;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.name);
            designationView = itemView.findViewById(R.id.desig);
            actionView = itemView.findViewById(R.id.actionName);
            pictureSection = itemView.findViewById(R.id.profilePictureSection);
            commentLayout = itemView.findViewById(R.id.commentLayout);
        }

        public void bind(int position) {
            // items must hold an object at every position counted by getItemCount.
            JSONObject user = items.optJSONObject(position);
            JSONObject userData = user.optJSONObject("user");
            // UserItemClickListener parses this tag's text to recover the user.
            itemView.setTag(user);
            // Without a user object, the picture, name and designation are left as an earlier bind
            // set them on this recycled holder.
            if (userData != null) {
                FeedUtils.bindProfilePic(pictureSection, userData);
                nameView.setText(userData.optString("name"));
                designationView.setText(userData.optString("designations"));
            }
            actionView.setText(user.optString("actionLbl"));
            WorkflowTrailAdapter.bindActions(activity, user, commentLayout, itemView);
            // A new listener is made on each bind and holds this holder; it reaches the adapter
            // through the holder's adapter field.
            itemView.setOnClickListener(new UserItemClickListener(this));
        }
    }
}
