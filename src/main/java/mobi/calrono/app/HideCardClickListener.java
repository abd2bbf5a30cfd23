/*
 * Close-button handler that hides the link preview card, and setVisible(false) also reports false
 * to the card's callback.
 */
package mobi.calrono.app;

import android.view.View;

class HideCardClickListener implements View.OnClickListener {
    final LinkPreviewCard card;

    HideCardClickListener(LinkPreviewCard linkPreviewCard) {
        this.card = linkPreviewCard;
    }

    @Override
    public void onClick(View view) {
        this.card.setVisible(false);
    }
}
