/*
 * Updates the suggestion screen's button label, toolbar subtitle and title each time the pager
 * selects a page.
 */
package mobi.calrono.app.landing;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.app.svasa.R;

class SuggestionPageListener implements ViewPager.OnPageChangeListener {

    final SuggestionActivity activity;

    SuggestionPageListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // The last page, judged by the pager's child count, gets "Get Started". For example, with
        // 4 children, position 3 gives 3 + 1 == 4.
        if (position + 1 == activity.viewPager.getChildCount()) {
            activity.doneText.setText("Get Started");
        } else {
            activity.doneText.setText("Next");
        }
        // Feed pages show their minimum pick count; later pages show their place, so position 4 of
        // 6 children reads "5 of 6".
        if (position < activity.feedItems.size())
            activity.toolBar.setSubtitle("Pick Minimum : " + activity.suggestionPages.get(position).minCount);
        else
            activity.toolBar.setSubtitle((position + 1) + " of " + activity.viewPager.getChildCount());
        // With 3 feed items, positions 0 to 2 are titled with the feed names, position 3 "Select
        // Users", and position 4 onward "Select Channels".
        if (position < activity.feedItems.size())
            activity.setTitle(activity.getString(R.string.select) + " " + activity.feedItems.get(position).optString("name"));
        else if (position == activity.feedItems.size())
            activity.setTitle("Select Users");
        else
            activity.setTitle("Select Channels");
    }

}
