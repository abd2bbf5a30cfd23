/*
 * Click handler for the submit button that moves the suggestion activity on to its next page.
 */
package mobi.calrono.app.landing;

import android.view.View;

class SuggestionSubmitClickListener implements View.OnClickListener {

    final SuggestionActivity activity;

    SuggestionSubmitClickListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToNextPage();
    }
}
