/*
 * Replays a push the server queued for Asha through MyGcmListenerService, checks the notification
 * it posts, and then follows that notification's tap. The intent inside the notification's
 * PendingIntent starts AppFieldDisplyActivity. The test then waits until the activity's top page
 * is the claim's ReimburseStatusFragment. The notification and the claim come from the
 * ClaimsTestBase fixtures.
 */
package mobi.calrono.appsv2.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: a reimbursement push opens its claim (ReimbursementNotifier). */
public class ClaimPushTest extends ClaimsTestBase {

    @Test
    public void reimbursementPushOpensItsClaim() {
        signIn("user-asha-nw");
        // The server queued this push for Asha when Ben submitted the claim.
        JSONObject queued = server.store().find("notifications", "_id", "notification-asha-1");
        // The bundle carries the queued notification's type, message (as a JSON string) and _id,
        // with from set to the sender key resource.
        Bundle data = new Bundle();
        data.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        data.putString("type", queued.optString("type"));
        data.putString("message", queued.optJSONObject("message").toString());
        data.putString("_id", queued.optString("_id"));
        // The service is created by Robolectric, and the message is delivered by calling
        // onMessageReceived directly.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("Taxi to the trade fair"));
        // The intent saved inside the notification's PendingIntent is what a tap would launch.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AppFieldDisplyActivity.class.getName(), tap.getComponent().getClassName());

        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, tap).setup().get();
        waitFor("the claim", () -> topPage(activity) instanceof ReimburseStatusFragment);
        ReimburseStatusFragment details = (ReimburseStatusFragment) topPage(activity);
        assertEquals("claim-ben-taxi", details.report.optString("_id"));
        // Asha is the claim's first approver, so the page opens in the manager's view.
        assertTrue(details.claimsManagerView);
        // The claim has a single approval step.
        assertEquals(1, details.adapter.getCount());
    }
}
