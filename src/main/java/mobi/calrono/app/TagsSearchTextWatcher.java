/*
 * Drives the tags search box: typed text shows addButton unless the activity was opened with a
 * select extra, and each edit restarts a 400 ms wait before refreshRunnable runs.
 */
package mobi.calrono.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class TagsSearchTextWatcher implements TextWatcher {
    final CalronoTagsActivity activity;

    TagsSearchTextWatcher(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() > 0 && !(activity.getIntent().hasExtra("select"))) {
            activity.addButton.setVisibility(View.VISIBLE);
        } else {
            activity.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The null token drops every pending callback and message on mHandler, so typing three
        // letters quickly yields one refresh 400 ms after the last.
        activity.mHandler.removeCallbacksAndMessages(null);
        activity.mHandler.postDelayed(activity.refreshRunnable, 400);
    }
}
