/*
 * Shows the users selected for one filter as removable entries with a name and profile picture.
 * update swaps in a list and records which filter it belongs to. Tapping an entry's close button
 * removes that user, writes the shorter list back to the report activity under that filter id, and
 * rebinds all rows. filterId stays null until update is called.
 */
package mobi.calrono.appsv2.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by update and by each removal. A null array shows zero rows.
     */
    JSONArray items;
    AppReportFilterActvity activity;
    String filterId;
    public UserListAdapter(JSONArray items, AppReportFilterActvity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Does not refresh the list, so the caller must notify the adapter after calling it.
     */
    public void update(String filterId, JSONArray items) {
        this.items = items;
        this.filterId = filterId;
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.filter_user_list_item, parent, false);
        return new UserViewHolder(view);
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {
        CircularImageView profilePic;
        ImageView closeButton;
        TextView nameView;
        View profilePicSection;

        public UserViewHolder(View itemView) {
            super(itemView);
            profilePic = itemView.findViewById(R.id.profilePic);
            closeButton = itemView.findViewById(R.id.close);
            nameView = itemView.findViewById(R.id.name);
            profilePicSection = itemView.findViewById(R.id.profilePicSection);
        }

        public void bind(int position) {
            JSONObject json = items.optJSONObject(position);
            if(json != null) {
                nameView.setText(json.optString("name"));
                // The position is stored on the button so the handler removes the row that was
                // tapped.
                closeButton.setTag(position);
                FeedUtils.bindProfilePic(profilePicSection, json);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the tapped user and pushes the remaining list back to the filter screen
                        int button = (Integer) view.getTag();
                        ArrayList<Integer> indices = new ArrayList<>();
                        indices.add(button);
                        // Worked example: with three users, closing row 1 gives indices [1] and
                        // leaves the users from rows 0 and 2, which are then stored under
                        // filterId.
                        items = AppHelper.removeJsonIndices(indices, items);
                        activity.putFilterValues(filterId, items);
                        // A whole-set refresh rebinds the remaining rows, so each close button's
                        // tag becomes its new position.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
