/*
 * Keeps the filter icon in step with the pager by applying, on each page change, the stored filter
 * that belongs to the new page's type.
 */
package mobi.calrono.appsv2.claims;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final InboxFragment fragment;

    TabPageChangeListener(InboxFragment f) {
        fragment = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only selection matters here: ClaimsFragment pages use claimsFilter, and every other page
        // uses inboxFilter.
        if (fragment.pagerAdapter.getItem(position) instanceof ClaimsFragment) {
            fragment.updateFilterIcon(fragment.claimsFilter);
        } else {
            fragment.updateFilterIcon(fragment.inboxFilter);
        }
    }
}
