package mobi.calrono.app.systemapps.tripmeter_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.HashMap;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.TrackingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: tracking restarts by itself when the code says so: the tracking service's starter alarm
 * (TrackingServiceStarterBR) starts it again for an account that tracks.
 */
public class TrackingRestartTest extends TripMeterTestBase {

    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void starterAlarmRestartsTrackingOnlyForATrackingAccount() throws Exception {
        String accountId = signIn("user-ben-nw");
        locationReady();
        // The account as its syncs leave it: tracking on in its workday profile, the trip meter app cached.
        DataCache.putValue(context(), "workdayProfiles_" + accountId,
                new JSONArray().put(new JSONObject().put("tracking", new JSONObject().put("enabled", true))).toString());
        HashMap<String, String> meta = new HashMap<>();
        meta.put("_id", "app-trip-meter");
        meta.put("metaData", new JSONObject().put("app_code", "trip_meter").toString());
        meta.put("version", "1");
        DatabaseHelper.getInstance(context()).saveAppMetaData(meta, accountId);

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
}
