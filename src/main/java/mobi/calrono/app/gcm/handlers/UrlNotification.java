/*
 * Shows a notification described by a JSON message. The title and text come from it, with fixed
 * fallbacks when the keys are missing. Tapping opens the message's url in a viewer or, when there
 * is no url, the app's resume screen.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;

import mobi.calrono.app.ResumeActivity;

import org.json.JSONObject;

class UrlNotification extends BaseNotification {

    final UrlNotifier owner;
    final JSONObject message;

    UrlNotification(UrlNotifier owner, long notiId, Context ctx, Bundle data, JSONObject message) {
        super(notiId, ctx, data);
        this.owner = owner;
        this.message = message;
    }

    @Override
    protected SpannableStringBuilder getBigText() {
        String text = message.optString("text", "notification!");
        return new SpannableStringBuilder(text);
    }

    @Override
    protected Intent getIntent() {
        String url = message.optString("url");
        if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        return url.isEmpty() ? new Intent(context, ResumeActivity.class) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Override
    protected SpannableStringBuilder getContentText() {
        String text = message.optString("text", "notification!");
        return new SpannableStringBuilder(text);
    }

    @Override
    protected String getTitle() {
        return message.optString("title", "calrono!");
    }
}
