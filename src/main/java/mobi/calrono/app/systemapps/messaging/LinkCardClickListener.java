/*
 * On tap, builds an ACTION_VIEW intent from the metadata's "url" and starts it from the context of
 * the holder's item view. The system then picks the app that opens the link.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens the card's link ("url" of its metadata) in a browser.
 */
class LinkCardClickListener implements View.OnClickListener {
    final ConversationAdapter.LinkCardHolder holder;
    final JSONObject metadata;

    LinkCardClickListener(ConversationAdapter.LinkCardHolder holder, JSONObject metadata) {
        this.holder = holder;
        this.metadata = metadata;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(metadata.optString("url")));
        holder.itemView.getContext().startActivity(intent);
    }
}
