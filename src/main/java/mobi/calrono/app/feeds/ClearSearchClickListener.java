/*
 * Clears the global search field on click by setting its text to an empty string, which any text
 * watchers on that field also receive.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final GlobalSearchFragmentActivity activity;

    ClearSearchClickListener(GlobalSearchFragmentActivity globalSearchFeedsActivity) {
        this.activity = globalSearchFeedsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.searchEditText.setText("");
    }
}
