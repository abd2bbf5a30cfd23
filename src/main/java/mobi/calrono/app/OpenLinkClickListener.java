/*
 * Card click handler that opens the URL stored in the tapped view's tag with an ACTION_VIEW
 * intent, ignoring a tag that is blank or only whitespace.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener implements View.OnClickListener {
    final LinkPreviewCard card;

    OpenLinkClickListener(LinkPreviewCard linkPreviewCard) {
        this.card = linkPreviewCard;
    }

    @Override
    public void onClick(View v) {
        String url = v.getTag().toString();
        if (url != null && !url.trim().equals("")) {
            this.card.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }
}
