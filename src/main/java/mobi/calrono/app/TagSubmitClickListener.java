package mobi.calrono.app;

import android.view.View;

/**
 * The add button of the tags screen: creates a tag (pin) from the search text; empty text creates
 * nothing.
 */
class TagSubmitClickListener implements View.OnClickListener {
    final CalronoTagsActivity activity;

    TagSubmitClickListener(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.searchInput.getText().toString().trim().isEmpty()) {
            activity.createPin();
        }
    }
}
