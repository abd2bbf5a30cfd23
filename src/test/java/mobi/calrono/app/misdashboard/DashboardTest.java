/*
 * Exercises the MIS dashboard screens against the test server. After sign-in, DashboardActivity
 * lists the account's dashboards in a pager through DashboardMisFragment. Each DashboardFragment
 * page shows widgets, first from the copy kept in Room and then again from the server. Helpers
 * walk view trees to find charts, critical-number cards and dialog rows, read chart data by
 * reflection, and poll with waitFor for asynchronous loads. Before each test the process-wide
 * view-model factory and arch task executor are reset, and after each test every controller in
 * opened is destroyed, so no screen outlives its test.
 */
package mobi.calrono.app.misdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import mobi.calrono.app.gcm.MyGcmListenerService;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.misdashboard.adapters.DashboardAdapter;
import mobi.calrono.app.misdashboard.graphFragments.GraphPreview;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;
import mobi.calrono.app.misdashboard.rows.PersonViewHolder;
import mobi.calrono.app.svasa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The MIS dashboards: the list kept in Room, the widgets the server computed, full screen, filters, push. */
public class DashboardTest extends AppTestBase {

    /**
     * The view models' factory is process-wide and keeps the application it was first made with; each
     * test has a new application (and its own stored sign-in), so the factory is made afresh.
     */
    @Before
    public void freshViewModelFactory() throws Exception {
        // Clears the private static sInstance by reflection, so the next factory lookup builds a
        // new factory on the current application. Without this, view models would be created
        // against the previous test's application.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Replaces whatever delegate is in place with the default executor, which runs background
        // work on its own threads and posts results to the main thread.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor());
    }

    /** Opens the dashboards screen the way More's dashboards row does (no extras). */
    DashboardActivity openDashboards() {
        Intent intent = new Intent(context(), DashboardActivity.class);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // fragments are attached before the test reads them.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        // Tracked for closeScreens. An activity built elsewhere in a test is destroyed only if it
        // is added to this list too.
        opened.add(controller);
        return controller.get();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Closes the dashboards screens, so that no page of this test observes the next test's database. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Runs each controller's remaining lifecycle in order. Destroying the screens stops
            // their pages from reacting when the next test's database changes.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Returns the first DashboardMisFragment among the activity's top-level fragments, and fails
     * the test when none is attached.
     */
    static DashboardMisFragment misFragment(DashboardActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardMisFragment) {
                return (DashboardMisFragment) f;
            }
        }
        throw new AssertionError("no dashboards fragment");
    }

    /** The page of the given dashboard, once the pager made it. */
    static DashboardFragment page(DashboardActivity activity, String dashboardId) {
        // A one-slot array lets the lambda hand the match out, because a lambda can only capture
        // effectively final locals.
        DashboardFragment[] found = new DashboardFragment[1];
        waitFor("the page of " + dashboardId, () -> {
            for (Fragment f : misFragment(activity).getChildFragmentManager().getFragments()) {
                // A page only counts once its view exists. The pager can hold a created fragment
                // whose view is not yet inflated.
                if (f instanceof DashboardFragment && dashboardId.equals(((DashboardFragment) f).dashboardId) && f.getView() != null) {
                    found[0] = (DashboardFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Depth-first with the parent before its children, so results come in the tree's order, and
     * the root is included when it matches.
     */
    static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> views = new ArrayList<>();
        if (type.isInstance(root)) {
            views.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return views;
    }

    /**
     * Collects the text of every TextView with the id anywhere in the tree. Several cards share
     * R.id.amount, so the result is a list, in tree order.
     */
    static List<String> texts(View root, int id) {
        return viewsOf(root, TextView.class).stream().filter(v -> v.getId() == id)
                .map(v -> v.getText().toString()).collect(Collectors.toList());
    }

    /** What a chart holds: per data set, "label=[y, y ...]". */
    static String held(Chart<?> chart) {
        try {
            // Reads the chart's private mData field directly. When no data has been set yet the
            // result is the empty string, so an assertion on it fails rather than throwing.
            Field field = Chart.class.getDeclaredField("mData");
            field.setAccessible(true);
            ChartData<?> data = (ChartData<?>) field.get(chart);
            if (data == null) {
                return "";
            }
            List<String> sets = new ArrayList<>();
            for (Object set : data.getDataSets()) {
                List<String> ys = new ArrayList<>();
                DataSet<?> dataSet = (DataSet<?>) set;
                for (Entry entry : dataSet.getValues()) {
                    // Y values are rounded to whole numbers, so 2150.4 reads as 2150. Each set
                    // prints as its label and values, like "Tea=[300, 2150, 450]", and sets are
                    // joined by a space.
                    ys.add(String.valueOf(Math.round(entry.getY())));
                }
                sets.add(dataSet.getLabel() + "=" + ys);
            }
            return String.join(" ", sets);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Chart<?>> T chart(View root, Class<T> type) {
        List<T> charts = viewsOf(root, type);
        // Fails unless exactly one chart of the type exists, so a duplicated or missing chart
        // cannot pass unnoticed.
        assertEquals("one " + type.getSimpleName(), 1, charts.size());
        return charts.get(0);
    }

    /** Signs in, opens the dashboards and waits for the Sales dashboard's widgets (server-computed, kept in Room). */
    DashboardFragment openSales() {
        signIn("user-ben-nw");
        DashboardActivity activity = openDashboards();
        DashboardFragment sales = page(activity, "dash-sales");
        // The critical numbers scroll sideways, one card a screen: the first, then the second.
        waitFor("the first critical number", () -> texts(sales.getView(), R.id.amount).contains("7")
                && card(sales.getView(), "7").getWidth() > 0);
        // A finger drags the row from its right edge to its left, which brings the second card in whole; it drags
        // again if the row was drawn anew meanwhile (the widgets come back from the server after Room's copy).
        for (int tries = 0; tries < 3 && !secondCardShown(sales); tries++) {
            // Drags the RecyclerView that holds whichever card is present: the first card, "7",
            // while it is still bound, otherwise the second, "Rs 5900", after the row was drawn
            // anew.
            RecyclerView row = (RecyclerView) card(sales.getView(), texts(sales.getView(), R.id.amount).contains("7") ? "7" : "Rs 5900").getParent();
            // Starts one pixel inside the right edge (width - 1), because a start at the width
            // itself would fall outside the view, and ends at x 0 on the same mid-height line.
            drag(row, row.getWidth() - 1, row.getHeight() / 2f, 0f, row.getHeight() / 2f);
            // One second of looper time lets the scroll settle before secondCardShown is checked
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        waitFor("the second critical number", () -> secondCardShown(sales));
        return sales;
    }

    static boolean secondCardShown(DashboardFragment sales) {
        // getLeft() == 0 means the card starts at the row's left edge, that is, it is fully
        // scrolled in and not just partly visible.
        return texts(sales.getView(), R.id.amount).contains("Rs 5900") && card(sales.getView(), "Rs 5900").getLeft() == 0;
    }

    static Intent nextStarted(Activity activity) {
        // Runs 100 ms of queued main-thread work first, because the click may start the next
        // activity from a posted task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }

    @Test
    public void signInKeepsTheAccountsDashboardsAndListsThem() {
        signIn("user-ben-nw");
        DashboardMisFragment fragment = misFragment(openDashboards());
        // The adapter is null until the dashboards are loaded, so it is checked before its count.
        waitFor("the dashboards", () -> fragment.getSlidePagerAdapter() != null && fragment.getSlidePagerAdapter().getCount() == 2);
        List<DashboardNameTuple> tuples = fragment.getSlidePagerAdapter().getTuples();
        // The names are sorted before comparing, so the pager's order does not affect the result.
        assertEquals("[Orders, Sales]", tuples.stream().map(DashboardNameTuple::getName).sorted().collect(Collectors.toList()).toString());
        assertEquals(View.GONE, fragment.binding.emptyImage.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.viewPager.getVisibility());
    }

    @Test
    public void dashboardShowsTheWidgetsTheServerComputed() {
        DashboardFragment sales = openSales();
        View root = sales.getView();
        // Waits until there is exactly one of each chart kind, because the widgets are bound one
        // by one as their data arrives.
        waitFor("the charts", () -> viewsOf(root, BarChart.class).size() == 1 && viewsOf(root, LineChart.class).size() == 1
                && viewsOf(root, PieChart.class).size() == 1);
        // Order value by region (East, North, South), one series per product.
        assertEquals("Coffee=[700, 800, 1500] Tea=[300, 2150, 450]", held(chart(root, BarChart.class)));
        // Order value by month: Oct, Nov, Dec 2026.
        assertEquals("Order value by month=[2000, 2250, 1650]", held(chart(root, LineChart.class)));
        // Orders by product: Coffee 3, Tea 4.
        assertEquals("Sales=[3, 4]", held(chart(root, PieChart.class)));
    }

    @Test
    public void eachPullShowsTheOrdersAddedSinceTheLast() throws Exception {
        DashboardFragment sales = openSales();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = DashboardFragment.getBinding(sales).swipeRefresh;
        for (String value : new String[] {"Rs 7100", "Rs 8300"}) {
            // Copies rec-order-1 through its string form, so the stored record itself is left
            // untouched. Only the _id changes, so each pass adds one more order like it before the
            // pull.
            JSONObject order = new JSONObject(server.store().find("appRecords", "_id", "rec-order-1").toString());
            server.store().add("appRecords", order.put("_id", "rec-order-" + value));
            pull(refresh);
            // The spinner must have stopped as well, so a pull that shows the new total but never
            // ends its refresh still fails.
            waitFor(value + " and the spinner's end", () -> texts(sales.getView(), R.id.amount).contains(value) && !refresh.isRefreshing());
        }
    }

    /** The card (item of the critical numbers' list) that shows the given amount. */
    static View card(View root, String amount) {
        for (TextView text : viewsOf(root, TextView.class)) {
            if (text.getId() == R.id.amount && text.getText().toString().equals(amount)) {
                View item = text;
                // Climbs from the amount text to the list item, the ancestor whose parent is the
                // RecyclerView; a tap on that item opens the card.
                while (!(item.getParent() instanceof RecyclerView)) {
                    item = (View) item.getParent();
                }
                return item;
            }
        }
        throw new AssertionError("no card showing " + amount);
    }

    /** Picks the row of the open list dialog that shows the label. */
    static void pick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        // Idles first so the dialog's list has bound its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView text : viewsOf(dialog.getWindow().getDecorView(), TextView.class)) {
            if (text.getId() == R.id.name && text.getText().toString().equals(label)) {
                View item = text;
                while (!(item.getParent() instanceof RecyclerView)) {
                    item = (View) item.getParent();
                }
                // The click goes to the whole list item, not to the label inside it, and the idle
                // after it lets the choice reach the screen.
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void criticalNumberFullScreenAndEnlargedGraph() {
        DashboardFragment sales = openSales();
        card(sales.getView(), "Rs 5900").performClick();
        Intent full = nextStarted(sales.getActivity());
        assertEquals(FullScreenCritical.class.getName(), full.getComponent().getClassName());
        FullScreenCritical critical = Robolectric.buildActivity(FullScreenCritical.class, full).setup().get();
        assertEquals("Rs 5900", ((TextView) critical.findViewById(R.id.txt_amount)).getText().toString());
        assertEquals("Order value", ((TextView) critical.findViewById(R.id.txt_subname)).getText().toString());

        View root = sales.getView();
        waitFor("the bar chart", () -> viewsOf(root, BarChart.class).size() == 1);
        chart(root, BarChart.class).performClick();
        Intent enlarge = nextStarted(sales.getActivity());
        assertEquals(GraphPreview.class.getName(), enlarge.getComponent().getClassName());
        GraphPreview preview = Robolectric.buildActivity(GraphPreview.class, enlarge).setup().get();
        assertEquals("Coffee=[700, 800, 1500] Tea=[300, 2150, 450]", held(preview.barChart));
        assertEquals("Order value by region", ((TextView) preview.findViewById(R.id.graphName)).getText().toString());
        // A tapped bar (Tea in North) shows its region and value in the marker.
        preview.barChart.highlightValue(new com.github.mikephil.charting.highlight.Highlight(1f, 2150f, 1));
        // Drawing onto a 100 by 100 bitmap runs the chart's draw pass, which refreshes the marker
        // for the highlighted bar so its text can be read.
        preview.barChart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        assertEquals("North: 2,150", ((TextView) preview.barChart.getMarker().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void aRefreshTheServerRefusesStopsTheSpinner() throws Exception {
        DashboardFragment sales = openSales();
        card(sales.getView(), "Rs 5900").performClick();
        FullScreenCritical critical = Robolectric.buildActivity(FullScreenCritical.class, nextStarted(sales.getActivity())).setup().get();
        // The widget is removed on the server meanwhile, which then refuses its data.
        server.store().remove("misWidgets", "_id", "w-order-value");
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = critical.findViewById(R.id.swipe_refresh_layout);
        pull(refresh);
        waitFor("the refusal", () -> "This widget is no longer available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void filterAWidgetShowsTheFilteredData() {
        DashboardFragment sales = openSales();
        card(sales.getView(), "Rs 5900").performClick();
        FullScreenCritical critical = Robolectric.buildActivity(FullScreenCritical.class, nextStarted(sales.getActivity())).setup().get();
        shadowOf(critical).clickMenuItem(R.id.action_filter);
        Intent open = nextStarted(critical);
        assertEquals(DashboardFilterActivity.class.getName(), open.getComponent().getClassName());

        DashboardFilterActivity filters = Robolectric.buildActivity(DashboardFilterActivity.class, open).setup().get();
        // The field list comes from mis/app-fields/{appId}/; then one empty filter row is offered.
        waitFor("the fields", () -> filters.filterContainer.getChildCount() == 1);
        View row = filters.filterContainer.getChildAt(0);
        // The done item uses a custom action view, so Apply is tapped through its text view and
        // not through the menu item.
        TextView apply = (TextView) shadowOf(filters).getOptionsMenu().findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);

        // Apply with the empty row: nothing to send, the screen stays open and says so.
        apply.performClick();
        assertTrue(!filters.isFinishing());
        assertEquals("No new filter applied", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.filterLayout).performClick();
        pick("Amount");
        // A field without its operator: the row's error marker shows and the screen stays open.
        apply.performClick();
        assertTrue(!filters.isFinishing());
        assertEquals("A field is left blank", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row.findViewById(R.id.criteriaLayout).findViewById(R.id.error).getVisibility());
        row.findViewById(R.id.criteriaLayout).performClick();
        pick("Greater than");
        ((EditText) row.findViewById(R.id.filterValue)).setText("1000");
        apply.performClick();
        assertTrue(filters.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());

        // Hands the filter screen's result to the full-screen activity by hand. The same intent,
        // open, pairs the result with its request.
        shadowOf(critical).receiveResult(open, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
        // Orders above 1000: 1200 and 1500.
        waitFor("the filtered value", () -> ((TextView) critical.findViewById(R.id.txt_amount)).getText().toString().equals("Rs 2700"));

        // Opened again, the screen shows the applied filter (its operator too), with no load running.
        shadowOf(critical).clickMenuItem(R.id.action_filter);
        DashboardFilterActivity again = Robolectric.buildActivity(DashboardFilterActivity.class, nextStarted(critical)).setup().get();
        waitFor("the applied filter", () -> again.filterContainer.getChildCount() == 1);
        assertEquals("Greater than", ((TextView) again.filterContainer.getChildAt(0).findViewById(R.id.filterCriteria)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.progress_bar).getVisibility());
    }

    /** The holder the page's list makes for the row, bound to it. */
    static DashboardViewHolder bound(DashboardAdapter adapter, int position) {
        // A bare FrameLayout serves as the parent for inflating. The view type comes from the row
        // at that position, so each row gets its matching holder.
        DashboardViewHolder holder = adapter.createViewHolder(new FrameLayout(context()), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aTableOfOneColumnShowsItsLabelAndRows() throws Exception {
        // One header, with _id item and label Item, is shared by three rows: a table title, a
        // header row and a data row whose value sits under the key item.
        JSONArray one = new JSONArray().put(new JSONObject().put("_id", "item").put("lbl", "Item"));
        DashboardAdapter adapter = new DashboardAdapter(new JSONArray().put(new JSONObject().put("type", "table").put("name", "Stock").put("headers", one))
                .put(new JSONObject().put("type", "simple_headers").put("headers", one))
                .put(new JSONObject().put("headers", one).put("item", new JSONObject().put("value", "Green tea"))), null);
        assertEquals("[Item]", texts(bound(adapter, 0).itemView, R.id.label1).toString());
        assertEquals("[Item]", texts(bound(adapter, 1).itemView, R.id.label1).toString());
        assertEquals("[Green tea]", texts(bound(adapter, 2).itemView, R.id.name).toString());
    }

    @Test
    public void aPersonWithoutPictureAfterOneWithItShowsTheTintedCircle() throws Exception {
        File picture = new File(context().getCacheDir(), "asha.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        JSONArray person = new JSONArray().put(new JSONObject().put("_id", "who").put("type", "user"));
        DashboardAdapter adapter = new DashboardAdapter(new JSONArray()
                .put(new JSONObject().put("headers", person).put("who", new JSONObject().put("name", "Asha Rao").put("profile_pic_thumbnail", "file://" + picture)))
                .put(new JSONObject().put("headers", person).put("who", new JSONObject().put("name", "Ben Cole"))), null);
        PersonViewHolder holder = (PersonViewHolder) bound(adapter, 0);
        // Waits until the first person's picture has loaded, which hides the initials view.
        waitFor("Asha's picture", () -> mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && holder.initialsView.getVisibility() == View.INVISIBLE);
        // Rebinds the same holder to the second person, who has no picture. The holder must drop
        // the first picture and show the circle drawable.
        adapter.bindViewHolder(holder, 1);
        // getCreatedFromResId tells which resource the shown drawable was made from.
        assertEquals(R.drawable.circle_vector, shadowOf(holder.imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dashboardPushKeepsTheDashboardAndOpensIt() throws Exception {
        String accountId = signIn("user-ben-nw");
        // The dashboard is added on the server first, so that the app can fetch it and its widget
        // when the push arrives.
        server.store().add("misDashboards", new JSONObject().put("_id", "dash-stock").put("accountId", accountId)
                .put("name", "Stock").put("version", "1")
                .put("sections", new JSONArray().put(new JSONObject().put("type", "critical_number").put("widgets", new JSONArray().put("w-order-count")))));
        JSONObject message = new JSONObject().put("accountId", accountId).put("action", "widgets_added")
                .put("dashboard_id", "dash-stock").put("dashboard_name", "Stock").put("version", "1")
                .put("widget_count", 1).put("widget_names", new JSONArray().put("Orders"))
                .put("by", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha"));
        Bundle bundle = new Bundle();
        // The from field carries the app's own sender key, read from its resources.
        bundle.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        bundle.putString("type", "dashboard");
        bundle.putString("message", message.toString());
        // Calls onMessageReceived directly on a service built by Robolectric, as a delivered push
        // would.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        // The notification's content intent is a PendingIntent; its saved intent shows what a tap
        // opens.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(CalronoLandingFragmentActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("dashboard", tap.getStringExtra("type"));
        assertEquals("dash-stock", new JSONObject(tap.getStringExtra("notification_data")).optString("dashboard_id"));

        // Tapping it opens home, which opens the dashboards; the dashboard is kept in Room with the data the
        // server computed, and the dashboards screen shows it.
        ActivityController<CalronoLandingFragmentActivity> home = Robolectric.buildActivity(CalronoLandingFragmentActivity.class, tap).setup();
        opened.add(home);
        Intent next;
        // Home may first start permission requests. These are skipped until the first other
        // started activity, which must be the dashboards screen.
        do {
            next = shadowOf(home.get()).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        assertNotNull("home opened nothing", next);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DashboardActivity> dashboards = Robolectric.buildActivity(DashboardActivity.class, next).setup();
        opened.add(dashboards);
        DashboardActivity activity = dashboards.get();
        DashboardMisFragment fragment = misFragment(activity);
        // Three dashboards: the two kept at sign-in plus the pushed one.
        waitFor("three dashboards", () -> fragment.getSlidePagerAdapter().getCount() == 3);
        DashboardFragment stock = page(activity, "dash-stock");
        // The new page must show exactly one amount, 7, from its single critical-number widget.
        waitFor("the widget", () -> texts(stock.getView(), R.id.amount).equals(java.util.Collections.singletonList("7")));
    }

    /** A "deleted" push listing two dashboards removes both from Room, the one on screen too: the dashboards screen lists neither. */
    @Test
    public void aDeletedPushRemovesEachListedDashboard() throws Exception {
        String accountId = signIn("user-ben-nw");
        DashboardActivity activity = openDashboards();
        DashboardMisFragment fragment = misFragment(activity);
        waitFor("the dashboards", () -> fragment.getSlidePagerAdapter() != null && fragment.getSlidePagerAdapter().getCount() == 2);
        DashboardFragment orders = page(activity, "dash-orders");
        waitFor("the shown dashboard's widget", () -> texts(orders.getView(), R.id.amount).contains("7"));
        JSONObject message = new JSONObject().put("accountId", accountId).put("action", "deleted")
                .put("dashboard_ids", new JSONArray().put("dash-sales").put("dash-orders"))
                .put("dashboard_names", new JSONArray().put("Sales").put("Orders"))
                .put("by", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha"));
        Bundle bundle = new Bundle();
        bundle.putString("from", context().getString(R.string.calrono_fcm_calrono_sender_key_prod));
        bundle.putString("type", "dashboard");
        bundle.putString("message", message.toString());
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage(bundle));
        // The count falls to 0 only when both listed dashboards are gone, including dash-orders,
        // whose page was on screen.
        waitFor("neither dashboard kept", () -> fragment.getSlidePagerAdapter().getCount() == 0);
    }
}
