package mobi.calrono.app.misdashboard.adapters;

import b.k.a.C;
import b.k.a.o;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.misdashboard.graphFragments.BaseGraphFragment;

/**
 * The pager adapter that has graphs in the pager.
 */
public class GraphPagerAdapter extends C {

    private List<BaseGraphFragment> graphs = new ArrayList<>();

    public GraphPagerAdapter(o fm) {
        super(fm);
    }

    /**
     * Number of graphs currently set; zero until setGraphs is called.
     */
    @Override
    public int a() {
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
    public BaseGraphFragment c(int position) {
        // Positions outside 0 to size - 1 throw from List.get.
        return graphs.get(position);
    }
}
