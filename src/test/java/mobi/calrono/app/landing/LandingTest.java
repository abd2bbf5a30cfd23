package mobi.calrono.app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mobi.calrono.app.MemberDirectory.MemberDirectory;
import mobi.calrono.app.inventory.InventoryActivity;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsLandingActivity;
import mobi.calrono.app.systemapps.tripmeter_v2.TripMeterV2Main;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.junit.Test;

/** Home: opens after login with its tabs and the account's app grid; a grid tile opens its module. */
public class LandingTest extends HomeTestBase {

    @Test
    public void homeOpensWithTabsAndTheAccountsAppGrid() {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        assertEquals("Northwind Traders", ((TextView) home.findViewById(R.id.action_bar_title)).getText().toString());
        assertTrue(home.findViewById(R.id.tab_my_day).isSelected());

        GridView grid = appGrid(home);
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_apps).isSelected());
        // The apps the server gave the account at sign-in.
        waitFor("the server's apps", () -> grid.getAdapter().getCount() == 3);
        assertNotNull(appTile(grid, "Site visits"));

        // An app sync adds an app to the cache and tells the home screen.
        cacheApp(accountId, "app-fleet", "fleet", null);
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("update-app-list").putExtra("updated", true));
        waitFor("the refreshed grid", () -> grid.getAdapter().getCount() == 4);
        assertNotNull(appTile(grid, "Fleet"));

        home.findViewById(R.id.tab_more).performClick();
        assertEquals(4, home.viewPager.getCurrentItem());
        assertFalse(home.findViewById(R.id.tab_apps).isSelected());
    }

    @Test
    public void syncWithoutChangesLeavesTheGrid() {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);
        waitFor("the server's apps", () -> grid.getAdapter().getCount() == 3);
        cacheApp(accountId, "app-fleet", "fleet", null);
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("update-app-list").putExtra("updated", false));
        waitFor("the broadcast", () -> true);
        assertEquals(3, grid.getAdapter().getCount());
    }

    private Intent openTile(CalronoLandingFragmentActivity home, GridView grid, String name) {
        waitFor("the tile " + name, () -> appTile(grid, name) != null);
        appTile(grid, name).performClick();
        idleFor(300);
        Intent next = nextStarted(home);
        assertNotNull("nothing opened for " + name, next);
        assertEquals(home.accountDetails.toString(), next.getStringExtra("accountDetailsDto"));
        return next;
    }

    @Test
    public void aTileOpensItsModuleByAppCode() {
        String accountId = signIn("user-ben-nw");
        cacheApp(accountId, "app-leave", "leave", "leaves");
        cacheApp(accountId, "app-people", "people", "members_directory");
        cacheApp(accountId, "app-attendance", "attendance", "attendance");
        cacheApp(accountId, "app-trips", "trips", "trip_meter");
        cacheApp(accountId, "app-stock", "stock", "inventory");
        cacheApp(accountId, "app-projects", "projects", "projects");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);

        assertEquals(LeaveLandingActivity.class.getName(), openTile(home, grid, "Leave").getComponent().getClassName());
        assertEquals(AttendanceMainActivity.class.getName(), openTile(home, grid, "Attendance").getComponent().getClassName());
        assertEquals(TripMeterV2Main.class.getName(), openTile(home, grid, "Trips").getComponent().getClassName());
        Intent stock = openTile(home, grid, "Stock");
        assertEquals(InventoryActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("app-stock", stock.getStringExtra("appId"));
        assertEquals(ProjectsLandingActivity.class.getName(), openTile(home, grid, "Projects").getComponent().getClassName());
        Intent people = openTile(home, grid, "People");
        assertEquals(MemberDirectory.class.getName(), people.getComponent().getClassName());
        assertEquals("people", people.getStringExtra("app_name"));
        // Any other app opens the custom app screen.
        Intent visits = openTile(home, grid, "Site visits");
        assertEquals(AppFieldDisplyActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals("app-site-visits", visits.getStringExtra("appId"));
        assertTrue(visits.getBooleanExtra("customApp", false));
    }
}
