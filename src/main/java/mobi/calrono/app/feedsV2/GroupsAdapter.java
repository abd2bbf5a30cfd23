/*
 * Shows paged groups in a grid and decides what tapping one does, based on the source string given
 * at construction. In select mode it returns the tapped group to the calling activity as a result
 * and finishes. In search mode it opens the groups list for that group. Otherwise it starts
 * observing the group's database row and puts a NewFeedsFragment for the group into the holder
 * container, adding the change to the back stack. Items come from the paging library through
 * getItem, compared with GroupDiffCallback.
 */
package mobi.calrono.app.feedsV2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;

import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.Navigator;

public class GroupsAdapter extends PagedListAdapter<GroupModel, GroupsAdapter.GroupViewHolder> {

    /**
     * Shared by all adapter instances, which works because GroupDiffCallback holds no state.
     */
    private static final DiffUtil.ItemCallback<GroupModel> GROUP_DIFF = new GroupDiffCallback();
    AppCompatActivity activity;
    /**
     * select and search pick special handling; null or any other value leads to the group feed.
     */
    String source;
    /**
     * The row currently observed; only one group is watched at a time, since the old observers are
     * removed before a new one is added.
     */
    LiveData groupLiveData;

    public GroupsAdapter(AppCompatActivity activity, String source) {
        super(GROUP_DIFF);
        this.activity = activity;
        this.source = source;
    }


    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // Each bind sets a fresh click listener, so a recycled holder always reports the group it
        // now shows.
        holder.bind(getItem(position));
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_grid, parent, false);
        return new GroupViewHolder(view);
    }

    private void onGroupClicked(GroupModel group) {
        // source is null-checked first, so a null source falls through to the feed branch.
        if (source!=null && source.equals("select")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("activity", "group");
            resultIntent.putExtra("_id", group.getId());
            // The whole group is serialized to JSON, so the caller gets every field and not only
            // the id.
            resultIntent.putExtra("data", new GsonBuilder().create().toJsonTree(group, GroupModel.class).toString());
            activity.setResult(1, resultIntent);
            activity.finish();
        } else if (source!=null && source.equals("search")) {
            Navigator.openGroupsList(activity, group.getId(), "group_details", group.getName());
        } else {
            //Observe database to update the group name here
            if (groupLiveData != null) {
                // removeObservers clears every observer this activity holds on the old LiveData,
                // so earlier GroupObservers stop updating their groups.
                groupLiveData.removeObservers(activity);
            }
            groupLiveData = CalronoDBTools.getInstance(activity.getApplicationContext()).getPostDao().getGroupLiveData(group.getId());
            // Observation is tied to the activity's lifecycle, so updates stop once it is
            // destroyed.
            groupLiveData.observe(activity, new GroupObserver(this, group));

            //Open the group feed
            NewFeedsFragment fragment = new NewFeedsFragment();
            Bundle args = new Bundle();
            args.putString("_id", group.getId());
            args.putString("type", "group");
            args.putString("name", group.getName());
            args.putBoolean("admin", group.getAdmin());
            fragment.setArguments(args);
            // replace swaps out whatever fragment is in holder, and addToBackStack lets the back
            // button undo that swap.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.holder, fragment, "feed");
            transaction.addToBackStack("feed");
            transaction.commit();
        }
    }

    /**
     * Holds one grid cell's views, looked up once when the holder is created.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        TextView description;
        TextView name;
        ImageView picture;

        public GroupViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_grp_name);
            description = itemView.findViewById(R.id.defText);
            picture = itemView.findViewById(R.id.profilePic);
        }

        public void bind(GroupModel group) {
            name.setText(group.getName());
            // Both a null and an empty thumbnail fall back to the bundled group icon.
            if (group.getProfile_pic_thumbnail() != null && !group.getProfile_pic_thumbnail().equals("")) {
                ImageLoader.loadSmallThumbnail(group.getProfile_pic_thumbnail(), picture);
            } else {
                picture.setImageResource(R.drawable.group_icon);
            }

            itemView.setOnClickListener(view -> GroupsAdapter.this.onGroupClicked(group));
        }
    }
}
