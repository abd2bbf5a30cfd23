/*
 * RecyclerView adapter that shows GroupMember suggestions as rows with a name, designations and a
 * profile picture. The owning edit text replaces the items list directly and then calls
 * notifyItemsChanged, which refreshes the view and reports the new count to an optional listener.
 * A tap on a row goes through ItemClickListener to the TagSelectionListener given at construction.
 */
package mobi.calrono.app.feeds.tagview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.GroupMember;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> {
    /**
     * Receives the member chosen from a row; read by ItemClickListener.
     */
    TagSelectionListener listener;
    /**
     * Replaced wholesale rather than edited in place; a null list counts as empty in getItemCount.
     */
    public ArrayList<GroupMember> items;
    /**
     * Set only in popup mode, where the edit text uses the count to show or hide the popup; stays
     * null otherwise.
     */
    public OnCountChangedListener countListener;

    public SuggestionAdapter(ArrayList<GroupMember> items, TagSelectionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Callers must use this rather than notifyDataSetChanged alone so the count listener learns of
     * every change, including a change to zero that hides the popup.
     */
    public void notifyItemsChanged() {
        super.notifyDataSetChanged();
        if (countListener != null)
            countListener.onCountChanged(getItemCount());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {
        // Reads the item through getAdapterPosition for the name, the designations and the profile
        // picture bound from the member's JSON.
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getName());
        holder.subtitleView.setText(items.get(holder.getAdapterPosition()).getDesignations());
        FeedUtils.bindProfilePic(holder.itemView, items.get(holder.getAdapterPosition()).getJson());

        // A fresh listener is attached on each bind; it resolves the position at tap time, so a
        // row that was rebound or moved still reports the right member.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionHolder(LayoutInflater.from(parent.getContext()).inflate(mobi.calrono.app.svasa.R.layout.tagging_tag_item, parent, false));
    }

    /**
     * Caches the row's title, subtitle and avatar views so binding does not search the layout
     * again.
     */
    class SuggestionHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;
        View avatarSection;

        public SuggestionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(mobi.calrono.app.svasa.R.id.leftTopLbl);
            subtitleView = (TextView) itemView.findViewById(mobi.calrono.app.svasa.R.id.leftBottom1LblVal);
            avatarSection = itemView.findViewById(mobi.calrono.app.svasa.R.id.profilePicSection);
        }
    }


    /**
     * Called with the item count after each notifyItemsChanged.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }
}
