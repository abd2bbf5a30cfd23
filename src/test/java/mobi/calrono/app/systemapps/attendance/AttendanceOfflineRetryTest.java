package mobi.calrono.app.systemapps.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A day started offline is kept on the device; once back online, the month breakup's retry sends it. */
public class AttendanceOfflineRetryTest extends AttendanceTestBase {

    List<JSONObject> heldActions() {
        synchronized (server.store()) {
            return server.store().findAll("attendanceActions", "userId", "user-ben-nw");
        }
    }

    @Test
    public void dayStartedOfflineIsSentByTheBreakupsRetry() {
        String accountId = signIn("user-ben-nw");
        AttendanceMainActivity activity = openAttendance(accountId);
        locate(12.9717, 77.5947);

        String url = AppConstants.websiteUrl;
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        AppConstants.setServerUrl("http://127.0.0.1:9/");
        AttendanceDayTest.slideStart(activity);
        waitFor("the login tried and kept on the device", () -> activity.database.getPendingActionReports(accountId).length() == 1 && activity.firstLoad);
        shadowOf(cm).setActiveNetworkInfo(online);
        AppConstants.setServerUrl(url);

        shadowOf(activity).clickMenuItem(R.id.action_history);
        Intent next = shadowOf(activity).getNextStartedActivity();
        DayBreakup breakup = Robolectric.buildActivity(DayBreakup.class, next).setup().get();
        settle();
        waitFor("the retry note", () -> breakup.retryMessage.getVisibility() == View.VISIBLE);
        assertTrue(heldActions().isEmpty());

        breakup.retryButton.performClick();
        waitFor("the login on the server", () -> heldActions().size() == 1);
        assertEquals("login", heldActions().get(0).optString("action"));
        waitFor("nothing left to send", () -> activity.database.getPendingActionReports(accountId).length() == 0);
        waitFor("the retry note gone", () -> breakup.retryMessage.getVisibility() == View.GONE);
    }
}
