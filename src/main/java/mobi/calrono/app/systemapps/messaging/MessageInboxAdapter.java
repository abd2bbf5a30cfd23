/*
 * Binds a list of conversation JSON objects to inbox rows in a RecyclerView and keeps a stored
 * total of unread messages for the account. The list can be replaced whole through
 * setConversations, which redraws, or edited in place through getConversations, insertConversation
 * and removeConversation, which do not notify, so callers must refresh afterwards. Tapping a row
 * zeroes that conversation's unread count, saves the new total and opens DetailedConversation for
 * a result with request code 121. Each row is drawn in a read or unread style chosen from its
 * conversation's unread field.
 */
package mobi.calrono.app.systemapps.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.appsv2.theme.TitleTheme;

import org.json.JSONObject;

public class MessageInboxAdapter extends RecyclerView.Adapter<MessageInboxAdapter.MessageViewHolder> {
    private Context context;
    /**
     * Background for rows with a positive unread count; readBackground below is used for all
     * others.
     */
    private int unreadBackground = R.drawable.unread_report_click;
    private int readBackground = R.drawable.msg_item_click_effect;
    /**
     * Backing list, and the same instance getConversations returns, so edits made through that
     * reference change what the adapter shows.
     */
    private ArrayList<JSONObject> conversations = new ArrayList<>();
    private JSONObject accountDetails;
    private String accountId;

    MessageInboxAdapter(Context context, JSONObject accountDetails) {
        this.context = context;
        this.accountDetails = accountDetails;
        this.accountId = this.accountDetails.optString("accountId");
    }

    /**
     * Sums the unread field of every conversation, counting a missing one as 0, and saves the
     * total under the account id; for example counts of 2, absent and 3 store 5.
     */
    void updateTotalUnread() {
        int totalUnread = 0;
        String key = "unread";
        int i = 0;
        while (i < this.conversations.size()) {
            totalUnread += this.conversations.get(i).optInt(key, 0);
            i++;
        }

        AppHelper.putMessagePreferenceInt(context, "total_unread_count_shared_preference",
                totalUnread, this.accountDetails.optString("accountId"));
    }

    /**
     * Does not notify the adapter, so the caller must redraw the list after removing.
     */
    void removeConversation(int index) {
        conversations.remove(index);
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    ArrayList<JSONObject> getConversations() {
        return conversations;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.msg_inbox_item, parent, false);
        MessageViewHolder holder = new MessageViewHolder(root, context);

        holder.itemView.setOnClickListener(view -> {
            // The position is read when the click happens, not at bind time, so the tapped
            // conversation is still found after rows have moved.
            JSONObject conversation = conversations.get(holder.getAdapterPosition());
            JSONObject user = conversation.optJSONObject("user");
            String conversationId = conversation.optString("_id");

            // Clearing the count before opening the thread makes the row's read style and the
            // stored total reflect the visit at once.
            AppHelper.putJsonValue(conversation, "unread", Integer.valueOf(0));
            MessageInboxAdapter.this.notifyItemChanged(holder.getAdapterPosition());
            updateTotalUnread();

            Intent detailedConversation = new Intent(context, DetailedConversation.class);
            detailedConversation.putExtra("accountDetailsDto", accountDetails.toString());
            detailedConversation.putExtra("user", user.toString());
            detailedConversation.putExtra("conversation_id", conversationId);
            detailedConversation.putExtra("conversation_page_entry_point",
                    "entry_point_inbox");

            // The account id is passed only when it is non-empty.
            if (accountId != null && !accountId.equals("")) {
                detailedConversation.putExtra("accountId", accountId);
            }

            ((Activity) context).startActivityForResult(detailedConversation, 121);
            ActivityTransitions.pushFromRightIfActivity(context);

        });

        return holder;
    }

    JSONObject getConversation(int index) {
        return conversations.get(index);
    }

    // Always inserts at the top; the index is not used.
    void insertConversation(int index, JSONObject conversation) {
        // Like removeConversation this does not notify; mergeConversation in the fragment
        // refreshes the list right after calling it.
        conversations.add(0, conversation);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        JSONObject conversation = conversations.get(position);
        Log.d("ITEM", conversation.toString());

        JSONObject user = conversation.optJSONObject("user");
        JSONObject message = conversation.optJSONObject("message");
        // A missing unread field counts as 0, so that row is drawn as read.
        int unreadCount = conversation.optInt("unread", 0);

        // Zero or negative counts hide the badge and icon and use the read background; a positive
        // count is shown as its number.
        if (unreadCount <= 0) {
            holder.itemView.setBackgroundResource(readBackground);
            holder.unreadCount.setVisibility(View.GONE);
            holder.unreadIcon.setVisibility(View.GONE);
            holder.setReadStyle();
        } else {
            holder.itemView.setBackgroundResource(unreadBackground);
            holder.unreadCount.setText(String.valueOf(unreadCount));
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadIcon.setVisibility(View.VISIBLE);
            holder.setUnreadStyle();
        }

        holder.userName.setText(user.optString("name"));

        // An empty or missing text is shown as the word "image".
        if (message.optString("text").equals("")) {
            holder.latestMessage.setText("image");
        } else {
            holder.latestMessage.setText(message.optString("text"));
        }

        String date = message.optString("at");
        String lastMessageId = "_id";

        if (!message.has(lastMessageId)) {
            lastMessageId = "message_ids";
            message.has(lastMessageId);
        }

        // The server date is reformatted to day-month-year time and then parsed back with the same
        // pattern so it can be shown as a relative time; if parsing fails, the reformatted string
        // is shown as it is.
        String simpleDate = ServerDateUtils.reformatDateString(date, "dd-MM-yyyy HH:mm:ss");
        String formattedDate;
        if (simpleDate != null) {
            try {
                Date res = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(simpleDate);
                formattedDate = DateFormatter.formatRelative(res, true);
            } catch (ParseException e) {
                e.printStackTrace();
                formattedDate = simpleDate;
            }

        } else {
            // simpleDate is null on this branch, so the time text is set to null.
            formattedDate = simpleDate;
        }

        holder.time.setText(formattedDate);

        // The profile picture is bound at 50 dp converted to pixels for this context.
        FeedUtils.bindProfilePicSized(holder.profilePic, user, AppHelper.dpToPx(50, context));
        // Tapping the picture passes this row's user to AppHelper.syncCurrentAccount rather than
        // opening the conversation.
        holder.profilePic.setOnClickListener(v -> AppHelper.syncCurrentAccount(context, user));
    }

    /**
     * Copies the given items into the backing list rather than keeping the caller's list, so later
     * changes to that list do not reach the adapter; then redraws every row.
     */
    void setConversations(List<JSONObject> conversations) {
        this.conversations.clear();
        this.conversations.addAll(conversations);

        int size = this.conversations.size();
        Log.d("TAG", "" + size);

        notifyDataSetChanged();
    }

    /**
     * Looks up a row's views once and styles their fonts and colors from a TitleTheme built from
     * the given context.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView time;
        TextView latestMessage;
        TextView unreadCount;
        LinearLayout profilePic;
        View unreadIcon;

        private TitleTheme style;

        /**
         * This field shadows RecyclerView.ViewHolder's own itemView; the constructor sets both to
         * the same view.
         */
        View itemView;

        MessageViewHolder(View itemView, Context context) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            time = (TextView) itemView.findViewById(R.id.msg_time);
            latestMessage = (TextView) itemView.findViewById(R.id.latest_msg);
            unreadCount = (TextView) itemView.findViewById(R.id.unread_count);
            profilePic = (LinearLayout) itemView.findViewById(R.id.user_profile_pic);
            unreadIcon = itemView.findViewById(R.id.unread_icon);

            style = new TitleTheme(context);

            this.itemView = itemView;

            applyTypefaces();
            applyTextColors();
        }

        private void applyTextColors() {
            userName.setTextColor(style.primaryColor);
            time.setTextColor(style.subtitleColor);
            latestMessage.setTextColor(style.subtitleColor);
        }

        private void applyTypefaces() {
            userName.setTypeface(style.settings.getTitleTypeface());
            latestMessage.setTypeface(style.settings.getBodyTypeface());
            time.setTypeface(style.settings.getBodyTypeface());
            unreadCount.setTypeface(style.settings.getTitleTypeface());
        }

        /**
         * Only the time text changes between the read and unread styles; the name and message keep
         * what the constructor applied.
         */
        void setReadStyle() {
            time.setTypeface(style.settings.getBodyTypeface());
            time.setTextColor(style.subtitleColor);
        }

        /**
         * The highlight typeface and title color mark the time of a conversation that still has
         * unread messages.
         */
        void setUnreadStyle() {
            time.setTypeface(style.settings.getHighlightTypeface());
            time.setTextColor(style.titleColor);
        }
    }
}
