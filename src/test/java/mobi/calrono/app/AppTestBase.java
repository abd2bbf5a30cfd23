package mobi.calrono.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.network.AccountLoginTask;
import mobi.calrono.server.LoginEndpoints;
import mobi.calrono.server.Server;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a fresh replacement server on a free loopback port for each test, with the
 * app's base URL pointed at it, and the waits that the app's background tasks need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static int port;
    protected Server server;

    @Before
    public void startServer() throws Exception {
        // The app's process-wide state outlives a test's application: each test starts on its own database.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((DatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        }
        // Made now on this test's application: a late task of the previous test would make it on that one's.
        DatabaseHelper.getInstance(context());
        NetworkChangeReceiver.getTaskList().clear();
        // LocalBroadcastManager keeps the receivers of earlier tests' screens in its static instance.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // FileProvider keeps the folders it first resolved, which were an earlier test's.
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // One port for the whole run: some of the app's classes keep the URLs they first built.
        server = Server.start(port);
        port = server.port();
        AppConstants.setServerUrl(server.url());
    }

    @After
    public void stopServer() throws Exception {
        // The app's tasks still running would post to the main looper after the test, into the next test's set-up.
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        // Two quiet checks in a row: a task just handed to a pool thread is not yet counted as active.
        long end = System.currentTimeMillis() + 3_000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            quiet = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? quiet + 1 : 0;
        }
        server.stop();
        System.clearProperty("calrono.network.latency"); // a test that gives answers a phone's time
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A finger's drag on the view (its own coordinates) from one point to another in ten timed steps, then lifted. */
    protected static void drag(android.view.View view, float fromX, float fromY, float toX, float toY) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10f, fromY + (toY - fromY) * i / 10f, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 220, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * A finger's pull down the view from its top edge (a pull to refresh), then its spinner's frames. The frame
     * that ends a view animation calls the view's onAnimationEnd, where the spinner hands on the refresh: as the
     * runner does, this makes the call that Robolectric's animation runner leaves out.
     */
    protected static void pull(android.view.View view) throws Exception {
        drag(view, view.getWidth() / 2f, 1f, view.getWidth() / 2f, 600f);
        android.view.ViewGroup layout = (android.view.ViewGroup) view;
        android.view.View spinner = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            spinner = layout.getChildAt(i).getAnimation() != null ? layout.getChildAt(i) : spinner;
        }
        android.view.animation.Animation animation = spinner == null ? null : spinner.getAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // A second is more than the spinner's animation takes on a phone, where it has ended by then.
        if (animation != null) {
            java.lang.reflect.Method onAnimationEnd = android.view.View.class.getDeclaredMethod("onAnimationEnd");
            onAnimationEnd.setAccessible(true);
            onAnimationEnd.invoke(spinner);
        }
    }

    /** Runs the main looper until the condition holds, while the app's tasks run in the background (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs in as the seeded user, as the app does once the server has verified the OTP: the push token is
     * there (the device's messaging service delivers it), and AccountLoginTask stores the server's answer.
     * Returns the account id that became current.
     */
    protected String signIn(String userId) {
        context().getSharedPreferences("gcm", Context.MODE_PRIVATE).edit().putString("newGcmToken", "device-token").commit();
        JSONObject reply = new JSONObject();
        try {
            JSONObject user = server.store().find("users", "_id", userId);
            reply.put("success", true).put("result", new JSONArray().put(LoginEndpoints.accountEntry(server.store(), user)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        CalronoLoginActivity login = Robolectric.buildActivity(CalronoLoginActivity.class).setup().get();
        new AccountLoginTask(login, reply).execute();
        waitFor("the signed-in account", () -> DataCache.getString(context(), "currentAccountId") != null);
        return DataCache.getString(context(), "currentAccountId");
    }
}
