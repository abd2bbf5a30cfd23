/*
 * Reacts to page changes in a LeaveActivity's pager by reading and writing that activity's fields
 * directly. The first scroll with a nonzero pixel offset after pendingSlideAnimation is set starts
 * a one-time height animation on the tab layout, then clears the flag. Each page selection
 * restyles the tabs and then sets filter and search menu visibility, with separate rules for
 * manager view and for the user's own view.
 */
package mobi.calrono.app.leavemanagement;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class LeaveActivityPageListener implements ViewPager.OnPageChangeListener {
    final LeaveActivity activity;

    LeaveActivityPageListener(LeaveActivity leaveActivity) {
        this.activity = leaveActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This runs at most once each time the flag is set. Callbacks with an offset of 0, such as
        // the initial settle, are skipped.
        if (this.activity.pendingSlideAnimation && positionOffsetPixels > 0) {
            HeightAnimation heightAnimation = new HeightAnimation(this.activity.tabLayout, 0, 240, true);
            // A larger first step means a faster swipe, so the animation is shorter: a first step
            // of 20 px gives 250 ms, and 10 px gives 500 ms.
            if (positionOffsetPixels > 15) {
                heightAnimation.setDuration(250);
            } else {
                heightAnimation.setDuration(500);
            }
            this.activity.tabLayout.startAnimation(heightAnimation);

            this.activity.pendingSlideAnimation = false;
        }
    }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(this.activity.tabLayout, position, this.activity.tabStyle);
        if (this.activity.managerView) {
            if (position == 0) {
                boolean showFilter = true;
                boolean hasFilters = this.activity.filterState.leaveFilters.length() != 0 || this.activity.filterState.statusFilters.length() != 0;
                // showFilter is cleared only when exactly one of "query empty" and "filters set"
                // holds. With an empty query and filters set, (true) && !(true) is false, so the
                // filter item is shown. With an empty query and no filters, showFilter becomes
                // false and the item is left as it was.
                if ((this.activity.filterState.searchFilter.query.length() == 0 || hasFilters) && !(this.activity.filterState.searchFilter.query.length() == 0 && hasFilters)) {
                    showFilter = false;
                }
                if (showFilter) {
                    this.activity.filterMenuItem.setVisible(true);
                }
            } else if (position == 1) {
                this.activity.filterMenuItem.setVisible(false);
                // In manager view the search item may be absent, so it is checked here. The
                // non-manager branches below use it without a check.
                if (this.activity.searchMenuItem != null) {
                    this.activity.searchMenuItem.setVisible(false);
                }
            }
        } else if (position == 0) {
            this.activity.searchMenuItem.setVisible(false);
            // Page 0 reveals the filter item and applies the pending filters only when a filter is
            // applied.
            if (this.activity.filterState.isFilterApplied()) {
                this.activity.filterMenuItem.setVisible(true);
                this.activity.filterState.applyPendingFilters();
            }
        } else if (position == 1) {
            this.activity.filterMenuItem.setVisible(false);
            this.activity.searchMenuItem.setVisible(false);
        } else if (position == 2) {
            this.activity.filterMenuItem.setVisible(true);
            this.activity.searchMenuItem.setVisible(true);
        } else if (position == 3) {
            this.activity.filterMenuItem.setVisible(false);
            this.activity.searchMenuItem.setVisible(false);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
