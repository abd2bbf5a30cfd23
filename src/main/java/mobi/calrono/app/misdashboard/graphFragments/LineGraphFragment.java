/*
 * Shows one dashboard widget as a read-only line chart, with a heading, a legend of its own, a
 * no-data panel, a filter button and a tap that opens a full-screen preview. onCreate reads the
 * widget JSON from the fragment arguments and setData parses it into axis labels, series names,
 * colours and chart data sets. onCreateView binds the views and calls refresh, which fills the
 * heading, configures the chart and axes, builds the filter parameters, draws the legend and hands
 * the data sets to the chart. setData must run before refresh, because the axis setup and legend
 * read the lists it fills.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineGraphFragment extends BaseGraphFragment implements OnChartValueSelectedListener {
    private LineChart chart;
    private TextView descriptionView;
    /**
     * Either "fraction" or "whole_number", set by refresh from the widget's "decimal" flag and
     * read by applyValueFormatter to choose how point values are printed.
     */
    private String decimalMode;
    private TextView graphNameView;
    private TextView hintView;
    private LinearLayout legendLayout;
    private ImageView noDataImageView;
    private LinearLayout noDataLayout;
    private TextView noDataTextView;
    /**
     * Row position of this widget in the dashboard, passed back to applyFilter so the filter
     * result reaches the right row.
     */
    private int position;
    /**
     * Data sets built by parseSeries. It is null when the widget has an empty "series" array,
     * which refresh treats as "show the no-data panel".
     */
    private ArrayList<ILineDataSet> series;
    /**
     * Colour strings parallel to seriesNames; createDataSet parses the entry at each series index.
     */
    private ArrayList<String> seriesColors;
    private ArrayList<String> seriesNames;
    private DrawableTheme theme;
    /**
     * Category labels for the X axis; entry i labels the points at x = i in every series.
     */
    private ArrayList<String> xLabels;

    /**
     * The widget travels as a JSON string under "data" and the row position under "position". The
     * filter handler is set directly on the new instance, not stored in the arguments.
     */
    public static LineGraphFragment newInstance(JSONObject widget, int position, DashboardViewHolder dashboardViewHolder) {
        LineGraphFragment fragment = new LineGraphFragment();
        Bundle args = new Bundle();
        args.putString("data", widget.toString());
        args.putInt("position", position);
        fragment.setArguments(args);
        fragment.filterHandler = dashboardViewHolder;
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The arguments are parsed here before any view exists, so setData can fill the label,
        // name, colour and series lists that refresh needs later.
        this.data = AppHelper.parseJsonObject(getArguments().getString("data"));
        this.position = getArguments().getInt("position");
        this.theme = new DrawableTheme(getContext(), 1);
        setData(this.data);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.line_graph_fragment, viewGroup, false);
        bindViews(inflate);
        bindClick(inflate);
        // The views are bound first, because refresh writes text, listeners and chart data into
        // them.
        refresh();
        return inflate;
    }

    private void bindViews(View view) {
        this.legendLayout = (LinearLayout) view.findViewById(R.id.legendsLayout);
        this.chart = (LineChart) view.findViewById(R.id.lineGraph);
        this.graphNameView = (TextView) view.findViewById(R.id.graphName);
        this.graphNameView.setTextColor(this.theme.pageBgColor);
        this.descriptionView = (TextView) view.findViewById(R.id.graphDescription);
        this.descriptionView.setTextColor(this.theme.textColor);
        this.hintView = (TextView) view.findViewById(R.id.hintLabel);
        this.hintView.setTextColor(this.theme.dividerColor);
        this.noDataLayout = (LinearLayout) view.findViewById(R.id.noDataMsg);
        this.noDataTextView = (TextView) view.findViewById(R.id.noDataText);
        this.noDataTextView.setTextColor(this.theme.pageBgColor);
        this.noDataImageView = (ImageView) view.findViewById(R.id.noDataImage);
        this.noDataImageView.setImageDrawable(this.theme.getEmptyChartDrawable());
        this.filterButton = (ImageButton) view.findViewById(R.id.filterBtn);
        this.loadingLayout = (RelativeLayout) view.findViewById(R.id.loadingLayout);
    }

    /**
     * A tap anywhere on the fragment's root view opens the preview screen.
     */
    private void bindClick(View view) {
        view.setOnClickListener(clicked -> openPreview());
    }

    /**
     * Turns off touch, dragging, zooming and highlight on tap, so the small chart only displays.
     * The empty Description hides the chart's default corner text, and background 0 is a fully
     * transparent colour.
     */
    private void configureChart() {
        Description description = new Description();
        description.setText("");
        this.chart.setDescription(description);
        this.chart.setNoDataText(getString(R.string.bar_graph_no_source));
        this.chart.setNoDataTextColor(getResources().getColor(R.color.no_data_in_graph));
        this.chart.setHighlightPerTapEnabled(false);
        this.chart.setTouchEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setDragEnabled(false);
        this.chart.setDrawGridBackground(false);
        this.chart.setScaleEnabled(false);
        this.chart.setPinchZoom(false);
        this.chart.setBackgroundColor(0);
        this.chart.setOnChartValueSelectedListener(this);
        configureAxes();
    }

    /**
     * Granularity 1 keeps the X axis on whole steps, so each label falls on a category index. The
     * axis maximum is the label count; with 5 labels the axis ends at 5, one step past the last
     * point at x = 4.
     */
    private void configureAxes() {
        XAxis xAxis = this.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1.0f);
        xAxis.setTextColor(this.theme.indicatorInactiveColor);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMaximum((float) this.xLabels.size());
        xAxis.setAvoidFirstLastClipping(false);
        // The axis value is cut to an int to find its label: 2.7 becomes index 2. An index of -1,
        // or one at or past the label count (5 when there are 5 labels), gets an empty label.
        // Labels are shortened through DashboardUtils.truncateWithEllipsis with a limit of 10.
        xAxis.setValueFormatter((axisValue, axis) -> {
            int index = (int) axisValue;
            if (index == -1 || index >= xLabels.size()) {
                return "";
            }
            return DashboardUtils.truncateWithEllipsis(xLabels.get(index), 10);
        });
        YAxis axisLeft = this.chart.getAxisLeft();
        axisLeft.setTextColor(this.theme.indicatorInactiveColor);
        axisLeft.setDrawGridLines(true);
        // The left axis always starts at 0, and only the left axis is drawn since the right one is
        // disabled.
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridColor(this.theme.indicatorInactiveColor);
        this.chart.getAxisRight().setEnabled(false);
    }

    /**
     * Works on the fragment's own arguments bundle, overwriting "data" with the current widget
     * JSON so the preview shows what setData last received. "position" is still in the bundle and
     * travels along; "graph_type" and "dashboardId" tell the preview what to draw.
     */
    private void openPreview() {
        Bundle args = getArguments();
        args.putString("data", this.data.toString());
        Intent intent = new Intent(getContext(), GraphPreview.class);
        intent.putExtras(args);
        intent.putExtra("graph_type", "line");
        intent.putExtra("dashboardId", this.dashboard.dashboardId);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Missing "sub_name" or "hint" keys clear the text instead of leaving it unchanged. The sub
     * name is upper-cased in the default locale.
     */
    private void fillHeader() {
        this.graphNameView.setText(this.data.optString("name"));
        if (this.data.has("sub_name")) {
            this.descriptionView.setText(this.data.optString("sub_name").toUpperCase());
        } else {
            this.descriptionView.setText("");
        }
        if (this.data.has("hint")) {
            this.hintView.setText(this.data.optString("hint"));
        } else {
            this.hintView.setText("");
        }
    }

    @Override
    public void refresh() {
        try {
            // Any exception in the steps below is caught at the end, printed and logged to
            // Crashlytics, so a bad widget leaves the view partly filled but does not crash the
            // screen.
            super.refresh();
            fillHeader();
            configureChart();
            // An absent or false "decimal" flag gives whole-number labels.
            if (this.data.optBoolean("decimal")) {
                this.decimalMode = "fraction";
            } else {
                this.decimalMode = "whole_number";
            }
            // The filter parameters are rebuilt on each refresh from the widget's app id, id and
            // frequency fields. The button passes them, together with the widget's "filter"
            // object, to applyFilter.
            this.filterParams = new JSONObject();
            AppHelper.putJsonValue(this.filterParams, "app_id", this.data.optString("app_id"));
            AppHelper.putJsonValue(this.filterParams, "_id", this.data.optString("_id"));
            AppHelper.putJsonValue(this.filterParams, "frequency", this.data.optString("frequency"));
            AppHelper.putJsonValue(this.filterParams, "frequency_applicable", this.data.optString("frequency_applicable"));
            this.filterButton.setOnClickListener(view -> applyFilter(position, filterParams, data.optJSONObject("filter")));
            // The chart's built-in legend is turned off further down; this layout, filled from the
            // parallel name and colour lists, takes its place.
            DashboardUtils.populateLegend(this.dashboard, this.legendLayout, this.seriesNames, this.seriesColors);
            LineData lineData = new LineData(this.series);
            // A null series means parseSeries found an empty "series" array. In that case the
            // chart is cleared, its own no-data text is blanked, and only the no-data panel is
            // shown.
            if (this.series == null) {
                this.chart.clear();
                this.chart.setNoDataText("");
                this.noDataLayout.setVisibility(View.VISIBLE);
                return;
            }
            applyValueFormatter(lineData);
            this.chart.setData(lineData);
            this.noDataLayout.setVisibility(View.GONE);
            this.chart.getLegend().setEnabled(false);
            this.chart.invalidate();
            // A non-null series still counts as no data when it has no data sets or there are no X
            // labels. The chart is drawn anyway, with the panel shown over it.
            if (this.series.size() == 0 || this.xLabels.size() == 0) {
                this.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.getStackTraceString(e));
        }
    }

    @Override
    public void setData(JSONObject widget) {
        super.setData(widget);
        try {
            Utils.init(getContext());
            JSONObject graphData = widget.optJSONObject("data");
            this.xLabels = DashboardUtils.getXAxisLabels(graphData);
            this.seriesNames = DashboardUtils.getLegendNames(graphData);
            this.seriesColors = DashboardUtils.getLegendColors(graphData);
            this.series = parseSeries(graphData, this.seriesNames);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log(Log.getStackTraceString(e));
        }
    }

    /**
     * The string is matched by its hash and then confirmed with equals, giving 0 for
     * "whole_number", 1 for "fraction" and 65535 (the char form of -1) for anything else. With
     * 65535 neither branch below runs, and the library's default value formatter stays in place.
     */
    private void applyValueFormatter(LineData lineData) {
        char formatIndex;
        String formattedValue = this.decimalMode;
        switch (formattedValue.hashCode()) {
            case -1653751294:
                if (formattedValue.equals("fraction")) {
                    formatIndex = 1;
                    break;
                } else {
                    formatIndex = 65535;
                    break;
                }
            case -388830511:
                if (formattedValue.equals("whole_number")) {
                    formatIndex = 0;
                    break;
                } else {
                    formatIndex = 65535;
                    break;
                }
            default:
                formatIndex = 65535;
                break;
        }
        if (formatIndex == 0) {
            DecimalFormat mFormat = new DecimalFormat("###,###,###");
            // Whole-number mode rounds and groups digits: 1234567.8 prints as "1,234,568" in an
            // English locale.
            lineData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->
                mFormat.format(value));
        } else if (formatIndex == 1) {
            // Fraction mode keeps one decimal in the default locale: 12.345 prints as "12.3".
            lineData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) ->
                String.format(Locale.getDefault(), "%.1f", value));
        }
    }

    /**
     * A missing "series" key gives an empty list, while an empty array gives null; refresh treats
     * the two cases differently. Each inner array becomes one data set whose point x values are
     * the array indexes. So [[3, 4.5], [1, 2]] gives two lines, with points (0,3),(1,4.5) and
     * (0,1),(1,2).
     */
    public ArrayList<ILineDataSet> parseSeries(JSONObject graphData, ArrayList<String> names) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        JSONArray seriesArray = graphData.optJSONArray("series");
        if (seriesArray != null && seriesArray.length() == 0) {
            return null;
        }
        if (seriesArray != null) {
            for (int i = 0; i < seriesArray.length(); i++) {
                JSONArray values = seriesArray.optJSONArray(i);
                ArrayList<Entry> entries = new ArrayList<>();
                for (int x = 0; x < values.length(); x++) {
                    // Fractional parts are kept, and non-numeric entries become 0.
                    entries.add(new Entry(x, (float) values.optDouble(x, 0.0d)));
                }
                dataSets.add(createDataSet(entries, names, i));
            }
        }
        return dataSets;
    }

    /**
     * Needs a name and a colour at the same index as the series, so names and seriesColors must be
     * at least as long as the series array. Color.parseColor throws IllegalArgumentException on a
     * colour it cannot parse, and that exception ends setData's parsing.
     */
    public LineDataSet createDataSet(ArrayList<Entry> entries, ArrayList<String> names, int index) {
        LineDataSet series = new LineDataSet(entries, names.get(index));
        series.setLineWidth(2.5f);
        series.setAxisDependency(YAxis.AxisDependency.LEFT);
        series.setValueTextColor(this.theme.sheetColor);
        series.setValueTextSize(9.0f);
        // Lines are drawn as horizontal Bezier curves. Value labels are off, so the formatter set
        // in refresh affects nothing on screen unless values are drawn.
        series.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        series.setDrawValues(false);
        series.setHighlightEnabled(true);
        series.setColor(Color.parseColor(this.seriesColors.get(index)));
        series.setDrawCircles(true);
        series.setCircleRadius(3.5f);
        series.setCircleColor(Color.parseColor(this.seriesColors.get(index)));
        // The hole uses the theme background colour, so each 3.5 radius circle shows as a ring 1.0
        // wide in the series colour.
        series.setDrawCircleHole(true);
        series.setCircleHoleColor(this.theme.backgroundColor);
        series.setCircleHoleRadius(2.5f);
        return series;
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }
}
