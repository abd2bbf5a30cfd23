/*
 * Renders one dashboard graph as an MPAndroidChart bar chart inside a pager page. newInstance
 * stores the graph JSON and page position in the arguments. onCreate parses them back, and setData
 * turns the graph's nested "data" object into x labels, legend names, colours and one bar data set
 * per series. onCreateView binds the views and calls refresh. refresh styles the chart and both
 * axes, wires the filter button and legend, and plots the data sets, grouping bars side by side
 * when there is more than one series. Tapping the page opens GraphPreview with the current JSON.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.github.mikephil.charting.charts.BarChart;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.misdashboard.adapters.GraphPagerAdapter;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarChartFragment extends BaseGraphFragment implements OnChartValueSelectedListener {
    /**
     * Set once the left-axis formatter has chosen a granularity. Nothing here resets it, so the
     * choice made on the first draw holds for the life of the fragment.
     */
    private boolean axisAdjusted;
    private ImageView noDataImage;
    private TextView hintView;
    private int position;
    private BarChart barChart;
    private TextView titleView;
    private TextView noDataText;
    private ArrayList<String> seriesNames;
    private ArrayList<String> seriesColors;
    private LinearLayout legendsLayout;
    View rootView;
    private TextView descriptionView;
    /**
     * Result of updateEmptyState from the last setData; it stays true until data has been parsed.
     */
    private boolean hasNoData = true;
    /**
     * Entries per channel, taken from the first channel of a multi-series build; -1 until set, and
     * never reset afterwards.
     */
    int barsPerGroup = -1;
    /**
     * Bar width that refresh applies; -1 means the library default. createDataSet sets 0.25 for
     * short series, and adjustBarSpacing overwrites it for grouped bars.
     */
    float barWidth = -1;
    /**
     * X-axis category labels. Their count sets the axis range and the number of bar groups.
     */
    public ArrayList<String> labels;
    /**
     * First label value seen by the left-axis formatter; -1 means none has been seen yet.
     */
    private float axisMinValue = -1;
    private LinearLayout noDataLayout;
    private ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> barDataSets;
    /**
     * Either "fraction" or "whole_number". refresh picks it from the graph's "decimal" flag, and
     * applyValueFormatter switches on it.
     */
    private String valueType;
    private DrawableTheme theme;

    public static BarChartFragment newInstance(JSONObject data, int position,
                                               GraphPagerAdapter recyclerViewAdapter,
                                               DashboardViewHolder holder) {
        // Instantiate a new fragment
        BarChartFragment fragment = new BarChartFragment();
        // The JSON is stored as a string and the position as an int so both survive fragment
        // recreation. The holder lives only in the field, not in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("data", data.toString());
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.filterHandler = holder;
        return fragment;
    }

    /**
     * Attaches the views in xml with the java variables
     *
     * @param rootView: Layout of BarChartFragment
     */
    private void bindViews(View rootView) {
        legendsLayout = rootView.findViewById(R.id.legendsLayout);
        titleView = rootView.findViewById(R.id.graphName);
        titleView.setTextColor(theme.pageBgColor);
        barChart = rootView.findViewById(R.id.barGraph);
        descriptionView = rootView.findViewById(R.id.graphDescription);
        descriptionView.setTextColor(theme.textColor);
        hintView = rootView.findViewById(R.id.hintLabel);
        hintView.setTextColor(theme.dividerColor);
        noDataLayout = rootView.findViewById(R.id.noDataMsg);
        noDataText = rootView.findViewById(R.id.noDataText);
        noDataText.setTextColor(theme.pageBgColor);
        noDataImage = rootView.findViewById(R.id.noDataImage);
        noDataImage.setImageDrawable(theme.getEmptyChartDrawable());
        // filterButton and loadingLayout belong to the base class, and BaseGraphFragment.refresh
        // needs both bound before it runs.
        filterButton = rootView.findViewById(R.id.filterBtn);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
    }

    /**
     * Shows the Empty State when there is nothing to plot and returns whether it did
     */
    private boolean updateEmptyState() {
        // labels is dereferenced, so setData must have produced it first. Empty is true when
        // buildDataSets returned null (empty series), or when there are no data sets or no labels.
        boolean empty = barDataSets == null || barDataSets.size() <= 0 || labels.size() <= 0;
        // When onCreate calls setData, the views are not bound yet, so only the flag is computed.
        if (noDataLayout == null || barChart == null)
            return empty;
        if (empty) {
            noDataLayout.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            return true;
        }
        // The no-data layout is not hidden here; refresh toggles it.
        barChart.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Configures the BarChart
     */
    private void setupChart() {
        // An empty Description suppresses the library's default description text in the chart
        // corner.
        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.setNoDataText(getString(R.string.no_source_to_show));
        barChart.setNoDataTextColor(Color.parseColor("#40c9ff"));
        barChart.setHighlightPerTapEnabled(false);
        // Touch gestures on the chart are off, so values cannot be highlighted on this card.
        barChart.setTouchEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setBackgroundColor(Color.TRANSPARENT);
        barChart.setOnChartValueSelectedListener(this);
        setupXAxis();
    }

    /**
     * Configures the xAxis of the chart
     */
    private void setupXAxis() {
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setTextColor(theme.indicatorInactiveColor);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Axis maximum equals the label count. For grouped bars, adjustBarSpacing later sets it
        // again from the group width.
        xAxis.setAxisMaximum((float) labels.size());
        xAxis.setAvoidFirstLastClipping(false);
        // The formatter maps an x value to a label index and truncates the label to 10 characters.
        // Values outside the label range, such as the axis end, give an empty string. It is
        // installed only when legend names were parsed.
        if (seriesNames != null) {
            xAxis.setValueFormatter((value, axis) -> {
                int index = (int) value;
                if (index >= 0 && index < (labels.size())) {
                    return DashboardUtils.truncateWithEllipsis(labels.get(index), 10);
                }
                return "";
            });
        }
        // Called from here, so the fixed order is setupChart, then setupXAxis, then setupLeftAxis.
        setupLeftAxis();
    }

    /**
     * Opens GraphPreview on click of the chart or of rootView
     */
    private void openPreview() {
        Bundle bundle = getArguments();
        // Writes the current JSON back into the arguments, so the preview gets any data that
        // setData replaced after creation.
        bundle.putString("data", data.toString());
        Intent intent = new Intent(getContext(), GraphPreview.class);
        // dashboard must have been set by the owner before the click happens.
        String dashboardId = dashboard.dashboardId;
        intent.putExtra("graph_type", "bar");
        intent.putExtra("dashboardId", dashboardId);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sets clickListener on the chart and rootView
     */
    private void setupClickListeners() {
        barChart.setOnClickListener((v) -> openPreview());
        if (rootView != null)
            rootView.setOnClickListener((v) -> openPreview());
    }

    /**
     * Updates the labels
     */
    private void bindLabels() {
        // optString yields an empty string for a missing key, so an absent name shows blank. The
        // subtitle falls back to the frequency when there is no sub_name.
        titleView.setText(data.optString("name"));
        if (data.has("sub_name"))
            descriptionView.setText(data.optString("sub_name").toUpperCase());
        else
            descriptionView.setText(data.optString("frequency").toUpperCase());
        // The hint is cleared explicitly so a previous hint does not remain after a refresh.
        if (data.has("hint"))
            hintView.setText(data.optString("hint").toUpperCase());
        else
            hintView.setText("");
    }

    /**
     * Configures the left value axis and hides the right one. Its formatter also tunes granularity
     * once, on the first draw.
     */
    private void setupLeftAxis() {
        YAxis axisLeft = barChart.getAxisLeft();
        com.github.mikephil.charting.components.YAxis axisRight = barChart.getAxisRight();
        axisLeft.setGranularityEnabled(true);
        axisLeft.setTextColor(theme.indicatorInactiveColor);
        axisLeft.setValueFormatter((value, axis) -> {
            // Picks the axis granularity from the gap between the first two labels
            if(!axisAdjusted) {
                // The first call records the lowest label and the second computes the step. For
                // example, labels 0 and 2000 give delta 2000, so granularity becomes 1000; 0 and
                // 0.5 give granularity 0.5. A delta below 0.5 leaves granularity unchanged but
                // still marks the axis adjusted.
                if(axisMinValue == -1) {
                    axisMinValue = value;
                } else {
                    float delta = value - axisMinValue;
                    if(delta >= 99999) {
                        axisLeft.setGranularity(100000f);
                    } else if(delta >= 1000) {
                        axisLeft.setGranularity(1000f);
                    } else if(delta >= 1) {
                        axisLeft.setGranularity(1f);
                    } else if(delta >= 0.5) {
                        axisLeft.setGranularity(0.5f);
                    }
                    axisAdjusted = true;
                }
            }
            // Whole values are cast to long; fractional axis values keep one decimal.
            if (value != (long) value)
                return String.format(Locale.getDefault(), "%.1f", value);
            // A whole value is truncated to a long before compact formatting, so 2.0 is passed as
            // 2.
            return DashboardUtils.formatCompactNumber((long) value);
        });
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawAxisLine(false);
        // The axis always starts at 0, whatever the data's minimum.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setGridColor(theme.indicatorInactiveColor);
        // Only the left axis draws labels; every data set is bound to it in createDataSet.
        axisRight.setEnabled(false);
    }

    @Override
    public void refresh() {
        try {
            // super.refresh sets the filter icon, filter visibility and loading overlay, so the
            // views and dashboard must already be set. Any exception in this sequence is only
            // printed, which can leave the chart partly configured.
            super.refresh();
            bindLabels();
            setupChart();
            if (data.optBoolean("decimal"))
                valueType = "fraction";
            else
                valueType = "whole_number";
            // filterParams is rebuilt on every refresh. The click handler passes it as the second
            // argument of applyFilter and the graph's own "filter" object as the third.
            filterParams = new JSONObject();
            AppHelper.putJsonValue(filterParams, "app_id", data.optString("app_id"));
            AppHelper.putJsonValue(filterParams, "_id", data.optString("_id"));
            AppHelper.putJsonValue(filterParams, "frequency", data.optString("frequency"));
            AppHelper.putJsonValue(filterParams, "frequency_applicable",
                    data.optString("frequency_applicable"));
            filterButton.setOnClickListener((v) -> applyFilter(position, filterParams, data.optJSONObject("filter")));
            DashboardUtils.populateLegend(dashboard, legendsLayout, seriesNames, seriesColors);
            com.github.mikephil.charting.data.BarData barData = new com.github.mikephil.charting.data.BarData(barDataSets);
            // A null list means the series array was empty. The chart is cleared and its own
            // no-data text blanked, so only the custom empty view shows.
            if (barDataSets == null) {
                barChart.clear();
                barChart.setNoDataText("");
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // barWidth may already hold 0.25, set by createDataSet during setData.
                if (barWidth != -1)
                    barData.setBarWidth(barWidth);
                applyValueFormatter(barData);
                barChart.setData(barData);
                // Must follow setData on the chart, because adjustBarSpacing reads
                // barChart.getBarData() and groups the bars already set.
                adjustBarSpacing(barData);
                noDataLayout.setVisibility(View.GONE);
                barChart.getLegend().setEnabled(false);
                barChart.invalidate();
                // Data sets that are non-null but empty, or a missing label list, still show the
                // empty view.
                if (barDataSets.size() == 0 || labels.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the chart library the context it needs for its measurements before any chart is
        // created.
        com.github.mikephil.charting.utils.Utils.init(getContext());
        data = AppHelper.parseJsonObject(getArguments().getString("data"));
        position = getArguments().getInt("position");
        theme = new DrawableTheme(getContext(), 1);
        // Runs before any view exists, so updateEmptyState only computes the flag.
        setData(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bar_chart_fragment,
                container, false);
        // The order matters: views are bound before the listeners and refresh use them.
        bindViews(rootView);
        setupClickListeners();
        refresh();
        return rootView;
    }

    /**
     * Specifies the type of value label needed for each entry in BarChart
     *
     * @param barData: bar graph data entries
     */
    private void applyValueFormatter(com.github.mikephil.charting.data.BarData barData) {
        // An unmatched valueType leaves the library's default formatter; refresh always sets one
        // of the two cases first.
        switch (valueType) {
            case "fraction":
                // One decimal place, so 3.14 is shown as "3.1".
                barData.setValueFormatter((value, entry, dataSetIndex, handler) -> String.format(Locale.getDefault(), "%.1f", value));
                break;
            case "whole_number":
                // Groups thousands, so 1234567 becomes "1,234,567". Fractions are rounded to whole
                // numbers with DecimalFormat's default half-even rounding.
                DecimalFormat myFormatter = new DecimalFormat("###,###,###");
                barData.setValueFormatter((value, entry, dataSetIndex, handler) -> myFormatter.format(value));
                break;
        }
    }

    @Override
    public void setData(JSONObject data) {
        super.setData(data);
        try {
            JSONObject graphData = data.optJSONObject("data");
            // Names and colours must be indexed like the series, because createDataSet looks both
            // up by channel index.
            labels = DashboardUtils.getXAxisLabels(graphData);
            seriesNames = DashboardUtils.getLegendNames(graphData);
            seriesColors = DashboardUtils.getLegendColors(graphData);
            barDataSets = buildDataSets(graphData, seriesNames);
            hasNoData = updateEmptyState();
            Log.i("BarSize", "onFilterApplied: " + barDataSets);
        } catch (Exception e) {
            // Failures are printed and logged to Crashlytics. Fields assigned before the failure
            // keep their new values, and later ones keep their old values.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.log(Log.getStackTraceString(e));
        }
    }

    /**
     * The following method adjusts the spacing between the bars in BarChart
     * @param barData: bar graph data entries
     */
    private void adjustBarSpacing(com.github.mikephil.charting.data.BarData barData) {
        // Only charts with more than one series are grouped. Each bar gets 0.7 split across the
        // series, minus the 0.02 bar space: 2 series give 0.33, 3 give about 0.213. The width
        // stays non-negative up to 35 series.
        if (barDataSets.size() > 1) {
            barWidth = ((float) 0.7 / barDataSets.size()) - (float) 0.02;
            if (barWidth >= 0) {
                barData.setBarWidth(barWidth);
            } else {
                Toast.makeText(getContext(), "Default Barwdith " + barWidth, Toast.LENGTH_SHORT)
                        .show();
            }
            int noOfBarGroups = labels.size();
            if (noOfBarGroups != -1) {
                barChart.getXAxis().setAxisMinimum(0f);
                // The group width is series × (barWidth + 0.02) + 0.3, which with the width above
                // always comes to 1.0. The axis maximum therefore equals the label count.
                barChart.getXAxis().setAxisMaximum(0 + (noOfBarGroups *
                        barChart.getBarData()
                                .getGroupWidth((float) 0.3, (float) 0.02)));
                // Centres each label under its group rather than at the group's left edge.
                barChart.getXAxis().setCenterAxisLabels(true);
            }
            else
                Toast.makeText(getContext(), "no of bar groups is " + noOfBarGroups, Toast.LENGTH_SHORT).show();
            // Starting at x=0, with group space 0.3 and bar space 0.02, this moves the entries so
            // that group i occupies [i, i+1).
            barChart.groupBars(0f, (float) 0.3, (float) 0.02);
            barChart.invalidate();
        }
    }

    /**
     * Builds one bar data set per channel from the "series" array of the graph data
     *
     */
    public ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> buildDataSets(JSONObject data, ArrayList<String> legendNames) {
        // Returns null for an empty series array and an empty list when "series" is absent.
        // Otherwise it returns one data set per channel.
        ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> barDataSets = new ArrayList<>();
        JSONArray series = data.optJSONArray("series");
        if (series != null && series.length() == 0)
            return null;
        // A single channel keeps its own length, and each value's x is its index.
        if (series != null && series.length() == 1) {
            for (int i = 0; i < series.length(); i++) {
                JSONArray jsonArray = series.optJSONArray(i);
                // An element that is not an array is skipped, so no data set is produced for it.
                if (jsonArray != null) {
                    ArrayList<com.github.mikephil.charting.data.BarEntry> entries = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // x is the position in the array. Missing or non-numeric values
                        // become 0.
                        entries.add(new com.github.mikephil.charting.data.BarEntry(j, (float) jsonArray.optDouble(j, 0)));
                    }
                    com.github.mikephil.charting.interfaces.datasets.IBarDataSet barDataSet = createDataSet(entries, legendNames, i);
                    barDataSets.add(barDataSet);
                }
            }
        }
        else if (series != null && series.length() > 1) {
            int noOfChannels = series.length();
            // Every channel is cut or padded to the length of the first channel. Positions past
            // the end of a shorter channel get optDouble's default of 0.
            int dataSize = series.optJSONArray(0).length();
            ArrayList<ArrayList<com.github.mikephil.charting.data.BarEntry>> listOfYEntries = new ArrayList<>(dataSize);
            for (int i = 0; i < noOfChannels; i++) {
                ArrayList<com.github.mikephil.charting.data.BarEntry> barEntries = new ArrayList<>();
                JSONArray channel = series.optJSONArray(i);
                for (int j = 0; j < dataSize; j++) {
                    com.github.mikephil.charting.data.BarEntry entry = new com.github.mikephil.charting.data.BarEntry(j, (float) channel.optDouble(j, 0));
                    barEntries.add(entry);
                }
                listOfYEntries.add(barEntries);
                // Only the first channel ever sets this, and only while it is still -1.
                if (barsPerGroup == -1) {
                    barsPerGroup = barEntries.size();
                }
            }
            for (int i = 0; i < noOfChannels; i++) {
                com.github.mikephil.charting.interfaces.datasets.IBarDataSet barDataSet = createDataSet(listOfYEntries.get(i), legendNames, i);
                barDataSets.add(barDataSet);
            }
        }
        if (series != null && series.length() == 0) {
            return null;
        } else {
            return barDataSets;
        }
    }

    /**
     * Transforms the dataValues of one channel to a bar data set
     *
     * @param values,      dataValues
     * @param legendNames; String Name of each channel
     * @param index;       channel number
     * @return the bar data set
     */
    public com.github.mikephil.charting.data.BarDataSet createDataSet(ArrayList<com.github.mikephil.charting.data.BarEntry> values
            , ArrayList<String> legendNames, int index) {
        // legendNames and seriesColors need at least index+1 entries. The colour must be a string
        // Color.parseColor accepts, such as "#40c9ff".
        com.github.mikephil.charting.data.BarDataSet barDataSet = new com.github.mikephil.charting.data.BarDataSet(values, legendNames.get(index));
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setValueTextColor(theme.sheetColor);
        barDataSet.setValueTextSize(9.0f);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setDrawValues(true);
        barDataSet.setColor(Color.parseColor(seriesColors.get(index)));
        // This later call wins, so values are not drawn on the bars.
        barDataSet.setDrawValues(false);
        // Five or fewer entries set the shared barWidth to 0.25, which refresh applies. For
        // several series, adjustBarSpacing then replaces it.
        if (values.size() <= 5) {
            barWidth = 0.25f;
        }
        return barDataSet;
    }

    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        // Only logs the selection; touch is disabled in setupChart.
        Log.e("Activity", "Selected: " + e.toString() + ", dataSet: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {

    }
}
