/*
 * Shows a paged list of owners as checkable rows. Selection lives in selectedIds, a list of owner
 * ids shared by every row: bind reads it to set each checkbox, and each row's click goes to an
 * OwnerCheckListener built from the holder and its model. getSelectedIdsJson wraps the current ids
 * in a JSONArray for sending.
 */
package mobi.calrono.app.feedsV2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import androidx.paging.PagedListAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

public class OwnerListAdapter extends PagedListAdapter<Owner, OwnerListAdapter.OwnerViewHolder> {
    /**
     * Shared by all instances and passed to PagedListAdapter to diff old and new pages of owners.
     */
    private static DiffUtil.ItemCallback<Owner> diffCallback = new OwnerListDiffCallback();
    /**
     * Owner ids currently checked; bind only tests membership with contains, so order does not
     * affect the checkbox.
     */
    public List<String> selectedIds = new ArrayList<>();


    OwnerListAdapter() {
        super(diffCallback);
    }


    @Override
    public void onBindViewHolder(OwnerViewHolder holder, int position) {
        // PagedListAdapter.getItem also lets the paged list load pages near this position.
        holder.bind(getItem(position));

    }
    /**
     * Builds a new JSONArray from the id list on each call.
     */
    public JSONArray getSelectedIdsJson(){
        return new JSONArray(this.selectedIds);
    }
    @Override
    public OwnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_invite_list, parent, false);
        return new OwnerViewHolder(view);
    }


    public class OwnerViewHolder extends RecyclerView.ViewHolder {
        // The adapter this row belongs to; its listeners reach the adapter's state through it.
        final OwnerListAdapter adapter = OwnerListAdapter.this;

        TextView defaultTextView, nameView, designationView;
        CircularImageView picView;
        CheckBox checkBox;

        OwnerViewHolder(View v){
            super(v);

            nameView = v.findViewById(R.id.tvName);
            designationView = v.findViewById(R.id.tvDesig);
            defaultTextView = v.findViewById(R.id.defText);
            picView = v.findViewById(R.id.profilePic);
            checkBox = v.findViewById(R.id.checkBox);
        }
        /**
         * Shows a tinted circle with initials first, then loads the thumbnail over it only when
         * the thumbnail string is non-empty. Any exception is printed; an unparsable color
         * leaves the circle untinted.
         */
        public void bindPicture(Owner model) {
            try {
                picView.setImageResource(R.drawable.circle_vector);
                if (defaultTextView != null)
                    defaultTextView.setText(FeedUtils.getInitials(model.getName()));
                picView.clearColorFilter();
                picView.setColorFilter(Color.parseColor(model.getPic_color()));
                // An empty thumbnail string keeps the initials circle; otherwise the original URL
                // is stored in the view's tag before the thumbnail loads.
                if (!model.getProfile_pic_thumbnail().equals("")) {
                    picView.setTag(model.getProfile_pic_original());


                    OwnerListImageCallback callback = new OwnerListImageCallback(this);
                    ImageLoader.loadTinyThumbnailWithCallback(model.getProfile_pic_thumbnail(),
                            picView, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The checkbox is set both ways because recycled rows keep the previous owner's state. A
         * new click listener replaces the old one on every bind, so it always refers to the
         * current model.
         */
        public void bind(Owner model) {
            nameView.setText(model.getName());
            designationView.setText(model.getDesignations());
            bindPicture(model);
            if (selectedIds.contains(model.get_id())) {
                checkBox.setChecked(true);
            }else{
                checkBox.setChecked(false);
            }
            itemView.setOnClickListener(new OwnerCheckListener(this, model));
        }
    }
}
