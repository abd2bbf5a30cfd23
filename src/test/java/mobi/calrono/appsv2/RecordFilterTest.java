/*
 * Tests the record filters of the Site visits app. Each test opens the filter screen from the
 * record list's menu, waits for its filter rows, and drives one row's sub-screen: an option list,
 * a custom date range, a date period, a user search, or tag and action lists added to the app's
 * filter definition. Every sub-screen is built from the intent its row recorded, and its result is
 * handed back with receiveResult. apply then gives the filter screen's result to the record list,
 * which loads the filtered records. openFilters, filterRows and apply carry these shared steps.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.UserSearchActivity;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.filter.AppReportFilterActvity;
import mobi.calrono.appsv2.filter.FilterCustomDateActivity;
import mobi.calrono.appsv2.filter.FilterListActivity;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Job: filter the records of an app (AppReportFilterActvity, its option list, the filtered get-app-data). */
public class RecordFilterTest extends AppsTestBase {

    @Test
    public void chosenOptionFiltersTheRecordList() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        // The test waits for the unfiltered monitor value of 1500 before filtering, so the later
        // change to 1200 shows the filter took effect.
        waitFor("the monitors", () -> "1500".equals(((android.widget.TextView) app.findViewById(R.id.monitorVal2)).getText().toString()));
        // The filter menu item starts the filter screen for a result, which is recorded, not
        // launched.
        shadowOf(app).clickMenuItem(R.id.menu_item_filter);
        ShadowActivity.IntentForResult openFilters = shadowOf(app).getNextStartedActivityForResult();
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters.intent).setup().get();

        // The "Outcome" filter row opens its option list; "Won" is picked and applied.
        RecyclerView rows = filters.findViewById(R.id.filterList);
        // The seeded app has three filters, so three laid-out rows mean the list is ready.
        waitFor("the filter rows", () -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult openOptions = shadowOf(filters).getNextStartedActivityForResult();
        FilterListActivity options = Robolectric.buildActivity(FilterListActivity.class, openOptions.intent).setup().get();
        ListView list = options.findViewById(R.id.list);
        // A view made for position 0 is clicked, which picks the first option.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The option list's apply menu item sets its result.
        shadowOf(options).clickMenuItem(R.id.apply);
        // The option list's result goes back to the filter screen against the request its row
        // made.
        shadowOf(filters).receiveResult(openOptions.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        filters.findViewById(R.id.apply).performClick();

        // The filter screen's result intent carries the chosen filters to the record list.
        Intent chosen = shadowOf(filters).getResultIntent();
        shadowOf(app).receiveResult(openFilters.intent, shadowOf(filters).getResultCode(), chosen);
        // One remaining row shows the list was reloaded with the filter.
        waitFor("the filtered list", () -> rowCount(app) == 1);
        assertEquals("Blue Harbour Foods", rowTitle(app, 0));
        // The monitors count the filtered records: one visit worth 1200.
        waitFor("the filtered monitors", () -> "1200".equals(((android.widget.TextView) app.findViewById(R.id.monitorVal2)).getText().toString()));
        // The first monitor counts the filtered records.
        assertEquals("1", ((android.widget.TextView) app.findViewById(R.id.monitorVal1)).getText().toString());
        // A pull lists all the records again and drops the applied filters (the filter icon and the next pages).
        pull(app.findViewById(R.id.swipe_container));
        // Two rows mean the whole unfiltered list is back.
        waitFor("the whole list", () -> rowCount(app) == 2);
        // An empty emptyNode means no filter stays applied after the pull.
        assertEquals(0, app.emptyNode.length());
    }

    /** Opens the app's filter screen from the record list's menu and waits for its three filter rows. */
    static ShadowActivity.IntentForResult openFilters(AppFieldDisplyActivity app) {
        // The menu click only records the request; the caller builds the filter screen from the
        // returned intent.
        shadowOf(app).clickMenuItem(R.id.menu_item_filter);
        return shadowOf(app).getNextStartedActivityForResult();
    }

    static RecyclerView filterRows(AppReportFilterActvity filters) {
        RecyclerView rows = filters.findViewById(R.id.filterList);
        // filterRows waits for the three rows of the seeded filters before returning the list.
        waitFor("the filter rows", () -> rows.getChildCount() == 3);
        return rows;
    }

    /** Applies the filters and hands their answer to the record list. */
    static void apply(AppFieldDisplyActivity app, ShadowActivity.IntentForResult openFilters, AppReportFilterActvity filters) {
        // The filter screen's apply button sets its result.
        filters.findViewById(R.id.apply).performClick();
        // The result is passed to the record list against the request that opened the filter
        // screen.
        shadowOf(app).receiveResult(openFilters.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
    }

    @Test
    public void customDateRangeKeepsTheRecordsOfThoseDays() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        ShadowActivity.IntentForResult openFilters = openFilters(app);
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters.intent).setup().get();

        // The second row is the date filter, and its custom-date button opens the calendar screen.
        filterRows(filters).getChildAt(1).findViewById(R.id.customDate).performClick();
        ShadowActivity.IntentForResult openDates = shadowOf(filters).getNextStartedActivityForResult();
        FilterCustomDateActivity dates = Robolectric.buildActivity(FilterCustomDateActivity.class, openDates.intent).setup().get();
        // Idling lets the calendar fragment attach before its listener is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The done item's action view is clicked directly, because that view receives the click.
        android.view.View done = ((androidx.appcompat.widget.Toolbar) dates.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView();
        // Apply before a day is chosen is refused.
        done.performClick();
        // With no day chosen, done shows the select-date error toast.
        assertEquals(dates.getString(R.string.filter_error_select_date), ShadowToast.getTextOfLatestToast());

        // Days are tapped on the calendar: 4 December, then 6 December.
        java.lang.reflect.Field listener = CaldroidFragment.class.getDeclaredField("caldroidListener");
        // caldroidListener is a private field, so reflection reads the listener the screen
        // registered, and day taps can be simulated without a drawn calendar.
        listener.setAccessible(true);
        // The calendar fragment is found in the calHolder container.
        CaldroidListener calendar = (CaldroidListener) listener.get(dates.getSupportFragmentManager().findFragmentById(R.id.calHolder));
        // GregorianCalendar counts months from zero, so month 11 matches the 12 in the expected
        // dates below.
        calendar.onSelectDate(new GregorianCalendar(2026, 11, 4).getTime(), null);
        // The first selected day becomes the range's start and the second its end.
        calendar.onSelectDate(new GregorianCalendar(2026, 11, 6).getTime(), null);
        done.performClick();
        shadowOf(filters).receiveResult(openDates.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        // The range is stored as one object whose from and to dates use a day-month-year form.
        assertEquals("[{\"from\":\"04-12-2026\",\"to\":\"06-12-2026\"}]", filters.getFilterArray("visit_date").toString());

        apply(app, openFilters, filters);
        // Only the record whose visit date falls inside the range stays in the list.
        waitFor("the filtered list", () -> rowCount(app) == 1);
        assertEquals("Greenfield Dairy", rowTitle(app, 0));
    }

    /** A date filter's period button (This month) on a filter with nothing chosen yet is sent as its type. */
    @Test
    public void datePeriodIsChosenAndSent() {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        ShadowActivity.IntentForResult openFilters = openFilters(app);
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters.intent).setup().get();
        // The date row's date3 button is pressed while no date is chosen yet.
        filterRows(filters).getChildAt(1).findViewById(R.id.date3).performClick();
        filters.findViewById(R.id.apply).performClick();
        // The result's "data" extra maps the filter's id to an array holding only the period's
        // type.
        assertEquals("{\"visit_date\":[{\"type\":\"this_month\"}]}", shadowOf(filters).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void userFilterKeepsTheRecordsThatUserCreated() {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        ShadowActivity.IntentForResult openFilters = openFilters(app);
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters.intent).setup().get();

        // The third row is the user filter, and its add button opens the user search.
        filterRows(filters).getChildAt(2).findViewById(R.id.addBtn).performClick();
        ShadowActivity.IntentForResult openUsers = shadowOf(filters).getNextStartedActivityForResult();
        UserSearchActivity users = Robolectric.buildActivity(UserSearchActivity.class, openUsers.intent).setup().get();
        ListView list = users.findViewById(R.id.usersList);
        // The test waits for more than one user, so the list holds the account's users and not
        // only the signed-in one.
        waitFor("the account's users", () -> list.getAdapter().getCount() > 1);
        // The wanted user's position is found by name, and the last match wins.
        int asha = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.widget.TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tvName);
            if (name.getText().toString().equals("Asha Rao")) {
                asha = i;
            }
        }
        // The row at the found position is clicked to select that user.
        list.performItemClick(list.getAdapter().getView(asha, null, list), asha, asha);
        // The user search's done menu item sets its result.
        shadowOf(users).clickMenuItem(R.id.action_done);
        shadowOf(filters).receiveResult(openUsers.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // The chosen user is stored in the created_by filter by the user's _id.
        assertEquals("user-asha-nw", filters.getFilterArray("created_by").optJSONObject(0).optString("_id"));

        apply(app, openFilters, filters);
        waitFor("the filtered list", () -> rowCount(app) == 1);
        // The one remaining record is the one that user created.
        assertEquals("Blue Harbour Foods", rowTitle(app, 0));
    }

    @Test
    public void tagAndActionFilterRowsShowTheirChoicesAndOpenTheirLists() throws Exception {
        // The app's filter list in the server store gets two more filters before signIn, so the
        // app loads five filter rows.
        org.json.JSONArray meta = server.store().find("apps", "_id", "app-site-visits").getJSONArray("filters");
        // A tag-type filter with one option.
        meta.put(new org.json.JSONObject().put("_id", "tags").put("lbl", "Tags").put("type", "tag")
                .put("options", new org.json.JSONArray().put(new org.json.JSONObject().put("_id", "hot").put("lbl", "Hot"))));
        // A comboFilters-type filter with one action option.
        meta.put(new org.json.JSONObject().put("_id", "actions").put("lbl", "Actions").put("type", "comboFilters")
                .put("options", new org.json.JSONArray().put(new org.json.JSONObject().put("_id", "approve").put("lbl", "Approve"))));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters(app).intent).setup().get();
        RecyclerView rows = filters.findViewById(R.id.filterList);
        waitFor("the five filter rows", () -> rows.getChildCount() == 5);
        // The added filters follow the three seeded ones in the order they were added.
        assertEquals("Tags", ((android.widget.TextView) rows.getChildAt(3).findViewById(R.id.lbl)).getText().toString());
        assertEquals("Actions", ((android.widget.TextView) rows.getChildAt(4).findViewById(R.id.lbl)).getText().toString());

        // The action row opens the list of the filter's action buttons.
        rows.getChildAt(4).findViewById(R.id.holder).performClick();
        // The action row starts ActionButtonListActivity.
        ShadowActivity.IntentForResult openActions = shadowOf(filters).getNextStartedActivityForResult();
        assertEquals(mobi.calrono.appsv2.filter.ActionButtonListActivity.class.getName(), openActions.intent.getComponent().getClassName());
        // The row passes its options to that screen as a JSON string in the "options" extra.
        assertEquals("approve", new org.json.JSONArray(openActions.intent.getStringExtra("options")).optJSONObject(0).optString("_id"));
        mobi.calrono.appsv2.filter.ActionButtonListActivity actions = Robolectric.buildActivity(mobi.calrono.appsv2.filter.ActionButtonListActivity.class, openActions.intent).setup().get();
        RecyclerView buttons = actions.findViewById(R.id.list);
        // The one action option becomes one button in the list.
        waitFor("the action buttons", () -> buttons.getChildCount() == 1);
        // Clicking the button's label selects the action.
        buttons.getChildAt(0).findViewById(R.id.lbl).performClick();
        // Done sets the action list's result.
        actions.findViewById(R.id.done).performClick();
        shadowOf(filters).receiveResult(openActions.intent, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        // The row is rebound after the result, so the test waits for the five rows again and for
        // the action's label in the stage name.
        waitFor("the chosen action in its row", () -> rows.getChildCount() == 5
                && "Approve".equals(((android.widget.TextView) rows.getChildAt(4).findViewById(R.id.stageName)).getText().toString()));

        // The tag row opens its option list; the picked tag shows as a chip in the row.
        rows.getChildAt(3).performClick();
        ShadowActivity.IntentForResult openTags = shadowOf(filters).getNextStartedActivityForResult();
        // The option list's title comes from the filter's label, passed in the "title" extra.
        assertEquals("Tags", openTags.intent.getStringExtra("title"));
        FilterListActivity options = Robolectric.buildActivity(FilterListActivity.class, openTags.intent).setup().get();
        ListView list = options.findViewById(R.id.list);
        // The first option, the only tag, is picked.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The option list's apply menu item sets its result.
        shadowOf(options).clickMenuItem(R.id.apply);
        shadowOf(filters).receiveResult(openTags.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        // The picked tags show in a chip list inside the tag row.
        RecyclerView chips = rows.getChildAt(3).findViewById(R.id.recyclerView);
        // One chip shows the one picked tag.
        waitFor("the tag chip", () -> chips.getChildCount() == 1);
        assertEquals("Hot", ((android.widget.TextView) chips.getChildAt(0).findViewById(R.id.tag)).getText().toString());
    }

    /** An option list the server searches keeps a picked option checked when a new search lists it again. */
    @Test
    public void aPickedServerOptionStaysCheckedInANewSearch() throws Exception {
        // Setting "server" on the first filter makes its row open the server-searched
        // UserSearchActivity instead of FilterListActivity.
        server.store().find("apps", "_id", "app-site-visits").getJSONArray("filters").getJSONObject(0).put("server", true);
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        AppReportFilterActvity filters = Robolectric.buildActivity(AppReportFilterActvity.class, openFilters(app).intent).setup().get();
        filterRows(filters).getChildAt(0).performClick();
        // The option screen is built from the intent the row click recorded.
        UserSearchActivity options = Robolectric.buildActivity(UserSearchActivity.class, shadowOf(filters).getNextStartedActivityForResult().intent).setup().get();
        ListView list = options.findViewById(R.id.usersList);
        // Before any search, the list shows the filter's two options.
        waitFor("the options", () -> list.getAdapter().getCount() == 2);
        // The first option is picked before searching.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        ((android.widget.EditText) shadowOf(options).getOptionsMenu().findItem(R.id.action_search).getActionView().findViewById(R.id.search_src_text)).setText("Won");
        // Searching "Won" narrows the list to the one matching option.
        waitFor("the search", () -> list.getAdapter().getCount() == 1);
        // A fresh view for the remaining option shows its checkbox image.
        android.widget.ImageView check = list.getAdapter().getView(0, null, list).findViewById(R.id.ivOption);
        // The image is the selected checkbox, so the pick made before the search was kept.
        assertEquals(R.drawable.rmb_checkbox_selected, shadowOf(check.getDrawable()).getCreatedFromResId());
    }
}
