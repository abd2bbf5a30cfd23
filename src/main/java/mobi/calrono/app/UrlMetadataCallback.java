/*
 * Handles the url-metadata reply. Only success true with a result object stores it, shows the card
 * and binds it, and every other reply hides the card. The status code is not checked, only the
 * parsed body.
 */
package mobi.calrono.app;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;

import org.json.JSONObject;

class UrlMetadataCallback implements ResponseCallback {
    final LinkPreviewCard card;

    UrlMetadataCallback(LinkPreviewCard linkPreviewCard) {
        this.card = linkPreviewCard;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        JSONObject resultObj = AppHelper.parseJsonObject(response);
        if (resultObj.optBoolean("success")) {
            this.card.metadata = resultObj.optJSONObject("result");
            if (this.card.metadata != null) {
                this.card.setVisible(true);
                this.card.bindMetadata(this.card.metadata);
                return;
            }
            this.card.setVisible(false);
            return;
        }
        this.card.setVisible(false);
    }
}
