package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.systemapps.attendance.notifier.NotifierReceiver;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Job: tracking restarts by itself when the code says so: the tracking service's starter alarm
 * (TrackingServiceStarterBR) starts it again for an account that tracks.
 */
public class TrackingRestartTest extends TripMeterTestBase {

    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /** Ben signed in, his account as its syncs leave it, with tracking on in its workday profile and the trip meter app cached. */
    String trackingAccount() throws Exception {
        String accountId = signIn("user-ben-nw");
        locationReady();
        JSONArray profiles = DataCache.getJsonArray(context(), "workdayProfiles_" + accountId);
        profiles.optJSONObject(0).put("tracking", new JSONObject().put("enabled", true));
        DataCache.putValue(context(), "workdayProfiles_" + accountId, profiles.toString());
        HashMap<String, String> meta = new HashMap<>();
        meta.put("_id", "app-trip-meter");
        meta.put("metaData", new JSONObject().put("app_code", "trip_meter").toString());
        meta.put("version", "1");
        DatabaseHelper.getInstance(context()).saveAppMetaData(meta, accountId);
        return accountId;
    }

    @Test
    public void starterAlarmRestartsTrackingOnlyForATrackingAccount() throws Exception {
        String accountId = trackingAccount();

        // Not tracking: the alarm starts nothing.
        TrackingHelper.saveTrackingDetails(accountId, context(), false, "15-12-2026 09:00:00", "trip_meter");
        TrackingHelper.createStarterIntent(context(), accountId).send();
        waitFor("the broadcast", () -> true);
        assertNull(nextService());

        // Tracking (a check-in or a trip started it before the app was stopped): the alarm restarts it.
        TrackingHelper.saveTrackingDetails(accountId, context(), true, "15-12-2026 09:00:00", "trip_meter");
        TrackingHelper.createStarterIntent(context(), accountId).send();
        waitFor("the broadcast", () -> true);
        Intent service = nextService();
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        assertEquals("Boot receiver", service.getStringExtra("source"));
        assertEquals(accountId, service.getStringExtra("accountId"));
        assertEquals("trip_meter", service.getStringExtra("trackingType"));
    }

    /** Job: a restarted phone's boot broadcast sets the account's attendance reminder again and restarts the tracking left on. */
    @Test
    public void aRestartedPhoneSetsTheReminderAndTrackingAgain() throws Exception {
        String accountId = trackingAccount();
        HashMap<String, String> meta = new HashMap<>();
        meta.put("_id", "app-attendance");
        meta.put("metaData", new JSONObject().put("app_code", "attendance").toString());
        meta.put("version", "1");
        DatabaseHelper.getInstance(context()).saveAppMetaData(meta, accountId);
        TrackingHelper.saveTrackingDetails(accountId, context(), true, "15-12-2026 09:00:00", "trip_meter");
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // The phone restarts: its alarms and pending intents are gone.
        for (ShadowAlarmManager.ScheduledAlarm set : shadowOf(alarms).getScheduledAlarms()) {
            alarms.cancel(set.operation);
        }
        ShadowPendingIntent.reset();
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context().getPackageName()));
        waitFor("the tracking restarted", () -> {
            Intent service = nextService();
            return service != null && TrackingService.class.getName().equals(service.getComponent().getClassName());
        });
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(set ->
                NotifierReceiver.class.getName().equals(shadowOf(set.operation).getSavedIntent().getComponent().getClassName())));
    }
}
