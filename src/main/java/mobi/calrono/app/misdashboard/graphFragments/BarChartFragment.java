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

import c.e.a.a.c.j_2;
import c.e.a.a.c.k_2;
import c.e.a.a.d.l_2;
import c.e.a.a.h.d_2;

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

/**
 * Dashboard card that draws one bar chart from the JSON given to newInstance. It also receives the
 * chart's selection callbacks.
 */
public class BarChartFragment extends BaseGraphFragment implements d_2 {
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
    private boolean hasNoData = true;
    int barsPerGroup = -1;
    float barWidth = -1;
    public ArrayList<String> labels;
    private float axisMinValue = -1;
    private LinearLayout noDataLayout;
    private ArrayList<c.e.a.a.g.b.a_2> barDataSets;
    private String valueType;
    private DrawableTheme theme;

    public static BarChartFragment newInstance(JSONObject data, int position,
                                               GraphPagerAdapter recyclerViewAdapter,
                                               DashboardViewHolder holder) {
        // Instantiate a new fragment
        BarChartFragment fragment = new BarChartFragment();
        // Only the JSON (as a string) and the position go into the arguments, so they come back
        // when the system recreates the fragment. The holder is kept in a field only.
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
        // Uses theme, which onCreate sets, so this must run after onCreate and before refresh.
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
        filterButton = rootView.findViewById(R.id.filterBtn);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
    }

    /**
     * Shows the Empty State when there is nothing to plot and returns whether it did
     */
    private boolean updateEmptyState() {
        // True when there are no series or no x labels. The chart is then hidden and the no-data
        // layout shown.
        if (barDataSets.size() <= 0 || labels.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Configures the BarChart
     */
    private void setupChart() {
        c.e.a.a.c.c_2 description = new c.e.a.a.c.c_2();
        description.a("");
        barChart.setDescription(description);
        barChart.setNoDataText(getString(R.string.no_source_to_show));
        barChart.setNoDataTextColor(Color.parseColor("#40c9ff"));
        barChart.setHighlightPerTapEnabled(false);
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
        j_2 xAxis = barChart.getXAxis();
        xAxis.a(j_2.a_2.BOTTOM);
        xAxis.e(true);
        xAxis.a(theme.indicatorInactiveColor);
        xAxis.c(false);
        xAxis.d(false);
        // Takes the label count from setData, so labels must be set before the chart is
        // configured.
        xAxis.a((float) labels.size());
        xAxis.f(false);
        if (seriesNames != null) {
            // The axis value is truncated to an index. Values outside the labels print nothing, so
            // no stray text appears past the last group.
            xAxis.a((value, axis) -> {
                int index = (int) value;
                if (index >= 0 && index < (labels.size())) {
                    return DashboardUtils.truncateWithEllipsis(labels.get(index), 10);
                }
                return "";
            });
        }
        setupLeftAxis();
    }

    /**
     * Opens GraphPreview on click of the chart or of rootView
     */
    private void openPreview() {
        Bundle bundle = getArguments();
        // Writes the current data back so the preview opens with any filter applied since
        // creation, not with the original arguments.
        bundle.putString("data", data.toString());
        Intent intent = new Intent(getContext(), GraphPreview.class);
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
        titleView.setText(data.optString("name"));
        if (data.has("sub_name"))
            descriptionView.setText(data.optString("sub_name").toUpperCase());
        else
            descriptionView.setText(data.optString("frequency").toUpperCase());
        if (data.has("hint"))
            hintView.setText(data.optString("hint").toUpperCase());
        else
            hintView.setText("");
    }

    private void setupLeftAxis() {
        k_2 axisLeft = barChart.getAxisLeft();
        c.e.a.a.c.b_2 axisRight = barChart.getAxisRight();
        axisLeft.e(true);
        axisLeft.a(theme.indicatorInactiveColor);
        axisLeft.a((value, axis) -> {
            // Picks the axis granularity from the gap between the first two labels
            if(!axisAdjusted) {
                if(axisMinValue == -1) {
                    axisMinValue = value;
                } else {
                    float delta = value - axisMinValue;
                    if(delta >= 99999) {
                        axisLeft.c(100000f);
                    } else if(delta >= 1000) {
                        axisLeft.c(1000f);
                    } else if(delta >= 1) {
                        axisLeft.c(1f);
                    } else if(delta >= 0.5) {
                        axisLeft.c(0.5f);
                    }
                    axisAdjusted = true;
                }
            }
            // Labels are cast to long, so fractional axis values lose their fraction.
            return DashboardUtils.formatCompactNumber((long) value);
        });
        axisLeft.d(true);
        axisLeft.c(false);
        axisLeft.b(0f);
        axisLeft.c(theme.indicatorInactiveColor);
        axisRight.a(false);
    }

    @Override
    public void refresh() {
        // Any failure while drawing is only printed, and the card stays as it was.
        try {
            super.refresh();
            bindLabels();
            setupChart();
            // valueType must be set before applyValueFormatter switches on it.
            if (data.optBoolean("decimal"))
                valueType = "fraction";
            else
                valueType = "whole_number";
            filterParams = new JSONObject();
            AppHelper.putJsonValue(filterParams, "app_id", data.optString("app_id"));
            AppHelper.putJsonValue(filterParams, "_id", data.optString("_id"));
            AppHelper.putJsonValue(filterParams, "frequency", data.optString("frequency"));
            AppHelper.putJsonValue(filterParams, "frequency_applicable",
                    data.optString("frequency_applicable"));
            // filterParams goes in as applyFilter's second argument and the "filter" object as its
            // third.
            filterButton.setOnClickListener((v) -> applyFilter(position, filterParams, data.optJSONObject("filter")));
            DashboardUtils.populateLegend(dashboard, legendsLayout, seriesNames, seriesColors);
            c.e.a.a.d.a_2 barData = new c.e.a.a.d.a_2(barDataSets);
            // Null means the series array was empty.
            if (barDataSets == null) {
                barChart.e();
                barChart.setNoDataText("");
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                // Width chosen by createDataSet (0.25 for five or fewer values) or by an earlier
                // adjustBarSpacing.
                if (barWidth != -1)
                    barData.a(barWidth);
                applyValueFormatter(barData);
                barChart.setData(barData);
                // Must come after setData, because the spacing is read back from the chart's data.
                adjustBarSpacing(barData);
                noDataLayout.setVisibility(View.GONE);
                barChart.getLegend().a(false);
                barChart.invalidate();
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
        c.e.a.a.j.j_2.a(getContext());
        // Parsed here so setData and the views have data before onCreateView runs refresh.
        data = AppHelper.parseJsonObject(getArguments().getString("data"));
        position = getArguments().getInt("position");
        theme = new DrawableTheme(getContext(), 1);
        setData(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bar_chart_fragment,
                container, false);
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
    private void applyValueFormatter(c.e.a.a.d.a_2 barData) {
        // "fraction" shows one decimal in the device locale, so 12.345 becomes 12.3.
        // "whole_number" groups thousands, so 1234567 becomes 1,234,567.
        switch (valueType) {
            case "fraction":
                barData.a((value, entry, dataSetIndex, handler) -> String.format(Locale.getDefault(), "%.1f", value));
                break;
            case "whole_number":
                DecimalFormat myFormatter = new DecimalFormat("###,###,###");
                barData.a((value, entry, dataSetIndex, handler) -> myFormatter.format(value));
                break;
        }
    }

    @Override
    public void setData(JSONObject data) {
        // Every derived list is rebuilt from the "data" object on each call.
        super.setData(data);
        try {
            JSONObject graphData = data.optJSONObject("data");
            labels = DashboardUtils.getXAxisLabels(graphData);
            seriesNames = DashboardUtils.getLegendNames(graphData);
            seriesColors = DashboardUtils.getLegendColors(graphData);
            barDataSets = buildDataSets(graphData, seriesNames);
            hasNoData = updateEmptyState();
            Log.i("BarSize", "onFilterApplied: " + barDataSets);
        } catch (Exception e) {
            e.printStackTrace();
            com.crashlytics.android.a_2.a(Log.getStackTraceString(e));
        }
    }

    /**
     * The following method adjusts the spacing between the bars in BarChart
     * @param barData: bar graph data entries
     */
    private void adjustBarSpacing(c.e.a.a.d.a_2 barData) {
        // Grouping applies only with two or more series. A single series keeps the default layout.
        if (barDataSets.size() > 1) {
            // Bars share 0.7 of each group, with 0.3 and 0.02 per bar left as spacing. For 2
            // series, 0.7/2 − 0.02 = 0.33, and 2 × (0.33 + 0.02) + 0.3 = 1.0. Above 35 series the
            // width goes negative.
            barWidth = ((float) 0.7 / barDataSets.size()) - (float) 0.02;
            if (barWidth >= 0) {
                barData.a(barWidth);
            } else {
                Toast.makeText(getContext(), "Default Barwdith " + barWidth, Toast.LENGTH_SHORT)
                        .show();
            }
            int noOfBarGroups = labels.size();
            if (noOfBarGroups != -1) {
                barChart.getXAxis().b(0f);
                // The axis runs from 0 to the group count times the width of one group.
                barChart.getXAxis().a(0 + (noOfBarGroups *
                        barChart.getBarData()
                                .b((float) 0.3, (float) 0.02)));
                barChart.getXAxis().b(true);
            }
            else
                Toast.makeText(getContext(), "no of bar groups is " + noOfBarGroups, Toast.LENGTH_SHORT).show();
            barChart.a(0f, (float) 0.3, (float) 0.02);
            barChart.invalidate();
        }
    }

    /**
     * Builds one bar data set per channel from the "series" array of the graph data
     *
     */
    public ArrayList<c.e.a.a.g.b.a_2> buildDataSets(JSONObject data, ArrayList<String> legendNames) {
        ArrayList<c.e.a.a.g.b.a_2> barDataSets = new ArrayList<>();
        JSONArray series = data.optJSONArray("series");
        // An empty series array yields null, which refresh treats as no data.
        if (series != null && series.length() == 0)
            return null;
        if (series != null && series.length() == 1) {
            for (int i = 0; i < series.length(); i++) {
                JSONArray jsonArray = series.optJSONArray(i);
                if (jsonArray != null) {
                    ArrayList<c.e.a.a.d.c_2> entries = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // x is the position in the array. optInt turns missing or non-numeric
                        // values into 0 and truncates decimals, so 12.7 becomes 12.
                        entries.add(new c.e.a.a.d.c_2(j, jsonArray.optInt(j)));
                    }
                    c.e.a.a.g.b.a_2 barDataSet = createDataSet(entries, legendNames, i);
                    barDataSets.add(barDataSet);
                }
            }
        }
        else if (series != null && series.length() > 1) {
            int noOfChannels = series.length();
            // Every channel is read to the first channel's length. Shorter channels are padded
            // with 0 and longer ones are cut.
            int dataSize = series.optJSONArray(0).length();
            ArrayList<ArrayList<c.e.a.a.d.c_2>> listOfYEntries = new ArrayList<>(dataSize);
            for (int i = 0; i < noOfChannels; i++) {
                ArrayList<c.e.a.a.d.c_2> barEntries = new ArrayList<>();
                JSONArray channel = series.optJSONArray(i);
                for (int j = 0; j < dataSize; j++) {
                    c.e.a.a.d.c_2 entry = new c.e.a.a.d.c_2(j, channel.optInt(j));
                    barEntries.add(entry);
                }
                listOfYEntries.add(barEntries);
                // Taken from the first channel only.
                if (barsPerGroup == -1) {
                    barsPerGroup = barEntries.size();
                }
            }
            for (int i = 0; i < noOfChannels; i++) {
                c.e.a.a.g.b.a_2 barDataSet = createDataSet(listOfYEntries.get(i), legendNames, i);
                barDataSets.add(barDataSet);
            }
        }
        if (series.length() == 0) {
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
    public c.e.a.a.d.b_2 createDataSet(ArrayList<c.e.a.a.d.c_2> values
            , ArrayList<String> legendNames, int index) {
        // legendNames and seriesColors need an entry for every channel index, and each color must
        // be accepted by Color.parseColor.
        c.e.a.a.d.b_2 barDataSet = new c.e.a.a.d.b_2(values, legendNames.get(index));
        barDataSet.a(k_2.a_2.LEFT);
        barDataSet.f(theme.sheetColor);
        barDataSet.b(9.0f);
        barDataSet.b(true);
        barDataSet.a(true);
        barDataSet.e(Color.parseColor(seriesColors.get(index)));
        barDataSet.a(false);
        // Sets the chart-wide width field, not only this set's width.
        if (values.size() <= 5) {
            barWidth = 0.25f;
        }
        return barDataSet;
    }

    @Override
    public void a(l_2 e, c.e.a.a.f.c_2 h) {
        Log.e("Activity", "Selected: " + e.toString() + ", dataSet: " + h.b());
    }

    @Override
    public void a() {

    }
}
