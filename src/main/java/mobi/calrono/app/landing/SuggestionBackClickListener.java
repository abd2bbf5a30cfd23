/*
 * Toolbar navigation handler that passes the click to the suggestion activity's back handling.
 */
package mobi.calrono.app.landing;

import android.view.View;

class SuggestionBackClickListener implements View.OnClickListener {
    final SuggestionActivity activity;

    SuggestionBackClickListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
