/*
 * Shows one dashboard pie chart from a JSON object. setData parses the series, legend colours and
 * total label, then folds the series into at most six slices. onCreateView binds views and calls
 * refresh, which fills the header, rebuilds the filter parameters, draws the chart and legend and
 * toggles the no-data message. The parsed lists labels, percentages, items and colors are shared
 * by these steps, so setData must run before refresh, and colors must hold an entry for each
 * slice. Clicks on the root view open GraphPreview, and the filter button hands the filter
 * parameters to applyFilter.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.misdashboard.DashboardUtils;
import mobi.calrono.app.misdashboard.rows.DashboardViewHolder;
import mobi.calrono.app.misdashboard.graphFragments.data.GraphEntry;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.theme.DrawableTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class PieChartFragment extends BaseGraphFragment {
    private TextView chartNameView;
    private TextView descriptionView;
    private TextView totalView;
    /**
     * Position taken from the arguments and passed on with filter requests.
     */
    int position;
    private PieChart pieChart;
    private LinearLayout dataLabelLayout,noDataLayout;
    private RelativeLayout pieChartParent;
    /**
     * Slice labels from buildChartSlices, kept parallel to percentages.
     */
    public ArrayList<String> labels;
    /**
     * Raw slice values, not percentages; the chart converts them through setUsePercentValues, and
     * populateLegend converts them through percentOf.
     */
    private ArrayList<Float> percentages;
    /**
     * Every parsed series entry, before the extra entries are folded into the Other slice.
     */
    private ArrayList<GraphEntry> items = new ArrayList<>();
    private ScrollView legendScrollView;
    private TextView hintView,noDataText;
    private ImageView noDataImage;

    /**
     * Colour strings from the legend array, matched to slices by index and parsed with
     * Color.parseColor.
     */
    private ArrayList<String> colors;
    /**
     * Sum of all series values, including those folded into Other; a zero skips the legend rows
     * and shows the no-data message.
     */
    private float total = 0;
    /**
     * Set to "fraction" or "whole_number" from the data's decimal flag.
     */
    private String dataType;
    private DrawableTheme theme;
    /**
     * totalLabel is the raw total_lbl string; totalText is its compact-formatted form shown in the
     * header.
     */
    private String totalLabel,totalText;


    private void setupListeners(View view)
    {
        setLegendClickListener();
        setRootClickListener(view);
    }


    private void setRootClickListener(View view)
    {
        view.setOnClickListener(new PreviewClickListener(this));
    }


    /**
     * Builds one pie entry per slice, with the slice index as its data, and one colour per slice
     * followed by an extra holo blue.
     */
    private void updateChartData() {
        ArrayList<com.github.mikephil.charting.data.PieEntry> colorEntries = new ArrayList<>();
        ArrayList<Integer> colors20 = new ArrayList<>();

        // Without parsed slices the chart is only redrawn and keeps whatever data it already had.
        if(percentages == null)
        {
            pieChart.invalidate();
            return;
        }

        for (int i = 0; i < percentages.size(); i++) {
            // turn your data into Entry objects
            if (percentages.get(i) > 0 || percentages.get(i) == 0) {
                colorEntries.add(new com.github.mikephil.charting.data.PieEntry(percentages.get(i), i));
            } else
            {
                // Negative values and NaN fail both comparisons above and are drawn here as
                // zero-sized slices.
                colorEntries.add(new com.github.mikephil.charting.data.PieEntry(0f, i));
            }
            // Inserting at i keeps the colours in slice order; colors needs an entry for every
            // slice or get throws.
            colors20.add(i,Color.parseColor(colors.get(i)));
        }

        com.github.mikephil.charting.data.PieDataSet pieDataSet = new com.github.mikephil.charting.data.PieDataSet(colorEntries, getString(R.string.sales));
        pieDataSet.setSliceSpace(1f);
        pieDataSet.setSelectionShift(5f);
        colors20.add(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors20);
        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(pieDataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setDrawValues(false);
        pieChart.setData(data);
        // Clears any earlier highlight so no slice stays selected after the data is replaced.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Inflates one legend row per label with its colour swatch, its name and its share of the
     * total, rebuilding the layout from empty each time.
     */
    private void populateLegend() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        //clean up view
        dataLabelLayout.removeAllViews();
        // The total != 0 check skips every row when nothing was counted, which also avoids
        // dividing by zero in percentOf.
        for (int i = 0; total != 0 && i < labels.size(); i++) {
            View dataLabelView = inflater.inflate(R.layout.pie_chart_data_illustration, dataLabelLayout, false);
            dataLabelView.findViewById(R.id.dataIndicator).setBackgroundColor(Color.parseColor(colors.get(i)));
            TextView dataLabelText = dataLabelView.findViewById(R.id.regionLabel);
            dataLabelText.setTextColor(theme.defaultTextColor);
            dataLabelText.setText(labels.get(i));
            TextView percentageText = dataLabelView.findViewById(R.id.regionPercentage);
            percentageText.setTextColor(theme.defaultTextColor);

            // A slice of 50 in a total of 200 gives percentOf(200, 50) = 25, shown with the
            // percent string appended.
            float percentage = (float) percentOf(total,percentages.get(i));
            String perSymbol = getString(R.string.percentage);
            percentageText.setText(String.format(getString(R.string.decimal_one_float), percentage)+perSymbol);

            dataLabelView.findViewById(R.id.viewBottom).setBackgroundColor(theme.dividerColor);

            dataLabelLayout.addView(dataLabelView);
        }
    }


    /**
     * Sets the pie's fixed look and interaction, then loads the slices; with touch off the chart
     * takes no taps itself.
     */
    private void setupChart() {

        pieChart.setUsePercentValues(true);
        com.github.mikephil.charting.components.Description desc = new com.github.mikephil.charting.components.Description();
        desc.setText("");
        pieChart.setDescription(desc);
        pieChart.setDrawHoleEnabled(true);
        // A 75 percent hole turns the pie into a ring, and the transparent hole lets the
        // background show through.
        pieChart.setHoleRadius(75f);
        pieChart.setHoleColor(Color.TRANSPARENT);
        // A 270 degree rotation starts the first slice at the top.
        pieChart.setRotationAngle(270f);
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setTouchEnabled(false);
        updateChartData();
        // The library legend is turned off; populateLegend adds its own rows to dataLabelLayout
        // instead.
        pieChart.getLegend().setEnabled(false);
    }


    /**
     * Reads the "data" object into dataType, totalText, items, total and colors. A missing "data"
     * object, "series" array or "legend" array throws a NullPointerException, which setData
     * catches.
     */
    private void parseData() {
        JSONObject element = data.optJSONObject("data");
        if (element.optBoolean("decimal")) {
            dataType = "fraction";
        } else {
            dataType = "whole_number";
        }

        JSONArray series = element.optJSONArray("series");
        totalLabel = element.optString("total_lbl");
        totalText = totalLabel;
        // Example: "1,234.50" loses its comma to become "1234.50", is trimmed, parsed and
        // truncated to the long 1234 before compact formatting; a label that is not numeric throws
        // NumberFormatException.
        if(totalText!= null && !totalText.equals("")) {
            totalText = totalText.replaceAll(",", "");
            totalText = DashboardUtils.trimTrailingZeros(totalText);
            totalText = DashboardUtils.formatCompactNumber((long) Double.parseDouble(totalText));
        }

        items = new ArrayList<>();
        // Reset so that repeated setData calls do not add to the previous total.
        total = 0f;
        for(int i=0;i<series.length();i++)
        {
            JSONObject object = series.optJSONObject(i);
            // optDouble keeps fractional parts and gives 0 for a missing value.
            GraphEntry entry = new GraphEntry(object.optString("name"), (float) object.optDouble("value", 0));
            items.add(entry);
            total += (float) object.optDouble("value", 0);
        }

        JSONArray legends = element.optJSONArray("legend");
        colors = new ArrayList<>();
        // Colours are read in legend order, one per legend entry, without regard to the number of
        // series entries.
        for(int i=0;i<legends.length();i++)
        {
            JSONObject object = legends.optJSONObject(i);
            colors.add(object.optString("color"));
        }
    }

    /**
     * Folds items into slice values and labels. Six or fewer items map one to one; more than six
     * keep the first five and sum the rest into an "Other" slice, so 8 items give 5 slices plus
     * Other holding items 5 to 7. An error is logged and leaves whatever was filled in so far.
     */
    private void buildChartSlices() {
        try
        {
            percentages = new ArrayList<>();
            // Cleared in place, so the same list object is reused across rebuilds.
            labels.clear();

            int displaySize = (items.size() > 6)?5:items.size();
            int i;
            for(i=0;i<displaySize;i++)
            {
                percentages.add(items.get(i).getValue());
                labels.add(items.get(i).getLabel());
            }

            if(items.size() > 6)
            {
                float sum=0;
                // j starts where the first loop stopped, at index 5.
                for(int j=i;j<items.size();j++)
                {
                    sum+=items.get(j).getValue();
                }

                percentages.add(sum);
                labels.add("Other");
                Log.e("value-->",percentages.toString());
                Log.e("xData-->",labels.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.log(Log.getStackTraceString(e));
        }
    }

    private void setLegendClickListener() {
        dataLabelLayout.setOnClickListener(new LegendClickListener(this));
    }

    /**
     * Starts GraphPreview with the fragment's arguments, whose "data" entry is overwritten with
     * the current data, plus the graph type "pie" and the dashboard id.
     */
    final void openPreview()
    {
        Bundle bundle = getArguments();
        // Writes into the fragment's own arguments bundle, so from then on those arguments carry
        // the latest data.
        bundle.putString("data", data.toString());
        Intent intent = new Intent(getContext(), GraphPreview.class);
        String dashboardId = dashboard.dashboardId;
        intent.putExtra("graph_type", "pie");
        intent.putExtra("dashboardId", dashboardId);
        intent.putExtras(bundle);
        startActivity(intent);
        // Fade animations replace the default activity transition.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Fills the name, total, upper-cased sub_name and hint, and blanks sub_name and hint when they
     * are absent so a reused view shows no stale text.
     */
    private void bindHeader() {
        chartNameView.setText(data.optString("name"));
        totalView.setText(DashboardUtils.trimTrailingZeros(String.valueOf(totalText)));
        if (data.has("sub_name")) {
            descriptionView.setText(data.optString("sub_name").toUpperCase());
        }
        else{
            descriptionView.setText("");
        }
        if(data.has("hint")){
            hintView.setText(data.optString("hint"));
        }
        else{
            hintView.setText("");
        }
    }


    @Override
    public void refresh() {
        try {
            super.refresh();
            bindHeader();
            // Removes a view tagged "marker" that an earlier draw left in the chart's parent.
            if (pieChartParent.findViewWithTag("marker")!= null) {
                pieChartParent.removeView(pieChartParent.findViewWithTag("marker"));
            }

            // Rebuilt on every refresh from the current data, so the filter button sends this
            // graph's ids and frequency.
            filterParams = new JSONObject();

            AppHelper.putJsonValue(filterParams, "app_id", data.optString("app_id"));
            AppHelper.putJsonValue(filterParams, "app_id", data.optString("app_id"));
            AppHelper.putJsonValue(filterParams, "_id", data.optString("_id"));
            AppHelper.putJsonValue(filterParams, "frequency", data.optString("frequency"));
            AppHelper.putJsonValue(filterParams, "frequency_applicable", data.optString("frequency_applicable"));
            filterButton.setOnClickListener(new FilterClickListener(this));


            // setupChart loads the slices through updateChartData; populateLegend then reads
            // labels, percentages, colors and total as setData left them.
            setupChart();
            populateLegend();
            pieChart.invalidate();

            // Shows the no-data message when there are no slices, when labels and values differ in
            // count, or when the total is zero, for example when every series value is 0.
            if(labels.size() == 0 || percentages.size() == 0 || labels.size()!= percentages.size() || total == 0){
                noDataLayout.setVisibility(View.VISIBLE);
            }
            else{
                noDataLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.log(Log.getStackTraceString(e));
        }
    }

    /**
     * Reads data and position from the arguments set by newInstance. labels is created before
     * setData because buildChartSlices clears the list instead of creating it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        data = AppHelper.parseJsonObject(getArguments().getString("data"));
        position = getArguments().getInt("position");
        theme = new DrawableTheme(getContext(), 1);
        labels = new ArrayList<>();
        setData(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pie_chart_fragment, container, false);
        bindViews(view);

        view.setOnClickListener(v -> Toast.makeText(getContext(),"parent layout clicked",Toast.LENGTH_SHORT).show());

        pieChart.bringToFront();
        // Runs after the toast listener above and sets a new listener on the same root view, so
        // the root view ends up with the preview listener.
        setupListeners(view);
        refresh();
        return view;
    }

    /**
     * Keeps data and position in the arguments bundle so they survive fragment re-creation;
     * filterHandler is set directly on the instance.
     */
    public static PieChartFragment newInstance(JSONObject data, int position, DashboardViewHolder filterHandler) {
        PieChartFragment pieChartFragment = new PieChartFragment();
        Bundle args = new Bundle();
        args.putString("data", data.toString());
        args.putInt("position", position);
        pieChartFragment.setArguments(args);
        pieChartFragment.filterHandler = filterHandler;
        return pieChartFragment;
    }

    /**
     * Looks up the views and applies theme colours; theme is created in onCreate, so onCreate must
     * run first.
     */
    private void bindViews(View view) {

        chartNameView = view.findViewById(R.id.chart_name);
        chartNameView.setTextColor(theme.pageBgColor);
        descriptionView = view.findViewById(R.id.graphDescription);
        descriptionView.setTextColor(theme.textColor);
        totalView = view.findViewById(R.id.totalAmount);
        totalView.setTextColor(theme.pageBgColor);
        pieChart = view.findViewById(R.id.pieChart);
        hintView = view.findViewById(R.id.hintLabel);
        hintView.setTextColor(theme.dividerColor);
        dataLabelLayout = view.findViewById(R.id.dataLabelLayout);
        legendScrollView = view.findViewById(R.id.legendsScrollView);
        noDataLayout = view.findViewById(R.id.noDataMsg);
        noDataText = view.findViewById(R.id.noDataText);
        noDataText.setTextColor(theme.pageBgColor);
        noDataImage = view.findViewById(R.id.noDataImage);
        noDataImage.setImageDrawable(theme.getEmptyChartDrawable());

        // filterButton and loadingLayout are inherited fields; refresh attaches the filter
        // listener to filterButton.
        filterButton = view.findViewById(R.id.filterBtn);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        pieChartParent = view.findViewById(R.id.pieChart_parentLayout);
    }


    @Override
    public void setData(JSONObject d)
    {
        try
        {
            data = d;
            super.setData(d);
            parseData();
            buildChartSlices();
        }catch (Exception e){
            items = new ArrayList<>();
            percentages = new ArrayList<>();
            labels = new ArrayList<>();
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.log(Log.getStackTraceString(e));
        }

    }

    /**
     * Returns partVal as a percentage of val, so percentOf(200, 50) is 25; a val of 0 gives
     * infinity or NaN, which populateLegend avoids by checking total first.
     */
    public float percentOf(float val, float partVal)
    {

        return (partVal/val)*100;
      
    }


}
