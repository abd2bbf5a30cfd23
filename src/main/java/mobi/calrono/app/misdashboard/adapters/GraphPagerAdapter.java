package mobi.calrono.app.misdashboard.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.misdashboard.graphFragments.BaseGraphFragment;

/**
 * The pager adapter that has graphs in the pager.
 */
public class GraphPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseGraphFragment> graphs = new ArrayList<>();

    public GraphPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Number of graphs currently set; zero until setGraphs is called.
     */
    @Override
    public int getCount() {
        return graphs.size();
    }

    /**
     * Keeps the given list itself rather than a copy, and does not notify the pager.
     */
    public void setGraphs(ArrayList<BaseGraphFragment> graphs) {
        this.graphs = graphs;
    }

    /**
     * Return the graph at the index requested
     * @param position the index of the graph
     * @return the graph
     */
    @Override
    public BaseGraphFragment getItem(int position) {
        // Positions outside 0 to size - 1 throw from List.get.
        return graphs.get(position);
    }
}
