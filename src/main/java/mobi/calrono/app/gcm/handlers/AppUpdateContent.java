/*
 * Content for app-update messages: the body is the payload's "text" field and the type is always
 * "info". Both getIntent and getSummary return null.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import org.json.JSONObject;

public class AppUpdateContent extends NotificationContent {
    public AppUpdateContent(Context context, JSONObject data, boolean important) {
        super(context, "app_update", data, important);
    }

    @Override
    public SpannableStringBuilder getBody() {
       // A missing text field gives an empty body.
       return new SpannableStringBuilder().append(this.data.optString("text"));
    }

    @Override
    public String getType() {
        return "info";
    }

    @Override
    public Intent getIntent() {
        return null;
    }

    @Override
    public SpannableStringBuilder getSummary() {
        return null;
    }
}
