package mobi.calrono.app.landing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The home screen tests' start: sign in, then open home the way OpenHomeOrLoginTask does. */
public abstract class HomeTestBase extends AppTestBase {

    /** The social feed's Room database is process-wide too: each home test starts on its own. */
    @org.junit.Before
    @org.junit.After
    public void emptyRoom() throws Exception {
        java.lang.reflect.Field instance = mobi.calrono.app.room.CalronoDBTools.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The intent OpenHomeOrLoginTask builds for the signed-in account (accountId is the current one). */
    protected static Intent homeIntent(String accountId) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent[] started = new Intent[1];
        waitFor("the home screen's intent", () -> (started[0] = nextStarted(start)) != null);
        Intent intent = started[0];
        if (!accountId.equals(AppHelper.parseJsonObject(intent.getStringExtra("accountDetailsDto")).optString("accountId"))) {
            throw new AssertionError("the start opened another account: " + intent.getStringExtra("accountDetailsDto"));
        }
        return intent;
    }

    protected static CalronoLandingFragmentActivity openHome(Intent intent) {
        return Robolectric.buildActivity(CalronoLandingFragmentActivity.class, intent).setup().get();
    }

    protected static CalronoLandingFragmentActivity openHome(String accountId) {
        return openHome(homeIntent(accountId));
    }

    /** Runs the main looper's delayed work (clicks that post their action). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays a view out at a phone's size, so lists and pagers create their rows. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The app grid of the home screen, after its tab was tapped. */
    protected static GridView appGrid(CalronoLandingFragmentActivity home) {
        home.findViewById(R.id.tab_apps).performClick();
        return home.fragment.getView().findViewById(R.id.gridView);
    }

    /** The grid's tile of the named app, laid out in the grid, or null. */
    protected static View appTile(GridView grid, String appName) {
        layOut(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.textView1)).getText().toString().trim().equalsIgnoreCase(appName)) {
                return tile;
            }
        }
        return null;
    }

    /** An app record as the app sync keeps it in the account's app cache (eirisPref_<accountId>). */
    protected static JSONObject cacheApp(String accountId, String id, String name, String appCode) {
        JSONObject app = new JSONObject();
        AppHelper.putJsonValue(app, "_id", id);
        AppHelper.putJsonValue(app, "appname", name);
        if (appCode != null) {
            AppHelper.putJsonValue(app, "app_code", appCode);
        }
        AppHelper.getEirisPreferences(context(), accountId).edit().putString(id, app.toString()).commit();
        return app;
    }

    private static boolean permissionRequest(Intent intent) {
        return intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction());
    }

    /** The next screen the activity started, past the runtime permission requests. */
    protected static Intent nextStarted(Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (permissionRequest(intent));
        return intent;
    }

    protected static ShadowActivity.IntentForResult nextStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && permissionRequest(started.intent));
        return started;
    }

    /** The view of the home screen's page of this class. */
    protected static View page(CalronoLandingFragmentActivity home, Class<?> pageClass) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + pageClass);
    }
}
