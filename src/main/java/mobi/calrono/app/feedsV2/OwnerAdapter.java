/*
 * Shows a feed's member rows in a paged RecyclerView and handles per-row following and admin
 * actions. Deleted users get a blank row and everyone else a full row, whose bind fills name,
 * picture and admin badge and sets click, long-press and follow listeners. toggleFollow sends a
 * follow request and flips the owner's flag at once. Long presses open a popup handled by
 * OwnerMenuListener, whose server callbacks change the Owner and call notifyDataSetChanged.
 */
package mobi.calrono.app.feedsV2;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONObject;

public class OwnerAdapter extends PagedListAdapter<Owner, OwnerAdapter.BaseViewHolder> {
    /**
     * One diff callback is shared by all adapter instances; it decides which rows change when a
     * new paged list arrives.
     */
    private static DiffUtil.ItemCallback<Owner> DIFF_CALLBACK = new OwnerDiffCallback();
    /**
     * Net follow changes since the adapter was built, counting +1 per follow and -1 per unfollow.
     * Following two users and unfollowing one gives 1.
     */
    private int followCount=0;
    UsersListFragment host;
    FeedActionCallback listener;
    // Layouts indexed by view type
    int[] layoutIds = {R.layout.group_row_item, R.layout.field_hidden, R.layout.feed_footer_loader};
    // For follow button
    int followIcon, followingIcon;
    /**
     * Id of the owner whose row shows the progress section; null shows it on no row.
     */
    String progressOwnerId;
    /**
     * feed.getLink() is compared with each owner's id to find the row of the user sent as user_id
     * in toggleFollow; that row gets no follow button.
     */
    FeedItemData feed;
    MutableLiveData<String> idLiveData = new MutableLiveData<>();
    boolean longPressEnabled;

    protected OwnerAdapter(UsersListFragment host,
                           FeedItemData feed,
                           MutableLiveData<String> idLiveData) {
        super(DIFF_CALLBACK);
        this.idLiveData = idLiveData;
        this.feed = feed;
        followIcon = R.drawable.follow_user_vector;
        followingIcon = R.drawable.following_user_vector;
        this.host = host;
        this.idLiveData.observe(this.host,
                new StatusObserver(this));
    }
    public int getFollowCount(){
        return followCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 selects layoutIds[1] and a DeletedUserViewHolder; 0 selects layoutIds[0] and an
        // OwnerViewHolder.
        return getItem(position).getDeletedUser() ? 1 : 0;
    }

    @Override
    public OwnerAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("___Type in oncreate", "" + viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutIds[viewType], null, false);
        if (viewType == 0) {
            return new OwnerAdapter.OwnerViewHolder(view);
        }
        return new DeletedUserViewHolder(view);
    }

    public void setListener(FeedActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder( OwnerAdapter.BaseViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }
    /**
     * Hides the follow button on the feed.getLink() row; on every other row it shows the following
     * or follow icon from the owner's current flag.
     */
    private void bindFollowIcon(Owner owner, ImageView button) {
        if (feed.getLink().equals(owner.get_id())) {
            button.setVisibility(View.GONE);
        } else {
            if (owner.getFollowing())
                button.setImageResource(followingIcon);
            else {
                button.setImageResource(followIcon);
            }
            button.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sets which menu entries are visible from the feed kind, the owner's admin flag and whether
     * the row is the feed.getLink() user. It then shows the menu, with OwnerMenuListener handling
     * the choice; the long-press listener ignores the false result.
     */
    private  boolean showPopupMenu(View view, Owner owner, FeedItemData feed) {
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.setOnMenuItemClickListener( new OwnerMenuListener(this,feed,owner,view));

        if (feed.getName().equals("channel")) {
            menu.inflate(R.menu.feed_popup_channels);

            // Entry 0 shows only in an unfiltered list and not on the feed.getLink() row.
            if (!this.host.isFiltered && !owner.get_id().equals(feed.getLink())) {
                menu.getMenu().getItem(0).setVisible(true);
            } else {
                menu.getMenu().getItem(0).setVisible(false);
            }

            // For other users, entries 1 and 2 exclude each other: 1 shows for non-admins and 2
            // for admins. On the feed.getLink() row both are hidden.
            if (!owner.get_id().equals(feed.getLink()) && !owner.getAdmin()) {
                menu.getMenu().getItem(1).setVisible(true);
                menu.getMenu().getItem(2).setVisible(false);
            } else if (!owner.get_id().equals(feed.getLink()) && owner.getAdmin()) {
                menu.getMenu().getItem(1).setVisible(false);
                menu.getMenu().getItem(2).setVisible(true);
            } else {
                menu.getMenu().getItem(1).setVisible(false);
                menu.getMenu().getItem(2).setVisible(false);
            }
        } else {
            menu.inflate(R.menu.feed_popup_group);
            // In groups, an admin on the feed.getLink() row loses entries 0 and 1, and an admin
            // elsewhere loses 1 and gains 2. Every other case keeps the menu file's defaults.
            if (owner.get_id().equals(feed.getLink())) {
                if (owner.getAdmin()) {
                    menu.getMenu().getItem(0).setVisible(false);
                    menu.getMenu().getItem(1).setVisible(false);
                }
            } else if (owner.getAdmin()) {
                menu.getMenu().getItem(1).setVisible(false);
                menu.getMenu().getItem(2).setVisible(true);
            }
        }

        menu.show();
        return false;
    }

    /**
     * Sends the follow toggle on the thread pool executor, so it can run alongside other tasks.
     * Local state is updated at once without waiting for the reply, and nothing here redraws the
     * row.
     */
    public void toggleFollow(Context context, Owner owner) {
        JSONObject data = new JSONObject();
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(data,"user_id", feed.getLink());
        AppHelper.putJsonValue(request,"data", data);
        AppHelper.putJsonValue(request,"url", AppConstants.websiteUrl + "feeds/" + feed.getIcon() + "/" + feed.getLink() + "/follow/" + owner.get_id() + "/");
        ServerRequestTask requestTask = new ServerRequestTask(context, 1, this.feed.getIcon());
        JSONObject[] params = new JSONObject[]{request};
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // The count reads the flag before it is flipped, so a followed owner gives -1 and becomes
        // unfollowed.
        this.followCount += owner.getFollowing() ? -1 : 1;
        owner.setFollowing( !owner.getFollowing() );
    }

    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(Owner owner, int position);
    }

    /**
     * Row for deleted users; it keeps the field_hidden layout as inflated and binds no data.
     */
    public class DeletedUserViewHolder extends OwnerAdapter.BaseViewHolder {

        public DeletedUserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind( Owner owner, int position) {

        }
    }

    public class OwnerViewHolder extends OwnerAdapter.BaseViewHolder {
        // The adapter this row belongs to; its listeners reach the adapter's state through it.
        final OwnerAdapter ownerAdapter = OwnerAdapter.this;
        TextView nameView;
        TextView designationView;
        TextView adminView;
        TextView defTextView;
        CircularImageView profilePicView;
        ImageView followButton;
        View progressSection;

        public OwnerViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            designationView = itemView.findViewById(R.id.desig);
            adminView = itemView.findViewById(R.id.admin);
            defTextView = itemView.findViewById(R.id.defText);
            profilePicView =  itemView.findViewById(R.id.profilePic);
            followButton =  itemView.findViewById(R.id.followBtn);
            progressSection = itemView.findViewById(R.id.progressSection);
            progressSection.setVisibility(View.GONE);

        }

        @Override
        public void bind(Owner owner, int position) {
                // A null item, such as a paging placeholder, leaves the row and its old listeners
                // as they were.
                if (owner == null)
                    return;
                nameView.setText(owner.getName());
                designationView.setText(owner.getDesignations());

                bindProfilePic(owner);
                bindFollowIcon(owner, followButton);
                // Listeners are created on each bind so they hold the owner now shown, not one
                // from an earlier use of the recycled row.
                itemView.setOnClickListener(new OwnerClickListener(this,owner));
                if (owner.getAdmin()) {
                    adminView.setVisibility(View.VISIBLE);
                } else {
                    adminView.setVisibility(View.GONE);
                }
                if (progressOwnerId != null && owner.get_id().equals(progressOwnerId)) {
                    progressSection.setVisibility(View.VISIBLE);
                } else {
                    progressSection.setVisibility(View.GONE);
                }
                // Returns true whether or not a menu is shown, so a long press is always consumed
                // and no click follows it. The menu appears only when long presses are enabled and
                // the feed is a group or channel.
                itemView.setOnLongClickListener((View view) -> {
                            if (longPressEnabled &&
                                    feed.getName() != null &&
                                    (feed.getName().equals("group") || feed.getName().equals("channel"))) {
                                showPopupMenu(view, owner, feed);
                            }
                            return true;
                        });
                followButton.setOnClickListener(new OwnerActionClickListener(this,owner));
            }
        /**
         * Draws a tinted circle with the owner's initials first. For a non-empty thumbnail URL it
         * then tags the view with the original picture URL and loads the thumbnail with
         * ImageLoadCallback.
         */
        public void bindProfilePic( Owner owner){
            try {
                profilePicView.setImageResource(R.drawable.circle_vector);

                if (owner.getPic_color() != null)
                    profilePicView.setColorFilter(Color.parseColor(owner.getPic_color()));

                if(defTextView != null)
                    defTextView.setText(FeedUtils.getInitials(owner.getName()));

                if (!owner.getProfile_pic_thumbnail().equals("")) {
                    profilePicView.setTag(owner.getProfile_pic_original());

                    ImageLoadCallback callback = new ImageLoadCallback(this);

                    ImageLoader.loadTinyThumbnailWithCallback(owner.getProfile_pic_thumbnail(), profilePicView, callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
