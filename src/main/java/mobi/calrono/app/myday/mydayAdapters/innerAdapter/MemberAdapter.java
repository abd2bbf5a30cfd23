/*
 * Fills a list of member rows and handles their actions. Each row shows a photo, name, role and
 * follow toggle, then, by feed type, either call and WhatsApp buttons or a wish box with a send
 * button. setUsers supplies both the list and the feed type and must run before any bind, since
 * binding calls equals on the feed type. The list is shared with MemberWishTextWatcher, which
 * copies typed wishes into the model at the holder's position; binding writes them back, so text
 * follows the member across recycling. A follow tap flips the flag locally, posts a follow request
 * and redraws every row.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.feedsV2.models.UserDetailsModel;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.myday.utils.InitialsImageLoader;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.UserProfileActivity;

import org.json.JSONObject;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {
    Context context;
    /**
     * Replaced wholesale by setUsers; MemberWishTextWatcher reads it by adapter position.
     */
    List<UserDetailsModel> users = new ArrayList<>();
    private String feedType;
    /**
     * Consulted during binding to set the row tag "wished" for members listed here.
     */
    final Set<String> wishedIds = new HashSet<>();
    JSONObject account;
    public MemberAdapter(Context context, JSONObject account) {
        this.context = context;
        this.account = account;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_member_layout, parent, false);
        return new MemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
        UserDetailsModel userDetailsModel = users.get(position);
        // The "wished" marker follows the member, so a recycled row does not inherit it.
        holder.itemView.setTag(wishedIds.contains(userDetailsModel.get_id()) ? "wished" : null);


        InitialsImageLoader.loadCircleFillProvidesInitials(holder.photoView, userDetailsModel.getProfile_pic_thumbnail(), userDetailsModel.getName(), userDetailsModel.getPic_color());
        holder.nameView.setText(userDetailsModel.getName());
        holder.roleView.setText(userDetailsModel.getDesignations());
        holder.wishText.setHint(userDetailsModel.getMessage());
        // A null following flag counts as not following.
        if (userDetailsModel.getFollowing() != null && userDetailsModel.getFollowing()) {
            holder.followButton.setText("Following");
        } else {
            holder.followButton.setText("Follow");
        }


        // Text is always set, even to empty, so a recycled row never shows another member's wish.
        // This setText fires MemberWishTextWatcher, which writes the same value back into the model.
        if (users.get(position).getTestEntered() != null && users.get(position).getTestEntered().length() > 0) {

            holder.wishText.setText(userDetailsModel.getTestEntered());

        } else {
            holder.wishText.setText("");
        }

        // Social feeds hide the wish box and show the call and WhatsApp buttons. Other feeds hide
        // those two buttons and choose between the wish box and the sent marker from the row tag.
        if (feedType.equals("social")) {
            holder.sendMessageSection.setVisibility(View.GONE);

            holder.callButton.setVisibility(View.VISIBLE);
            holder.whatsappButton.setVisibility(View.VISIBLE);

        } else {
            holder.sendMessageSection.setVisibility(View.VISIBLE);
            holder.callButton.setVisibility(View.GONE);
            holder.whatsappButton.setVisibility(View.GONE);

            // The tag was set at the top of this bind, so it reflects wishedIds for the current
            // member.
            if (holder.itemView.getTag() != null && holder.itemView.getTag().equals("wished")) {
                holder.sendMessageSection.setVisibility(View.GONE);
                holder.wishSentView.setVisibility(View.VISIBLE);
            } else {
                holder.sendMessageSection.setVisibility(View.VISIBLE);
                holder.wishSentView.setVisibility(View.GONE);
            }
        }

        // Listeners are recreated on each bind so they capture the member now shown in this row.
        holder.callButton.setOnClickListener(new UserCallListener(this, userDetailsModel));
        holder.whatsappButton.setOnClickListener(new UserWhatsappListener(this, userDetailsModel));
        holder.followButton.setOnClickListener(view -> {
            Log.i("tag", "ChannelViewHolderInner: ");
            // Toggle rule: null becomes true, true becomes false, and false becomes true.
            if (userDetailsModel.getFollowing() == null) {
                userDetailsModel.setFollowing(true);
            } else {
                userDetailsModel.setFollowing(!userDetailsModel.getFollowing());
            }


            // The request body is {"data": {"user_id": <account userId>}, "url": ...}; user_id is
            // the signed-in account's id, not the member's.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonData = new JSONObject();
            AppHelper.putJsonValue(jsonObject, "user_id", account.optString("userId"));
            AppHelper.putJsonValue(jsonData, "data", jsonObject);
            // For account a1, user u1 and member m1, the URL is websiteUrl followed by
            // feeds/a1/u1/follow/m1/.
            AppHelper.putJsonValue(jsonData, "url", AppConstants.websiteUrl + "feeds" + "/" + account.optString("accountId") + "/" + account.optString("userId") + "/" + "follow" + "/" + userDetailsModel.get_id() + "/");
            ServerRequestTask serverRequestTask = new ServerRequestTask(context, 1, account.optString("accountId"));
            serverRequestTask.execute(jsonData);
            // Redraws all rows so the follow button shows the locally flipped flag.
            notifyDataSetChanged();
        });
        // The send listener receives the holder and the bind-time position.
        holder.sendButton.setOnClickListener(new NewMemberWishListener(this, holder, position));
        // Tapping the row opens the member's profile; the account JSON is attached only when an
        // account was given.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("_id", userDetailsModel.get_id());
            if (account != null) {
                intent.putExtra("accountDetailsDto", account.toString());
            }
            context.startActivity(intent);
        });


    }

    @Override
    public int getItemCount() {
        // A null list, as setUsers would store if given null, counts as empty.
        return users == null ? 0 : users.size();
    }

    /**
     * Does not notify the adapter, so rows refresh only on a later notify call.
     */
    public void setUsers(List<UserDetailsModel> users, String feedType) {
        this.feedType = feedType;

        this.users = users;

    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, roleView, wishSentView;
        ImageView photoView;

         EditText wishText;
         ImageView sendButton;
         LinearLayout sendMessageSection;

           Button followButton;



        ImageView callButton, whatsappButton;

        public MemberViewHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.new_member_name_textView);
            roleView = v.findViewById(R.id.new_member_role_textView);
            wishSentView = v.findViewById(R.id.wish_sent_textView);
            photoView = v.findViewById(R.id.new_member_imageView);

            wishText = v.findViewById(R.id.wish_text_view);
            sendButton = v.findViewById(R.id.wish_send_button);
            sendMessageSection = v.findViewById(R.id.sendMessageSection);
            followButton = v.findViewById(R.id.new_member_follow_button);

            whatsappButton = v.findViewById(R.id.whatsup);
            callButton = v.findViewById(R.id.call);
            // The watcher is added once per holder at creation. As holders are recycled, the same
            // watcher writes into whichever member the holder is bound to at that moment.
            wishText.addTextChangedListener(new MemberWishTextWatcher(this, MemberAdapter.this));
        }
    }
}
