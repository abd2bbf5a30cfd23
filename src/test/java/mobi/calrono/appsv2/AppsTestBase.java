package mobi.calrono.appsv2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.landing.AppGridAdapter;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.svasa.R;

import org.robolectric.Robolectric;

/** Opens a custom app the way the user does: home screen, app grid, tap on the app. */
abstract class AppsTestBase extends AppTestBase {

    /**
     * Taps the app named appName on the home grid and returns the intent the grid starts. The grid
     * (AppGridAdapter) shows the account's cached apps the way the home screen loads them
     * (loadCachedApps of eirisPref_<accountId>, filled by the sign-in's app sync).
     */
    protected Intent tapOnHomeGrid(String appName) {
        String accountId = DataCache.getString(context(), "currentAccountId");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppGridAdapter adapter = new AppGridAdapter(home, AppHelper.buildAccountPayload(context(), accountId).toString());
        adapter.getApps().addAll(CalronoLandingFragmentActivity.loadCachedApps(AppHelper.getEirisPreferences(context(), accountId), context(), accountId));
        GridView grid = new GridView(home);
        grid.setAdapter(adapter);
        int position = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getApps().get(i).optString("appname").equals(appName)) {
                position = i;
            }
        }
        View tile = adapter.getView(position, null, grid);
        FrameLayout screen = new FrameLayout(home);
        home.setContentView(screen);
        screen.addView(tile);
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the app from the home grid and waits for its record list. */
    protected AppFieldDisplyActivity openApp(String appName) {
        Intent intent = tapOnHomeGrid(appName);
        AppFieldDisplyActivity activity = Robolectric.buildActivity(AppFieldDisplyActivity.class, intent).setup().get();
        waitFor("the record list", () -> {
            ListView list = activity.findViewById(R.id.listView1);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        return activity;
    }

    /** The title line (leftTopLbl) the record list shows at the position. */
    protected static String rowTitle(AppFieldDisplyActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView1);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.leftTopLbl)).getText().toString().trim();
    }

    /** The number of records the list shows. */
    protected static int rowCount(AppFieldDisplyActivity activity) {
        ListView list = activity.findViewById(R.id.listView1);
        return list.getAdapter().getCount();
    }
}
