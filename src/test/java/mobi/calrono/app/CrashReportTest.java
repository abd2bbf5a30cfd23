package mobi.calrono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

import mobi.calrono.app.database.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job: a crash is written as a bug report and sent to the server on the next start. */
public class CrashReportTest extends AppTestBase {

    @Test
    public void crashIsStoredAndSentOnTheNextStart() {
        signIn("user-ben-nw");
        // The application puts the reporter in front of the previous handler when it starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionReporter);
        AtomicReference<Throwable> forwarded = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = (thread, e) -> forwarded.set(e);
        IllegalStateException crash = new IllegalStateException("claims list broke");
        new UncaughtExceptionReporter(CalronoApplication.getInstance(), previous).uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, forwarded.get());
        JSONArray stored = DatabaseHelper.getInstance(context()).getBugReports("acc-northwind");
        assertEquals(1, stored.length());

        // The next start is offline: the report stays on the device.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor("the start", () -> true);
        assertTrue(server.store().list("bugReports").length() == 0);

        // The next start online sends it and clears it from the device.
        shadowOf(manager).setActiveNetworkInfo(online);
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor("the report on the server", () -> server.store().list("bugReports").length() == 1);
        JSONObject report = server.store().list("bugReports").optJSONObject(0);
        assertTrue(report.optString("error").contains("claims list broke"));
        assertEquals("user-ben-nw", report.optString("user"));
        waitFor("the device copy removed", () -> DatabaseHelper.getInstance(context()).getBugReports("acc-northwind") == null);
    }
}
