/*
 * Binds a paged list of members into rows that show name, designation, location, interest tags, a
 * dial button and a profile picture, and opens a profile screen when a row is tapped. The hosting
 * MemberListActivity supplies the context, the account details and a shared progress bar. While
 * more pages load, setLoadingState remembers the id of the last loaded member. Each bind then
 * shows or hides the progress bar depending on whether its row has that id.
 */
package mobi.calrono.app.MemberDirectory;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.UserProfileActivity;

/**
 * MemberListAdapter sets up layout for Member's list
 */
public class MemberListAdapter extends androidx.paging.PagedListAdapter<MemberListObj, MemberListAdapter.MemberRowViewHolder> {
    /**
     * One item callback shared by every instance, which PagedListAdapter uses to compare page
     * updates.
     */
    private static DiffUtil.ItemCallback<MemberListObj> DIFF_CALLBACK = new MemberListDiffCallback();
    MemberListActivity activity;
    private com.google.gson.Gson gson;
    /**
     * Id of the last loaded member during a "loading" state, and null otherwise; every bind reads
     * it.
     */
    String selectedMemberId;

    public MemberListAdapter(MemberListActivity activity) {
        super(DIFF_CALLBACK);
        this.activity = activity;
        gson = new com.google.gson.Gson();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberRowViewHolder holder, int position) {
        holder.bind(getItem(position));
        // The listener reads the item at the row's current adapter position when tapped.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(activity.getApplicationContext(), UserProfileActivity.class);
            // NO_POSITION means the row is no longer part of the adapter, so the tap is ignored.
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION)
                return;
            // The profile screen receives the member id as "_id" and, when present, the account
            // details as their string form.
            intent.putExtra("_id", ((MemberListObj) getItem(currentPosition)).get_id());
            if (activity.accountDetails != null)
                intent.putExtra("accountDetailsDto", activity.accountDetails.toString());

            activity.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public MemberRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_row_item, parent, false);
        return new MemberRowViewHolder(v);
    }

    /** updates UI according to Adapter's current state */
    public void setLoadingState(String loadingState) {
        // Example: in "loading" with 20 items, the id of item 19 is kept so that row's bind shows
        // the progress bar; if the list is empty or its last slot is still null, no id is kept;
        // any other state string changes nothing but still refreshes the rows.
        switch (loadingState) {
            case "loading" :
                if (getItemCount() > 0 && getItem(getItemCount() - 1) != null)
                    selectedMemberId = getItem(getItemCount() - 1).get_id();
                else
                    selectedMemberId = null;
                break;
            case "loaded" :
                selectedMemberId = null;
                break;
        }

        // A full refresh makes every visible row bind again and work out the progress bar's
        // visibility anew.
        notifyDataSetChanged();
    }


    /** MemberRowViewHolder has layout for one MemberListObj */
    class MemberRowViewHolder extends RecyclerView.ViewHolder {
        View profileLayout;
        TextView nameText, designationText, locationText, defaultText;
        ImageView profileImage, phoneIcon;
        RecyclerView interestsList;
        TagsAdapter interestsAdapter;
        View locationLayout;

        public MemberRowViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            profileLayout = itemView.findViewById(R.id.member_profile);
            designationText = itemView.findViewById(R.id.txt_designation);
            phoneIcon = itemView.findViewById(R.id.img_phone_number);
            interestsList = itemView.findViewById(R.id.rv_interest);
            // Each row owns its own horizontal tag list and TagsAdapter, which are reused across
            // binds.
            interestsList.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), RecyclerView.HORIZONTAL, false));
            interestsAdapter = new TagsAdapter(activity.getApplicationContext());
            interestsList.setHasFixedSize(true);
            interestsList.setAdapter(interestsAdapter);
            locationText = itemView.findViewById(R.id.txt_location);
            locationLayout = itemView.findViewById(R.id.location);
            profileImage = itemView.findViewById(R.id.profilePic);
            defaultText = itemView.findViewById(R.id.defText);
        }

        /** updates UI with data received */
        public void bind(MemberListObj memberData) {
            bindOwner(memberData);
            nameText.setText(memberData.getName());
            designationText.setText(memberData.getDesignations());
            // Empty strings hide the location, the interests and the phone parts; these getters
            // must return empty strings rather than null, since equals and isEmpty are called on
            // the values directly.
            if (memberData.getLocation().equals("")) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationText.setText(memberData.getLocation());
                locationLayout.setVisibility(View.VISIBLE);
            }

            if (!memberData.getInterests().isEmpty()) {
                interestsList.setVisibility(View.VISIBLE);
                List<String> tags = memberData.getInterests();
                // The adapter keeps the model's own list, not a copy.
                interestsAdapter.setTags(tags);
            } else
                interestsList.setVisibility(View.GONE);

            if (memberData.getMobile().equals("")) {
                phoneIcon.setVisibility(View.GONE);
            } else {
                phoneIcon.setVisibility(View.VISIBLE);
                // The listener is attached again on each bind, so it dials the number of the
                // member that this recycled row now shows.
                phoneIcon.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + memberData.getMobile()));
                    // Without CALL_PHONE this tap also asks for it; the dialer opens either way.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Runtime permission requests exist only from Android M on; 178 is the
                        // request code the activity gets back with the result.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            activity.requestPermissions(
                                    new String[]{Manifest.permission.CALL_PHONE}, 178);
                    }
                    activity.startActivity(intent);
                });
            }
            // Shown when this row is the member recorded by setLoadingState, hidden otherwise.
            if (selectedMemberId != null && memberData.get_id().equals(selectedMemberId))
                activity.progressBar.setVisibility(View.VISIBLE);
            else
                activity.progressBar.setVisibility(View.GONE);
        }

        /**
         * Show Profile picture for Owner:
         * just the placeholder pic if none available
         * or thumbnail version of the pic if available
         */
        public void bindOwner(Owner owner) {
            try {
                // The placeholder comes first: a circle tinted with the member's colour plus their
                // initials, replaced when a thumbnail exists.
                profileImage.setImageResource(R.drawable.circle_vector);
                // Color.parseColor throws on a missing or malformed colour, which jumps to the
                // catch and leaves the plain circle without initials.
                profileImage.setColorFilter(Color.parseColor(owner.getPic_color()));
                if (defaultText != null)
                    defaultText.setText(FeedUtils.getInitials(owner.getName()));

                if (!owner.getProfile_pic_thumbnail().equals("")) {
                    // Clearing the tint and the initials keeps them from showing over the loaded
                    // photo.
                    profileImage.setColorFilter(0);
                    if (defaultText != null)
                        defaultText.setText("");

                    ImageLoader.loadTinyThumbnail(owner.getProfile_pic_thumbnail(), profileImage);
                } else {
                    profileImage.setImageResource(R.drawable.circle_vector);
                }
            } catch (Exception e) {
                // Failures are only logged, and the row keeps whatever was set before the
                // exception.
                e.printStackTrace();
            }
        }

    }

}
