/*
 * Drives a RecyclerView of chat messages held as JSONObjects, with a sticky date header per
 * position read from DetailedConversation.dateHeaders. getItemViewType maps each message to an
 * index into layoutIds; onCreateViewHolder inflates that layout and picks the matching holder,
 * whose bind fills in text, time, image or link card. selectMessage turns selection mode on and
 * adds a message; after that, toggleSelection adds or removes messages and ends the mode once none
 * remain. Both rebuild the whole list and update the activity's copy menu item. addImageUrls keeps
 * a separate list of image URLs in display order for the full-screen viewer.
 */
package mobi.calrono.app.systemapps.messaging;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.calrono.app.LinkPreviewCard;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for a conversation's messages and their sticky date headers. The view type is chosen per
 * message. Selection mode gathers copy text keyed by message "_id", or by object identity if unsent.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.MessageHolder> implements app.stickyheader.HeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the constructor, not copied; rows are read by position, so any change
     * to it needs a notify call to be shown.
     */
    ArrayList<JSONObject> messages;
    DetailedConversation conversation;
    /**
     * First image URL of each "image" message, filled by addImageUrls; ImageClickListener finds
     * the tapped URL here to choose the viewer's start position.
     */
    ArrayList<String> imageUrls;
    /**
     * Maps message "_id" (object identity if unsent) to its copy line. A message counts as selected while its key is present.
     */
    HashMap<String, String> copiedTexts = new HashMap<>();
    /**
     * True from selectMessage until toggleSelection empties copiedTexts; while true, taps on
     * images act as item clicks instead of opening the viewer.
     */
    boolean selecting = false;
    /**
     * otherUser is reloaded from DataCache in every onCreateViewHolder and is null before the
     * first holder is created; it names the sender of messages not from the conversation author.
     */
    private JSONObject otherUser,
            currentUser;
    /**
     * Last message passed to getItemType. getImageViewType reads the sender from here, which
     * matches its argument because getItemType sets it first.
     */
    private JSONObject currentMessage = new JSONObject();
    /**
     * Each index is a view type returned by getItemType: 0 to 7 alternate own and others' layouts,
     * and 8 is the top item.
     */
    private int[] layoutIds = {
            R.layout.msgs_txt_own,           // 0
            R.layout.msgs_txt_others,        // 1
            R.layout.msgs_image_own,         // 2
            R.layout.msgs_image_others,      // 3
            R.layout.msgs_image_with_text_own,   // 4
            R.layout.msgs_image_with_text_others, // 5
            R.layout.msgs_link_card_own,      // 6
            R.layout.msgs_link_card_others,   // 7
            R.layout.msgs_top_item           // 8
    };

    ConversationAdapter(ArrayList<JSONObject> messageList, DetailedConversation detailedConversation, JSONObject currentUser) {
        this.messages = messageList;
        this.conversation = detailedConversation;
        this.imageUrls = new ArrayList<String>();
        this.currentUser = currentUser;
    }

    /**
     * Default holder, used for types 0 and 1: plain text plus its time.
     */
    private class TextMessageHolder extends MessageHolder {
        private int index = -1;
        private boolean flag = false;

        TextMessageHolder(View view) {
            super(view);

        }

        @Override
        public void bind(JSONObject message, int index) {
            super.bind(message, index);
            textMsg.setText(message.optString("text"));


            bindTime(message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(messages.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Sent messages use their server "_id". Unsent ones get "local_" plus the identity hash, so
     * the key follows that exact JSONObject instance, and a selection is lost if the list swaps in
     * a new object for the same message.
     */
    private String selectionKey(JSONObject message) {
        return message.has("_id") ? message.optString("_id") : "local_" + System.identityHashCode(message);
    }

    /**
     * Called only for "image" messages. Own versus others is decided by comparing "from" with the
     * current user's userId, and a non-empty text picks the image-with-text layout. Example:
     * someone else's image with text "hi" gives 5, and the same image without text gives 3.
     */
    private int getTextViewType(JSONObject msg) {
        if (msg.optString("from").equals(currentUser.optString("userId"))) {
            if (!msg.optString("text").equals(""))
                return 4;
            else
                return 2;
        } else {
            if (!msg.optString("text").equals(""))
                return 5;
            else
                return 3;
        }
    }

    /**
     * Called for every non-image type. Messages carrying URL metadata become link cards (6 or 7);
     * all others become plain text (0 or 1).
     */
    private int getImageViewType(JSONObject msgOut) {
        if (msgOut.has(AppConstants.urlMetadataKey)) {
            if (currentMessage.optString("from").equals(currentUser.optString("userId"))) {
                return 6; // Own Link Card View
            } else {
                return 7; // Others Link Card View
            }
        } else {
            if (currentMessage.optString("from").equals(currentUser.optString("userId"))) {
                return 0; // Own Text View
            } else {
                return 1; // Others Text View
            }
        }
    }

    /**
     * Always adds or overwrites the entry for this message; it never removes one. The copy line
     * has the form "[ sender - time ]: body".
     */
    final void selectMessage(JSONObject message) {

        selecting = true;

        String messageID = selectionKey(message);

        // The sender is the author's "name" when "from" matches the author's _id, otherwise the
        // cached other user's first and last name.
        String authorID = this.conversation.authorUser.optString("_id");
        String from = null;

        if (message.optString("from").equals(authorID)) {
            from = this.conversation.authorUser.optString("name");
        } else if (otherUser != null)
            from = otherUser.optString("firstName", "") + " " + otherUser.optString("lastName", "");
        String timeStamp = message.optString("at");

        String formattedDate;
        // Messages with "_id" carry a server timestamp read by ServerDateUtils. Others use the local
        // "dd-MM-yyyy HH:mm:ss" form.
        if (message.has("_id"))
            formattedDate = ServerDateUtils.reformatDateString(timeStamp, "dd MMM, hh:mm a");
        else
            formattedDate = AppHelper.reformatDate(timeStamp, "dd-MM-yyyy HH:mm:ss", "dd MMM, hh:mm a");
        // Lowercasing turns the AM/PM marker into "am"/"pm", so a time shown as 02:07 PM is copied
        // as 02:07 pm.
        if (formattedDate != null) formattedDate = formattedDate.toLowerCase();
        String wholeBody = "[ " + from + " - " + formattedDate + " ]: ";
        // Any message with at least one image copies the image_block string instead of its text,
        // even when it has a caption.
        if (message.optJSONArray("images") != null && message.optJSONArray("images").length() > 0) {
            wholeBody += conversation.getString(R.string.image_block);
        } else {
            wholeBody += message.optString("text");
        }
        copiedTexts.put(messageID, wholeBody);
        // Redraws every row so the selection highlight in onBindViewHolder is applied.
        notifyDataSetChanged();
        conversation.copyMenuItem.setVisible(true);

    }

    @Override
    public MessageHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The view type is used directly as an index into layoutIds, so it must stay within 0 to
        // 8.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutIds[viewType], null);
        MessageHolder holder;
        // Types 0 and 1 have no case of their own and fall to the default text holder.
        switch (viewType) {
            case 2:
                holder = new OwnImageHolder(view);
                break;
            case 3:
                holder = new OthersImageHolder(view);
                break;
            case 4:
                holder = new OwnImageWithTextHolder(view);
                break;
            case 5:
                holder = new OtherImageWithTextHolder(view);
                break;
            case 6:
                holder = new OwnLinkCardHolder(view);
                break;
            case 7:
                holder = new OtherLinkCardHolder(view);
                break;
            case 8: {
                holder = new TopItemHolder(view);
                break;
            }


            default:
                holder = new TextMessageHolder(view);
                break;
        }
        // Refreshed on every holder creation from the cache entry keyed by the current user's
        // accountId.
        otherUser = DataCache.getJsonObject(parent.getContext(), "userDetails_" + currentUser.optString("accountId"));
        // Stores the holder on the view under R.id.viewSection and attaches the shared click and
        // long-click listeners, which receive only the view.
        view.setTag(R.id.viewSection, holder);
        view.setOnClickListener(itemClickListener);
        view.setOnLongClickListener(itemLongClickListener);
        return holder;

    }

    /**
     * Top items return 8 before the type is checked. Type "image" goes to getTextViewType; any
     * other type, including a missing one, goes to getImageViewType. Example: a text message with
     * URL metadata from the current user gives 6.
     */
    private int getItemType(JSONObject outMsg) {
        currentMessage = outMsg;
        if (outMsg.optBoolean("isTopItem")) {
            return 8;
        }
        String type = outMsg.optString("type");
        int c = -1;
        switch (type) {
            case "image": {
                c = 0;
                break;
            }
        }
        switch (c) {
            case 0: {
                return getTextViewType(outMsg);
            }
            default: {
                return getImageViewType(outMsg);
            }
        }
    }

    /**
     * Both listeners are created once per adapter and shared by every row.
     */
    View.OnClickListener itemClickListener = new MessageItemClickListener(this);

    View.OnLongClickListener itemLongClickListener = new MessageLongClickListener(this);

    /**
     * Ignores top items and does nothing unless selection mode is on. A selected message is
     * removed; an unselected one gets the same copy line that selectMessage builds.
     */
    void toggleSelection(int position) {

        JSONObject message = messages.get(position);
        if (message.optBoolean("isTopItem")) {
            return;
        }

        if (!selecting)
            return;


        String messageID = selectionKey(message);
        if (copiedTexts.containsKey(messageID)) {
            copiedTexts.remove(messageID);
        } else {
            String authorID = this.conversation.authorUser.optString("_id");
            String from = null;

            if (message.optString("from").equals(authorID)) {
                from = this.conversation.authorUser.optString("name");
            } else if (otherUser != null)
                from = otherUser.optString("firstName", "") + " " + otherUser.optString("lastName", "");
            String timeStamp = message.optString("at");

            String formattedDate;
            if (message.has("_id"))
                formattedDate = ServerDateUtils.reformatDateString(timeStamp, "dd MMM, hh:mm a");
            else
                formattedDate = AppHelper.reformatDate(timeStamp, "dd-MM-yyyy HH:mm:ss", "dd MMM, hh:mm a");
            if (formattedDate != null) formattedDate = formattedDate.toLowerCase();
            String wholeBody = "[ " + from + " - " + formattedDate + " ]: ";
            if (message.optJSONArray("images") != null && message.optJSONArray("images").length() > 0) {
                wholeBody += conversation.getString(R.string.image_block);
            } else {
                wholeBody += message.optString("text");
            }
            copiedTexts.put(messageID, wholeBody);
        }
        // Removing the last selected message ends selection mode, and the copy menu item is hidden
        // along with it.
        if (copiedTexts.size() == 0) selecting = false;
        notifyDataSetChanged();
        conversation.copyMenuItem.setVisible(copiedTexts.size() != 0);

    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        JSONObject msg = messages.get(position);
        holder.bind(msg, position);
        String messageID = selectionKey(msg);
        // Highlights rows whose key is in copiedTexts; every other row is reset to transparent,
        // since holders are reused.
        if (copiedTexts.containsKey(messageID)) {

            holder.selectedContainer.setBackgroundColor(ContextCompat.getColor(conversation, R.color.ownMessageWrapper));

        } else {
            holder.selectedContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // Sticky header id for the given position
    @Override
    public long getItemId(int position) {
        // Rows with equal timeMillis share an id. A position past the end of dateHeaders prints
        // the exception and returns 0.
        try {
            return DetailedConversation.dateHeaders.get(position).timeMillis;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Creates the sticky header view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_conversation_sticky_header_layout, parent, false);
        return new StickyHeaderHolder(this, view);
    }

    // Binds the sticky header text
    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int position) {
        // The sticky header layout's root view is cast to RelativeLayout.
        RelativeLayout view = (RelativeLayout) viewHolder.itemView;
        TextView txt = view.findViewById(R.id.header_text);
        txt.setTypeface(conversation.themeConfig.fonts.getBodyTypeface());
        txt.setText(DetailedConversation.dateHeaders.get(position).label);
    }

    /**
     * Only "image" messages add a URL, and only their first image. "new" appends each URL; any
     * other type inserts each at index 0, which reverses the batch: fetching [a, b] gives [b, a,
     * ...].
     */
    void addImageUrls(String type, JSONArray fetchedMessages) {
        for (int i = 0; i < fetchedMessages.length(); i++) {
            if (fetchedMessages.optJSONObject(i).optString("type").equals("image")) {
                if (type.equals("new"))
                    this.imageUrls.add(fetchedMessages.optJSONObject(i).optJSONArray("images").optString(0));
                else
                    this.imageUrls.add(0, fetchedMessages.optJSONObject(i).optJSONArray("images").optString(0));
            }
        }
    }

    /**
     * Shared by types 2 to 5. Its subclasses only set corner radii and attach the image tap
     * listener.
     */
    class ImageHolder extends MessageHolder {
        ImageView imageView;
        JSONArray images;
        int imageIndex;
        ProgressBar progressBar;
        /**
         * Lets the image listeners reach the adapter's selection state, URL list and activity.
         */
        final ConversationAdapter adapter = ConversationAdapter.this;
        View.OnClickListener clickListener = new ImageClickListener(this);
        View.OnLongClickListener longClickListener = new ImageLongClickListener(this);
        ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgSent);
            progressBar = (ProgressBar) view.findViewById(R.id.imageLoader);
            // A long press on the image is forwarded as a long press on the whole row.
            imageView.setOnLongClickListener(longClickListener);
        }

        @Override
        public void bind(JSONObject message, int position) {
            super.bind(message, position);


            bindTime(message);
            // The tag holds the first image URL, which ImageClickListener matches against
            // imageUrls.
            imageView.setTag(message.optJSONArray("images").optString(0));
            // Clears the bitmap left from a previous message, since holders are reused.
            imageView.setImageBitmap(null);
            if (!message.optString("text").equals(""))
                textMsg.setText(message.optString("text"));
            imageView.setVisibility(View.VISIBLE);

            if (message.optJSONArray("images") != null && message.optJSONArray("images").length() > 0) {
                RequestCreator requestCreator = Picasso.get().load(message.optJSONArray("images").optString(0));
                // A height of 400 px with width 0 keeps the image's aspect ratio.
                requestCreator.resize(0, 400);
                // The callback hides the progress bar once the image has loaded.
                requestCreator.into(imageView, new ImageLoadCallback(this));
            }
        }
    }

    class OwnImageHolder extends ImageHolder {
        OwnImageHolder(View view) {
            super(view);
            // Own images get a 20 dp radius for the first, third and fourth corner arguments, with
            // the second left at 0. The tap listener is attached only when the view is a
            // RoundedImageView.
            if (imageView != null && imageView instanceof RoundedImageView) {
                RoundedImageView img = (RoundedImageView) imageView;
                img.setCornerRadii(AppHelper.dpToPx(20, conversation), 0, AppHelper.dpToPx(20, conversation), AppHelper.dpToPx(20, conversation));
                imageView.setOnClickListener(clickListener);
            }
        }

    }

    class OthersImageHolder extends ImageHolder {
        OthersImageHolder(View view) {
            super(view);
            if (imageView != null && imageView instanceof RoundedImageView) {
                RoundedImageView img = (RoundedImageView) imageView;
                img.setCornerRadii(0, AppHelper.dpToPx(20, conversation), AppHelper.dpToPx(20, conversation), AppHelper.dpToPx(20, conversation));
                imageView.setOnClickListener(clickListener);
            }
        }

    }

    class OwnImageWithTextHolder extends ImageHolder {
        OwnImageWithTextHolder(View view) {
            super(view);
            if (imageView != null && imageView instanceof RoundedImageView) {
                RoundedImageView img = (RoundedImageView) imageView;
                img.setCornerRadii(AppHelper.dpToPx(20, conversation), 0, 0, 0);
                imageView.setOnClickListener(clickListener);
            }
        }

    }

    class OtherImageWithTextHolder extends ImageHolder {
        OtherImageWithTextHolder(View view) {
            super(view);
            if (imageView != null && imageView instanceof RoundedImageView) {
                RoundedImageView img = (RoundedImageView) imageView;
                img.setCornerRadii(0, AppHelper.dpToPx(20, conversation), 0, 0);
                imageView.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Base holder; each view lookup may return null when the inflated layout lacks that id, and
     * only textMsg is checked before use.
     */
    public class MessageHolder extends RecyclerView.ViewHolder {
        protected TextView timeStamp;
        TextView textMsg;
        RelativeLayout selectedContainer;

        MessageHolder(View view) {
            super(view);
            selectedContainer = (RelativeLayout) view.findViewById(R.id.selectedContainer);
            timeStamp = (TextView) view.findViewById(R.id.time_stamp);
            textMsg = (TextView) view.findViewById(R.id.text_msg);
            if (textMsg != null)
                textMsg.setTypeface(conversation.themeConfig.fonts.getBodyTypeface());
        }

        /**
         * Does nothing here; subclasses call it first and then fill their own views.
         */
        public void bind(final JSONObject message, int position) {
        }

        /**
         * Shows only the time, lowercased. Sent messages use the ServerDateUtils parser; unsent ones
         * use the local pattern.
         */
        void bindTime(JSONObject message) {
            String timeStamp = message.optString("at");

            String formattedDate;
            if (message.has("_id"))
                formattedDate = ServerDateUtils.reformatDateString(timeStamp, "hh:mm a");
            else
                formattedDate = AppHelper.reformatDate(timeStamp, "dd-MM-yyyy HH:mm:ss", "hh:mm a");
            // A null result from either formatter is passed to setText as it is.
            if (formattedDate != null) formattedDate = formattedDate.toLowerCase();
            this.timeStamp.setText(formattedDate);
        }
    }

    /**
     * Holder for types 6 and 7; bind shows the preview card only when the message has URL
     * metadata.
     */
    class LinkCardHolder extends MessageHolder {
        View cardView;
        LinkPreviewCard previewCard;

        LinkCardHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card);
            previewCard = new LinkPreviewCard(view);
            previewCard.setFontAsset("Proxima-Nova-Light.otf", 1);
        }

        @Override
        public void bind(JSONObject message, int position) {
            super.bind(message, position);
            bindTime(message);
            if (message.has(AppConstants.urlMetadataKey)) {
                cardView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textMsg.getLayoutParams();
                // The text is widened to 280 dp so it matches the preview card's width.
                params.width = AppHelper.dpToPx(280, itemView.getContext());
                textMsg.setLayoutParams(params);
                JSONObject metadata = message.optJSONObject(AppConstants.urlMetadataKey);
                previewCard.bindMetadata(metadata);

                cardView.setOnClickListener(new LinkCardClickListener(this, metadata));
                textMsg.setText(message.optString("text"));
            } else {
                cardView.setVisibility(View.GONE);
                textMsg.setVisibility(View.VISIBLE);
                this.itemView.setOnClickListener(null);
                // Which LayoutParams class fits depends on textMsg's parent in the layout; a
                // failed cast lands in the catch, which retries with LinearLayout params.
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textMsg.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    textMsg.setLayoutParams(params);
                    textMsg.setText(currentMessage.optString("text"));
                } catch (Exception e) {
                    e.printStackTrace();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textMsg.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    textMsg.setLayoutParams(params);
                    textMsg.setText(currentMessage.optString("text"));
                }

            }
        }
    }

    class OtherLinkCardHolder extends LinkCardHolder {
        OtherLinkCardHolder(View view) {
            super(view);
            cardView.setBackgroundResource(R.drawable.msgs_other_link_background);
        }
    }

    class OwnLinkCardHolder extends LinkCardHolder {
        OwnLinkCardHolder(View view) {
            super(view);
            cardView.setBackgroundResource(R.drawable.msgs_own_link_background);
        }
    }

    /**
     * Holder for type 8; it has no bind of its own and only styles the header text with the
     * theme's title font and text color.
     */
    class TopItemHolder extends MessageHolder {
        TextView headerText;

        TopItemHolder(View view) {
            super(view);
            headerText = (TextView) view.findViewById(R.id.on_scroll_header);
            headerText.setTypeface(conversation.themeConfig.fonts.getTitleTypeface());
            headerText.setTextColor(conversation.themeConfig.textColor);
        }
    }
}
