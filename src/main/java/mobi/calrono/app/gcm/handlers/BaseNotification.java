/*
 * Builds and posts a system notification for one push bundle; subclasses supply the title,
 * collapsed text, expanded text and tap intent. show() wraps the intent in a one-shot
 * PendingIntent and then picks the large icon. When the sender has no profile_pic_thumbnail, it
 * decodes a gender icon and posts at once. Otherwise it posts a ProfilePicTask to the main looper,
 * which loads the picture and calls back buildAndNotify. The bundle must carry a "message" JSON
 * string and an "_id" string.
 */
package mobi.calrono.app.gcm.handlers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.BitmapHelper;
import mobi.calrono.app.gcm.NotificationIds;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public abstract class BaseNotification implements NotificationMarker {
    /**
     * id is the push pk, copied into the tap intent as the "pk" extra.
     */
    final long id;
    public final Context context;
    final Bundle data;
    // For these actions the sender's picture is not used as the large icon
    public static final List<String> IGNORED_ACTIONS = Arrays.asList(
            new String[]{"poll_reminder", "poll_expired", "event_reminder", "event_updated", "canceled", "event_removed"});

    protected abstract SpannableStringBuilder getBigText();

    protected abstract Intent getIntent();

    protected abstract SpannableStringBuilder getContentText();

    protected abstract String getTitle();

    public BaseNotification(long id, Context context, Bundle data) {
        this.id = id;
        this.context = context;
        this.data = data;
    }

    /**
     * This returns the "by" object, or an empty one when the action is in IGNORED_ACTIONS or "by"
     * is absent. It never returns null, and an empty object leads to the gender fallback icon.
     */
    private JSONObject getSender() {
        JSONObject payload = AppHelper.parseJsonObject(this.data.getString("message"));
        if (IGNORED_ACTIONS.contains(payload.optString("action"))) {
            return new JSONObject();
        }
        JSONObject sender = payload.optJSONObject("by");
        if (sender == null) {
            sender = new JSONObject();
        }
        return sender;
    }

    public void show() {
        Intent intent = getIntent();
        if (intent == null) {
            // A null intent from a subclass is replaced by a blank one, so the extras and the
            // PendingIntent can still be built.
            intent = new Intent();
        }
        intent.putExtra("pk", this.id);
        intent.putExtra("_id", this.data.getString("_id"));
        // The current time cast to int is the request code, so each notification gets its own
        // PendingIntent instead of overwriting an earlier one's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, (int) 
                System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(2);
        JSONObject profile = getSender();
        String profileUrl = profile.optString("profile_pic_thumbnail");
        // An empty URL, which includes an empty sender object, posts right away with a bundled
        // icon. Any other URL defers posting until the image load ends.
        if (profileUrl.equals("")) {
            buildAndNotify(soundUri, pendingIntent, BitmapFactory.decodeResource(this.context.getResources(), 
                    getGenderIcon(profile.optString("gender"))));
        } else {
            loadIconAndShow(soundUri, pendingIntent, profileUrl);
        }
    }

    private void loadIconAndShow(Uri soundUri, PendingIntent notificationIntent, String profileUrl) {
        Handler handler = new Handler(Looper.getMainLooper());
        // ProfilePicTask runs later on the main thread, so show() returns before the notification
        // exists.
        handler.post(new ProfilePicTask(this, profileUrl, soundUri, notificationIntent));
    }

    private int getGenderIcon(String gender) {
        // c stays -1 unless gender passes both the hash check and equals. "male" gives ic_male,
        // "female" gives ic_female, and any other value, including an empty one, gives logo.
        int c = -1;
        int hashCode = gender.hashCode();
        if (hashCode != -1278174388) {
            if (hashCode == 3343885 && gender.equals("male")) {
                c = 0;
            }
        } else if (gender.equals("female")) {
            c = 1;
        }
        if (c != 0) {
            return c != 1 ? R.drawable.logo: R.drawable.ic_female;
        }
        return R.drawable.ic_male;
    }

    void buildAndNotify(Uri soundUri, PendingIntent notificationIntent, Bitmap icon) {
        // All three icon sources (gender resource, downloaded picture, failure fallback) go
        // through prepareLargeIcon here.
        icon = BitmapHelper.prepareLargeIcon(icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "calrono_notification_channel_id").setSmallIcon(getSmallIcon());
        builder.setContentTitle(getTitle());
        builder.setContentText(getContentText());
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(getBigText());
        builder.setStyle(style);
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.setContentIntent(notificationIntent);
        // This second setSmallIcon replaces the mipmap set when the builder was created, so
        // logo_small is the small icon shown.
        builder.setSmallIcon(R.drawable.logo_small);
        builder.setLargeIcon(icon);
        // The id comes from NotificationIds for this bundle; posting again with the same id
        // replaces the earlier notification.
        Notification notification = builder.build();
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NotificationIds.notificationId(this.context, this.data), notification);
    }

    private int getSmallIcon() {
        return R.mipmap.ic_calrono;
    }
}
