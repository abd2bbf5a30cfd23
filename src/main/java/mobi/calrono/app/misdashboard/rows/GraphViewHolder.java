package mobi.calrono.app.misdashboard.rows;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import mobi.calrono.app.misdashboard.DashboardFilterActivity;
import mobi.calrono.app.misdashboard.DashboardFragment;
import mobi.calrono.app.misdashboard.adapters.GraphPagerAdapter;
import mobi.calrono.app.misdashboard.graphFragments.BarChartFragment;
import mobi.calrono.app.misdashboard.graphFragments.BaseGraphFragment;
import mobi.calrono.app.misdashboard.graphFragments.LineGraphFragment;
import mobi.calrono.app.misdashboard.graphFragments.PieChartFragment;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ViewHolder for displaying graph view.
 */
public class GraphViewHolder extends DashboardViewHolder {

    /**
     * Pager to flip through the graphs.
     */
    public ViewPager pager;
    /**
     * Pager adapter for graph pager
     */
    public GraphPagerAdapter adapter;
    /**
     * Layout into which page indicator dots will be added.
     */
    private LinearLayout indicatorLayout;
    /**
     * Holds reference of dashboard fragment associated with viewholder.
     */
    private DashboardFragment fragment;
    /**
     * Root view associated with viewholder
     */
    private View rootView;

    /**
     * Layout parameters that defines indicator dots in a linear layout.
     */
    private LinearLayout.LayoutParams dotParams;

    /**
     * Current page which is displayed in graph list.
     */
    int currentPage;

    /**
     * Previous page which is displayed in graph list.
     */
    int previousPage;

    /**
     * Size of the graph indicator dot.
     */
    int dotSize;

    /**
     * Margin between two graph indicator dots.
     */
    int dotMargin;

    /**
     * Display metrics of the fragment's resources.
     */
    private DisplayMetrics metrics;

    /**
     * Context of the dashboard fragment.
     */
    private Context context;

    /**
     * Constructs the viewholder with given view.
     *
     * @param itemView    View to bind viewholder
     */
    public GraphViewHolder(View itemView, DashboardFragment fragment) {
        super(itemView);
        this.rootView = itemView;
        this.fragment = fragment;
        this.context = fragment.getContext();

        pager = (ViewPager) itemView.findViewById(R.id.graphContainer);
        // Up to 3 pages on each side stay alive, so a row with up to 7 graphs never recreates its
        // graph fragments while swiping.
        pager.setOffscreenPageLimit(3);

        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.pageIndicatorLayout);
        pager.addOnPageChangeListener(new GraphPageChangeListener(this));

        metrics = fragment.getResources().getDisplayMetrics();
        // Dots are 5dp with a 2dp margin on each side, and the cast truncates. At density 2.0 that
        // gives 10px dots with 4px margins.
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        dotMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        // Weight 1 spreads the dots evenly across the indicator layout.
        dotParams = new LinearLayout.LayoutParams(dotSize, dotSize, 1);
        dotParams.setMargins(dotMargin, 0, dotMargin, 0);
        itemView.setBackgroundDrawable(fragment.api.getBackgroundDrawable());
    }

    /**
     * Hides the loading state of the graph at a given position.
     *
     * @param item    Position of the graph.
     */
    public void refreshGraph(int item) {
        // item is the graph index within the pager, not the row position.
        this.adapter.getItem(item).hideLoading();
    }

    @Override
    public void bind(JSONObject params, DashboardFragment fragment, int itemPosition) {
        this.position = itemPosition;
        JSONArray graphs = params.optJSONArray("widgets");
        JSONObject graphData;
        BaseGraphFragment fragmentGraph;
        View img;

        ArrayList<BaseGraphFragment> listFragments = new ArrayList<>();

        // Holders are recycled, so the old dots are cleared and a fresh adapter is built on every
        // bind.
        indicatorLayout.removeAllViews();
        adapter = new GraphPagerAdapter(fragment.getChildFragmentManager());

        for (int n = 0; n < graphs.length(); n++) {
            graphData = graphs.optJSONObject(n);
            // An unknown "sub_type" adds no page but still gets a dot below. Each fragment
            // receives n, its index in "widgets", which can differ from its page index. Only the
            // bar chart receives the adapter.
            switch (graphData.optString("sub_type")) {
                case "bar": {
                    fragmentGraph = BarChartFragment.newInstance(graphData, n, adapter, this);
                    fragmentGraph.dashboard = fragment;
                    listFragments.add(fragmentGraph);
                    break;
                }
                case "line": {
                    fragmentGraph = LineGraphFragment.newInstance(graphData, n, this);
                    fragmentGraph.dashboard = fragment;
                    listFragments.add(fragmentGraph);
                    break;
                }
                case "pie": {
                    fragmentGraph = PieChartFragment.newInstance(graphData, n, this);
                    fragmentGraph.dashboard = fragment;
                    listFragments.add(fragmentGraph);
                    break;
                }
            }

            img = new View(context);
            img.setLayoutParams(dotParams);
            // The Integer tag is what selectPage finds with findViewWithTag.
            img.setTag(n);
            indicatorLayout.addView(img);
            setBackgroundCompat(img, fragment.api.getPageIndicator("inactive"));
        }

        adapter.setGraphs(listFragments);
        pager.setAdapter(adapter);

        // Both page fields reset to 0. In selectPage the inactive drawable is set before the
        // active one, so when both are 0 dot 0 ends up active.
        pager.setCurrentItem(0);

        currentPage = 0;
        previousPage = 0;

        // A single graph shows no dots. With zero graphs selectPage finds no tagged view and
        // changes nothing.
        if (graphs.length() == 1) {
            indicatorLayout.removeAllViews();
        } else {
            selectPage(previousPage, currentPage);
        }
    }

    @Override
    public void updateItem(JSONObject params, int itemPosition) {
        // itemPosition is the graph's page index here, not the row position.
        BaseGraphFragment fragment = this.adapter.getItem(itemPosition);
        fragment.setData(params);
        fragment.refresh();
    }

    @Override
    public void onFilterClick(int item, JSONObject widgetData, JSONObject filterData) {
        if (!fragment.refreshing) {
            Intent intent = new Intent(fragment.getContext(), DashboardFilterActivity.class);
            intent.putExtra("type", "graph");
            intent.putExtra("position", item);
            intent.putExtra("appData", widgetData.toString());
            if ((filterData != null)) {
                intent.putExtra("data", filterData.toString());
            }
            intent.putExtra("viewHolderPosition", position);
            fragment.startActivityForResult(intent, 23);
            fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void refreshItem(JSONArray params, int position) {
        // position is the graph's page index. Its loading state is cleared by refreshGraph.
        this.adapter.getItem(position).showLoading();
    }

    /**
     * Handler for page change. This method updates the page indicator dots.
     *
     * @param previousPage Previous page in pager
     * @param currentPage  Currently visible page.
     */
    public void selectPage(int previousPage, int currentPage) {
        // The search covers the whole row, graph pages included. Both views must be found,
        // otherwise no dot changes.
        View newSelected = rootView.findViewWithTag(currentPage);
        View oldSelected = rootView.findViewWithTag(previousPage);

        if (newSelected != null && oldSelected != null) {
            setBackgroundCompat(oldSelected, fragment.api.getPageIndicator("inactive"));

            setBackgroundCompat(newSelected, fragment.api.getPageIndicator("active"));
        }
    }

    /**
     * Sets the given drawable as background for given view.
     *
     * @param v              View on which background need to be set.
     * @param drawable Drawable that need to be set as background
     */
    @SuppressWarnings("deprecation")
    public void setBackgroundCompat(View v, Drawable drawable) {
        // setBackground exists only from API 16. The deprecated call covers older devices.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }
}
