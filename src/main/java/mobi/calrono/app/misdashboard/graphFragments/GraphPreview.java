/*
 * Shows one dashboard widget's graph full screen and lets the user filter it again. onCreate
 * parses the widget JSON from the launching intent, wires the three chart views and the legend
 * list, and hands the widget's "data" object to showGraph. showGraph redraws whichever chart
 * graph_type selects and records what it drew in shownData. The filter action starts the filter
 * screen with request code 23; an OK result gets dashboardId added and is sent to the server on a
 * background task whose handler receives this activity, and isResultChanged compares such an
 * answer with shownData. The static itemNames list is shared by every instance: showGraph rewrites
 * it and getCategoryLabel reads it.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.leaderboard.LeaderboardFetchTask;
import mobi.calrono.app.misdashboard.DashboardFilterActivity;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The enlarged graph opened from a dashboard tile (BarChartFragment, LineGraphFragment,
 * PieChartFragment): extras "graph_type" (bar, line or pie), "dashboardId" and the widget as
 * "data". The filter action opens DashboardFilterActivity and refetches the widget from
 * mis/dashboard-data/{_id}/, as FullScreenCritical does for a critical number; GraphResponseHandler
 * takes the answer.
 */
public class GraphPreview extends BaseCalronoActivity {
    /** Labels of the x axis (bar, line) or of the slices (pie) now shown; read by the markers. */
    public static ArrayList<String> itemNames = new ArrayList<>();
    /**
     * Series labels taken from the widget's data, one per data set by position; showGraph gives a
     * bar or line set an empty label when this list is shorter than series.
     */
    public ArrayList<String> legendNames = new ArrayList<>();
    /** Positions of the pie legend rows drawn in black (PieLegendAdapter). */
    public ArrayList<Integer> legendIndexes = new ArrayList<>();
    /**
     * The widget as parsed from the "data" extra in onCreate; the title, menu state, filter
     * parameters and request URL are all read from it.
     */
    public JSONObject source;
    /**
     * frequency and filterApplied are read from source once in onCreate; filterApplied picks the
     * active or inactive filter icon each time the menu is prepared.
     */
    public String frequency;
    public boolean filterApplied;
    public BarChart barChart;
    LineChart lineChart;
    PieChart pieChart;
    RecyclerView legendList;
    TextView nameView, descriptionView;
    Toolbar toolbar;
    DrawableTheme theme;
    String graphType, dashboardId;
    /**
     * The last object passed to showGraph, null included; isResultChanged compares server answers
     * against it.
     */
    private JSONObject shownData;
    /**
     * The latest fetch started after a filter result; each new filter result replaces this
     * reference.
     */
    private LeaderboardFetchTask dataTask;

    /**
     * Maps a chart x value to its label by truncating toward zero, so x = 2.7 reads itemNames[2].
     * Indexes outside the list give "", and because (int) -0.5 is 0, values between -1 and 0 still
     * read the first label.
     */
    public static String getCategoryLabel(float x) {
        int index = (int) x;
        return index >= 0 && index < itemNames.size() ? itemNames.get(index) : "";
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.graph_preview);
        // The theme supplies the toolbar styling, the legend text color and the filter icons used
        // further down.
        theme = new DrawableTheme(getApplicationContext(), 1);
        graphType = getIntent().getStringExtra("graph_type");
        dashboardId = getIntent().getStringExtra("dashboardId");
        // source must be set before anything else here, because frequency, filterApplied, the
        // legend names and the graph are all read from it.
        source = AppHelper.parseJsonObject(getIntent().getStringExtra("data"));
        frequency = source.optString("frequency");
        filterApplied = source.optBoolean("filter_applied");
        toolbar = findViewById(R.id.tool_bar);
        nameView = findViewById(R.id.graphName);
        descriptionView = findViewById(R.id.graphDescription);
        barChart = findViewById(R.id.barGraph);
        lineChart = findViewById(R.id.lineGraph);
        pieChart = findViewById(R.id.pieChart);
        legendList = findViewById(R.id.recyclerView);
        // The legend list needs a layout manager before showGraph sets an adapter, or it lays out
        // no rows.
        legendList.setLayoutManager(new LinearLayoutManager(this));
        // Only the bar and line charts get a tap marker; the pie chart gets none.
        barChart.setMarker(newMarker());
        lineChart.setMarker(newMarker());
        setSupportActionBar(toolbar);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        // Back navigation is posted on the toolbar view through BackPressHandler with a 50 ms
        // delay rather than run inside the click.
        getActionBarHelper().setNavigationClickListener(view -> view.postDelayed(new BackPressHandler(this), 50));
        // The same list is kept in the field and passed to showGraph, which uses it to label the
        // bar and line sets.
        legendNames = DashboardUtils.getLegendNames(source.optJSONObject("data"));
        showGraph(source.optJSONObject("data"), legendNames);
    }

    /** The marker of a tapped bar or point: its x label (itemNames) and its value. */
    private ValueMarkerView newMarker() {
        ValueMarkerView marker = new ValueMarkerView(this, R.layout.graph_value_marker);
        marker.markFromPreview();
        return marker;
    }

    /** True when the widget answered by the server carries other data than the graph shows. */
    public boolean isResultChanged(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        // Compares the serialized text of the two objects. Worked cases: an answer with no "data"
        // object gives false; data present while shownData is null gives true; identical text
        // gives false.
        return data != null && (shownData == null || !data.toString().equals(shownData.toString()));
    }

    public void showGraph(JSONObject data, ArrayList<String> legendNames) {
        nameView.setText(source.optString("name"));
        // Uses sub_name whenever that key exists, even if its value is empty, and frequency
        // otherwise. For example, frequency "monthly" with no sub_name shows "MONTHLY".
        descriptionView.setText(source.optString(source.has("sub_name") ? "sub_name" : "frequency").toUpperCase());
        // shownData is recorded before the null check, so null data still clears the baseline. The
        // charts keep whatever was visible before, because hiding happens further down.
        shownData = data;
        if (data == null) {
            return;
        }
        ArrayList<String> colors = DashboardUtils.getLegendColors(data);
        JSONArray series = data.optJSONArray("series");
        // A missing series draws an empty chart rather than failing.
        if (series == null) {
            series = new JSONArray();
        }
        // All four views are hidden first, so only the branch taken below shows a chart; the
        // legend list comes back only for the pie.
        barChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.GONE);
        pieChart.setVisibility(View.GONE);
        legendList.setVisibility(View.GONE);
        if ("pie".equals(graphType)) {
            // A fresh list replaces itemNames so labels from an earlier graph do not linger; slice
            // i's name sits at index i.
            itemNames = new ArrayList<>();
            ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList<Float> values = new ArrayList<>();
            ArrayList<Integer> sliceColors = new ArrayList<>();
            float total = 0f;
            // Each series element is an object with a name and a value; a missing value counts as
            // 0.
            for (int i = 0; i < series.length(); i++) {
                JSONObject slice = series.optJSONObject(i);
                float value = (float) slice.optDouble("value", 0);
                itemNames.add(slice.optString("name"));
                values.add(value);
                // The slice index is attached as the entry's data object.
                entries.add(new PieEntry(value, i));
                // Slice i uses colors[i], and slices beyond the color list fall back to "#000000".
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                sliceColors.add(Color.parseColor(i < colors.size() ? colors.get(i) : "#000000"));
                // The sum of all slice values goes to the legend adapter along with the per-slice
                // values; for slices of 30 and 10 the total is 40.
                total += value;
            }
            PieDataSet dataSet = new PieDataSet(entries, getString(R.string.sales));
            dataSet.setColors(sliceColors);
            pieChart.setData(new PieData(dataSet));
            pieChart.setOnChartValueSelectedListener(new NoOpSelectionListener(this));
            pieChart.setVisibility(View.VISIBLE);
            pieChart.invalidate();
            legendList.setAdapter(new PieLegendAdapter(itemNames, colors, values, total, theme.textColor, this));
            legendList.setVisibility(View.VISIBLE);
            return;
        }
        // Bar and line graphs take their labels from the x axis list, which the markers and
        // getCategoryLabel index by x position.
        itemNames = DashboardUtils.getXAxisLabels(data);
        if ("line".equals(graphType)) {
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // series is an array of arrays: one data set per inner array, with point j at x = j.
            // For [[3,5],[4]] the sets are (0,3),(1,5) and (0,4).
            for (int i = 0; i < series.length(); i++) {
                JSONArray values = series.optJSONArray(i);
                ArrayList<Entry> entries = new ArrayList<>();
                // A non-array element gives an empty set, and a non-numeric value is read as 0.
                for (int j = 0; values != null && j < values.length(); j++) {
                    entries.add(new Entry(j, (float) values.optDouble(j, 0)));
                }
                LineDataSet dataSet = new LineDataSet(entries, i < legendNames.size() ? legendNames.get(i) : "");
                // Sets beyond the color list keep the chart library's default color.
                if (i < colors.size()) {
                    dataSet.setColor(Color.parseColor(colors.get(i)));
                }
                dataSets.add(dataSet);
            }
            lineChart.setData(new LineData(dataSets));
            lineChart.setOnChartValueSelectedListener(new LineSelectionListener(this));
            lineChart.setVisibility(View.VISIBLE);
            lineChart.invalidate();
        } else {
            // Any graph type other than "pie" or "line", including a missing extra, is drawn as a
            // bar chart.
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < series.length(); i++) {
                JSONArray values = series.optJSONArray(i);
                ArrayList<BarEntry> entries = new ArrayList<>();
                for (int j = 0; values != null && j < values.length(); j++) {
                    entries.add(new BarEntry(j, (float) values.optDouble(j, 0)));
                }
                BarDataSet dataSet = new BarDataSet(entries, i < legendNames.size() ? legendNames.get(i) : "");
                if (i < colors.size()) {
                    dataSet.setColor(Color.parseColor(colors.get(i)));
                }
                dataSets.add(dataSet);
            }
            barChart.setData(new BarData(dataSets));
            barChart.setOnChartValueSelectedListener(new BarSelectionListener(this));
            barChart.setVisibility(View.VISIBLE);
            barChart.invalidate();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.dashboard_critical_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is the filter action; shown only for widgets that can be filtered.
        menu.getItem(0).setVisible(source.has("app_id") || source.optBoolean("frequency_applicable"));
        // The icon follows filterApplied each time the menu is prepared.
        menu.getItem(0).setIcon(theme.getThemedFilterIcon(filterApplied ? "active" : "inactive"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // The filter screen gets the widget's identifiers as JSON text. frequency_applicable
            // is copied with optString, so a boolean true arrives as the string "true".
            JSONObject params = new JSONObject();
            AppHelper.putJsonValue(params, "app_id", source.optString("app_id"));
            AppHelper.putJsonValue(params, "_id", source.optString("_id"));
            AppHelper.putJsonValue(params, "frequency", source.optString("frequency"));
            AppHelper.putJsonValue(params, "frequency_applicable", source.optString("frequency_applicable"));
            Intent intent = new Intent(this, DashboardFilterActivity.class);
            intent.putExtra("type", "graph");
            intent.putExtra("appData", params.toString());
            intent.putExtra("frequency", params.optString("frequency"));
            JSONArray filters = source.optJSONArray("filters");
            // Existing filters are passed only when the array is non-empty, wrapped as {"filters":
            // [...]}; otherwise the "data" extra is left out.
            if (filters != null && filters.length() != 0) {
                JSONObject data = new JSONObject();
                AppHelper.putJsonValue(data, "filters", filters);
                intent.putExtra("data", data.toString());
            }
            // Request code 23 must match the check in onActivityResult.
            startActivityForResult(intent, 23);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result that carries an intent starts a fetch; cancelling the filter screen
        // changes nothing.
        if (requestCode == 23 && resultCode == RESULT_OK && intent != null) {
            JSONObject filterData = AppHelper.parseJsonObject(intent.getStringExtra("data"));
            // The filter screen's "data" JSON becomes the request body once dashboardId is added
            // to it.
            AppHelper.putJsonValue(filterData, "dashboardId", dashboardId);
            String url = AppConstants.websiteUrl + "mis/dashboard-data/" + source.optString("_id") + "/";
            // When offline, the filter choice is dropped: no request starts and the graph stays as
            // it was.
            if (NetworkUtils.isConnected(this)) {
                dataTask = new LeaderboardFetchTask(getApplicationContext(), 2, new GraphResponseHandler(this));
                // Runs on the thread pool executor with three arguments: the URL, the account id
                // from the base activity's accountDetails, and the filter JSON text.
                dataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, accountDetails.optString("accountId"), filterData.toString());
            }
        }
    }
}
