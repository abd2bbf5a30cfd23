/*
 * Keeps a GraphViewHolder's indicator dots in step with its pager. On each page selection it moves
 * the current page into previousPage, stores the new one, and asks the holder to repaint both
 * dots; scroll callbacks are ignored.
 */
package mobi.calrono.app.misdashboard.rows;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changing event propagator for {@link GraphViewHolder}.
 */
class GraphPageChangeListener implements ViewPager.OnPageChangeListener {
    final GraphViewHolder owner;

    GraphPageChangeListener(GraphViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must run before currentPage is overwritten, or both indices would be the new page.
        owner.previousPage = owner.currentPage;
        owner.currentPage = position;
        owner.selectPage(owner.previousPage, owner.currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
