/*
 * Resets the map address search: hides the loading indicator and the clear button, empties the
 * address field and restores its hint.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.svasa.R;

class SearchClearListener implements View.OnClickListener {

    final FeedMapActivity activity;

    SearchClearListener(FeedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.locationLoader.setVisibility(View.GONE);
        activity.clearButton.setVisibility(View.GONE);
        activity.addressView.setText("");
        activity.addressView.setHint(R.string.seach_address_hint);
    }
}
