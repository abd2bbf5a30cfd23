/*
 * Keeps an AssignFragment's page indicator in step with a ViewPager. On each selection it moves
 * the old page into currentItem, stores the new one in currentPage and recolours both; scroll
 * events are ignored.
 */
package mobi.calrono.app.leavemanagement;

import androidx.viewpager.widget.ViewPager;

class LeavePageChangeListener implements ViewPager.OnPageChangeListener {

    final AssignFragment owner;

    final int pageLimit;

    LeavePageChangeListener(AssignFragment owner, int pageLimit) {
        this.owner = owner;
        this.pageLimit = pageLimit;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With a pageLimit of 1 or less, selections are not tracked.
        if (pageLimit > 1) {
            owner.currentItem = owner.currentPage;
            owner.currentPage = position;
            owner.updateIndicatorColors(owner.currentItem, owner.currentPage);
        }


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
