/*
 * Paged RecyclerView list of event users. Each row shows the name, designation, an avatar or
 * colored initials, either the user's RSVP status or a going button, and a waiting-list count. A
 * status picked in showStatusMenu is stored in statusUpdates under the user id and also written
 * onto the item model, then the row is rebound so it shows the pending value. getStatusUpdates
 * turns the pending map into a JSON array of objects holding "_id" and "status".
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.CheckinEventUserModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feed.BaseAppContext;

public class EventUsersAdapter extends PagedListAdapter<CheckinEventUserModel, EventUsersAdapter.BaseViewHolder> {
    /**
     * Shared by every instance; PagedListAdapter uses it to work out item and content changes when
     * a new list is submitted.
     */
    private static DiffUtil.ItemCallback<CheckinEventUserModel> diffCallback = new CheckinEventUserDiffCallback();
    // pending status changes, keyed by user id
    public LinkedHashMap<String, JSONObject> statusUpdates = new LinkedHashMap<>();

    protected EventUsersAdapter() {
        super(diffCallback);
    }

    /**
     * Objects come out in the order each user was first changed. A second pick for the same user
     * replaces the value without moving it, since LinkedHashMap keeps the first insertion order on
     * re-put. An empty map gives an empty array.
     */
    public JSONArray getStatusUpdates() {
        JSONArray result = new JSONArray();
        if (statusUpdates.size() > 0) {
            for (Map.Entry<String, JSONObject> e : statusUpdates.entrySet()) {
                result.put(e.getValue());
            }
        }
        return result;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        CheckinEventUserModel model = getItem(i);
        holder.bind(model, i);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.event_add_users_list, viewGroup, false);
        return new EventUserViewHolder(view);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(CheckinEventUserModel model, int position);
    }

    public class EventUserViewHolder extends BaseViewHolder {
        // The adapter this row belongs to; its listeners reach the adapter's state through it.
        final EventUsersAdapter adapter = EventUsersAdapter.this;

        CircularImageView profilePic;
        LinearLayout statusLayout;
        LinearLayout actionButton;
        TextView nameText, statusText, defaultText, designation, goingButton, waitingListCount;

        @Override
        void bind(CheckinEventUserModel model, int position) {
            Log.i(BaseAppContext.DEFAULT_NAME, "update: ");
            designation.setText(model.getDesignations());
            nameText.setText(model.getName());
            // A non-null, non-empty status shows the action button with its label; otherwise only
            // the going button shows.
            if (model.getEvent_user_status() != null && !model.getEvent_user_status().equals("")) {
                goingButton.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                statusText.setText(FeedUtils.getRsvpLabel(model.getEvent_user_status()));
            } else {
                goingButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
            }
            // For example, a count of 3 is formatted into waiting_list_count. Null or 0 clears the
            // text, which also wipes a value left from an earlier use of this recycled row.
            if (model.getWaiting_list_count() != null && model.getWaiting_list_count() != 0) {
                waitingListCount.setText(itemView.getContext().getString(R.string.waiting_list_count, model.getWaiting_list_count()));
            } else {
                waitingListCount.setText("");
            }
            // Listeners are set again on every bind, so a recycled row acts on its current model
            // and not an earlier one.
            actionButton.setOnClickListener(new CheckinUserClickListener(this, model));
            goingButton.setOnClickListener(new GoingClickListener(this, model));
            if (model.getProfile_pic_thumbnail() != null) {
                // Clearing the tint and the initials removes what an earlier initials row left on
                // this recycled view.
                profilePic.clearColorFilter();
                defaultText.setText("");
                ImageLoader.loadTinyThumbnail(model.getProfile_pic_thumbnail(), profilePic);
            } else {
                String initials = FeedUtils.getInitials(model.getName());
                profilePic.setImageResource(R.drawable.circle_vector);
                // pic_color must be a string Color.parseColor accepts, such as "#RRGGBB";
                // otherwise it throws IllegalArgumentException.
                profilePic.setColorFilter(Color.parseColor(model.getPic_color()));
                defaultText.setText(initials);
            }
        }

        private EventUserViewHolder(View itemView) {
            super(itemView);
            defaultText = itemView.findViewById(R.id.defText);
            profilePic = itemView.findViewById(R.id.profilePic);
            designation = itemView.findViewById(R.id.desig);
            statusLayout = itemView.findViewById(R.id.status);
            nameText = itemView.findViewById(R.id.name);
            statusText = itemView.findViewById(R.id.status_text);
            goingButton = itemView.findViewById(R.id.yesBtn);
            actionButton = itemView.findViewById(R.id.actionBtn);
            waitingListCount = itemView.findViewById(R.id.waitingListCount);
        }
    }

    /**
     * index must be the adapter position of model, so that notifyItemChanged rebinds the right
     * row.
     */
    final void showStatusMenu(View v, CheckinEventUserModel model, int index) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.setOnMenuItemClickListener(item -> {
            String status = null;
            JSONObject statusUpdate = new JSONObject();
            AppHelper.putJsonValue(statusUpdate, "_id", model.get_id());
            // Menu ids map to "going", "maybe" and "ngoing", and the choice replaces any earlier
            // pending update for this user id.
            switch (item.getItemId()) {
                case R.id.going:
                    status = "going";
                    break;
                case R.id.maybe:
                    status = "maybe";
                    break;
                case R.id.notGoing:
                    status = "ngoing";
                    break;
            }
            AppHelper.putJsonValue(statusUpdate, "status", status);
            this.statusUpdates.put(model.get_id(), statusUpdate);
            model.setEvent_user_status(status);
            this.notifyItemChanged(index);
            return true;
        });
        popup.inflate(R.menu.feed_popup_event);
        popup.show();
    }


}
