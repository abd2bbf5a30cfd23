/*
 * Base for adapters that turn a payload into notification text. It holds the context, action name,
 * JSON payload and an importance flag. Subclasses supply the type, body, summary and tap intent.
 * getText returns the body unless it is overridden.
 */
package mobi.calrono.app.gcm.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import org.json.JSONObject;

public abstract class NotificationContent {
    protected String action;
    private final boolean important;
    protected JSONObject data;
    protected Context context;

    public NotificationContent(Context context, String action, JSONObject data, boolean important) {
        this.context = context;
        this.action = action;
        this.data = data;
        this.important = important;
    }

    public abstract String getType();

    public abstract SpannableStringBuilder getBody();

    public abstract Intent getIntent();

    public abstract SpannableStringBuilder getSummary();

    public SpannableStringBuilder getText() {
        return getBody();
    }
}
