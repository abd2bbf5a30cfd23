/*
 * Checks the home screen after sign-in: title, unread badge, tabs, the account's app grid and what
 * each grid tile opens. Each test signs in user-ben-nw, opens home for that account and reaches
 * the grid by tapping the apps tab through appGrid. The grid is filled from the server's apps for
 * the account plus any app put in the account's cache with cacheApp, and refreshed by a local
 * broadcast or by pull-to-refresh. openTile clicks a tile, runs the looper's delayed work and
 * checks that the started screen gets home's accountDetails.
 */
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import mobi.calrono.app.MemberDirectory.MemberDirectory;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.Feed1Activity;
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
        // The unread count is kept per account and must be stored before home opens to reach the
        // badge.
        AppHelper.putMessagePreferenceInt(context(), "total_unread_count_shared_preference", 3, accountId);
        CalronoLandingFragmentActivity home = openHome(accountId);
        assertEquals("Northwind Traders", ((TextView) home.findViewById(R.id.action_bar_title)).getText().toString());
        // LoginDetailsTask hands the stored unread count to the messages tab's badge.
        waitFor("the unread badge", () -> "3".equals(((TextView) home.findViewById(R.id.msg_unread_count)).getText().toString()));
        // Home opens on the My Day tab.
        assertTrue(home.findViewById(R.id.tab_my_day).isSelected());

        GridView grid = appGrid(home);
        // The apps tab shows ViewPager page 2.
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(home.findViewById(R.id.tab_apps).isSelected());
        // The apps the server gave the account at sign-in.
        int served = server.store().findAll("apps", "accountId", accountId).size();
        waitFor("the server's apps", () -> grid.getAdapter().getCount() == served);
        assertNotNull(appTile(grid, "Site visits"));

        // An app sync adds an app to the cache and tells the home screen.
        cacheApp(accountId, "app-fleet", "fleet", null);
        // An update-app-list broadcast with updated=true makes home reload its grid, which then
        // holds served + 1 tiles.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("update-app-list").putExtra("updated", true));
        waitFor("the refreshed grid", () -> grid.getAdapter().getCount() == served + 1);
        // appTile compares labels ignoring case, so this finds the tile cached as fleet without
        // proving its capitals.
        assertNotNull(appTile(grid, "Fleet"));

        home.findViewById(R.id.tab_more).performClick();
        // The More tab shows page 4 and deselects the apps tab.
        assertEquals(4, home.viewPager.getCurrentItem());
        assertFalse(home.findViewById(R.id.tab_apps).isSelected());
    }

    @Test
    public void pullToRefreshBringsTheServersAppChanges() throws Exception {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);
        int served = server.store().findAll("apps", "accountId", accountId).size();
        waitFor("the server's apps", () -> grid.getAdapter().getCount() == served);
        // On the server an app is added to the account and another one taken away.
        server.store().add("apps", AppHelper.parseJsonObject("{\"_id\": \"app-fleet\", \"accountId\": \"" + accountId
                + "\", \"appname\": \"Fleet\", \"version\": \"1\", \"pages\": []}"));
        // One app added and one removed, so after refresh the count is still served while the
        // tiles differ.
        server.store().remove("apps", "_id", "app-orders");
        server.store().add("misDashboards", AppHelper.parseJsonObject("{\"_id\": \"dash-stock\", \"accountId\": \"" + accountId
                + "\", \"name\": \"Stock\", \"version\": \"1\"}"));

        // The refresh listener is private, so reflection gets it and onRefresh runs as it would
        // after a swipe.
        SwipeRefreshLayout pull = home.fragment.getView().findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor("the refreshed grid", () -> appTile(grid, "Fleet") != null && appTile(grid, "Orders") == null);
        // One app in, one out: e.g. with 3 served apps the grid still holds 3 after refresh.
        assertEquals(served, grid.getAdapter().getCount());
        waitFor("the new dashboard kept", () -> {
            // The new dashboard is checked in the Room database; try-with-resources closes the
            // cursor after each poll.
            try (android.database.Cursor kept = mobi.calrono.app.room.CalronoDBTools.getInstance(context()).getOpenHelper().getReadableDatabase()
                    .query("SELECT name FROM Dashboards WHERE dashboardId = ?", new Object[]{"dash-stock"})) {
                return kept.moveToFirst() && kept.getString(0).equals("Stock");
            }
        });
    }

    private Intent openTile(CalronoLandingFragmentActivity home, GridView grid, String name) {
        waitFor("the tile " + name, () -> appTile(grid, name) != null);
        appTile(grid, name).performClick();
        // The tile click posts its action, so 300 ms of the main looper's delayed work must run
        // before a screen is started.
        idleFor(300);
        Intent next = nextStarted(home);
        assertNotNull("nothing opened for " + name, next);
        // Each module gets home's account details unchanged as accountDetailsDto.
        assertEquals(home.accountDetails.toString(), next.getStringExtra("accountDetailsDto"));
        return next;
    }

    @Test
    public void aTileOpensItsModuleByAppCode() {
        String accountId = signIn("user-ben-nw");
        // The app_code, not the name, picks the module; names are lower case here and tiles are
        // matched ignoring case.
        cacheApp(accountId, "app-leave", "leave", "leaves");
        cacheApp(accountId, "app-attendance", "attendance", "attendance");
        cacheApp(accountId, "app-trips", "trips", "trip_meter");
        cacheApp(accountId, "app-stock", "stock", "inventory");
        cacheApp(accountId, "app-projects", "projects", "projects");
        CalronoLandingFragmentActivity home = openHome(accountId);
        GridView grid = appGrid(home);

        assertEquals(LeaveLandingActivity.class.getName(), openTile(home, grid, "Leave").getComponent().getClassName());
        assertEquals(AttendanceMainActivity.class.getName(), openTile(home, grid, "Attendance").getComponent().getClassName());
        assertEquals(TripMeterV2Main.class.getName(), openTile(home, grid, "Trips").getComponent().getClassName());
        // The inventory screen also gets the tile's app id.
        Intent stock = openTile(home, grid, "Stock");
        assertEquals(InventoryActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("app-stock", stock.getStringExtra("appId"));
        assertEquals(ProjectsLandingActivity.class.getName(), openTile(home, grid, "Projects").getComponent().getClassName());
        // Social opens the feed with type all.
        Intent social = openTile(home, grid, "Social");
        assertEquals(Feed1Activity.class.getName(), social.getComponent().getClassName());
        assertEquals("all", social.getStringExtra("type"));
        // People opens the member directory with the tile's name as app_name.
        Intent people = openTile(home, grid, "People");
        assertEquals(MemberDirectory.class.getName(), people.getComponent().getClassName());
        assertEquals("People", people.getStringExtra("app_name"));
        // Any other app opens the custom app screen.
        Intent visits = openTile(home, grid, "Site visits");
        assertEquals(AppFieldDisplyActivity.class.getName(), visits.getComponent().getClassName());
        assertEquals("app-site-visits", visits.getStringExtra("appId"));
        assertTrue(visits.getBooleanExtra("customApp", false));
    }

    @Test
    public void ordersTileListsTheOrders() {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        Intent orders = openTile(home, appGrid(home), "Orders");
        // Runs the custom app screen on the intent the Orders tile started.
        AppFieldDisplyActivity app = org.robolectric.Robolectric.buildActivity(AppFieldDisplyActivity.class, orders).setup().get();
        // The list view, its adapter and its first rows appear in turn, so each is checked before
        // the count.
        waitFor("the orders", () -> app.findViewById(R.id.listView1) != null && ((android.widget.ListView) app.findViewById(R.id.listView1)).getAdapter() != null
                && ((android.widget.ListView) app.findViewById(R.id.listView1)).getAdapter().getCount() > 0);
        android.widget.ListView list = app.findViewById(R.id.listView1);
        // A row shows its product (the app's summary field).
        android.view.View row = list.getAdapter().getView(0, null, list);
        String product = ((TextView) row.findViewById(R.id.leftTopLbl)).getText().toString().trim();
        assertTrue(product, product.equals("Tea") || product.equals("Coffee"));
        // Its order date, held as the app's date fields hold one (dd-MM-yyyy), reads back as a 2026 date.
        String date = ((TextView) row.findViewById(R.id.leftBottom2Val)).getText().toString().trim();
        // The date reads as a month abbreviation, two-digit day and 2026, e.g. Mar-05-2026.
        assertTrue(date, date.matches("[A-Z][a-z]{2}-\\d{2}-2026"));
        // The row's right-hand value must not be empty.
        assertTrue(((TextView) row.findViewById(R.id.rightVal)).getText().length() > 0);
    }
}
