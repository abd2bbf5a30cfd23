package mobi.calrono.app.landing;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.app.svasa.R;

class SuggestionPageListener implements ViewPager.f_2 {

    final SuggestionActivity activity;

    SuggestionPageListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void a(int i, float v, int i1) {

    }

    /**
     * Pages run through the feed items in order, then one users page, then channels. With 3 feed
     * items, page 3 is "Select Users" and page 4 "Select Channels". The last child shows "Get
     * Started".
     */
    @Override
    public void b(int i) {
        if (i + 1 == activity.viewPager.getChildCount()) {
            activity.doneText.setText("Get Started");
        } else {
            activity.doneText.setText("Next");
        }
        if (i < activity.feedItems.size())
            activity.toolBar.setSubtitle("Pick Minimum : " + activity.suggestionPages.get(i).minimumPick);
        else
            activity.toolBar.setSubtitle((i + 1) + " of " + activity.viewPager.getChildCount());
        if (i < activity.feedItems.size())
            activity.setTitle(activity.getString(R.string.select) + " " + activity.feedItems.get(i).optString("name"));
        else if (i == activity.feedItems.size())
            activity.setTitle("Select Users");
        else
            activity.setTitle("Select Channels");
    }

}
