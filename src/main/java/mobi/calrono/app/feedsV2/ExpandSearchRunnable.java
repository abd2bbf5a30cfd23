/*
 * When run, it expands a SearchView by clicking it and then clearing its iconified state so the
 * field stays open for typing.
 */
package mobi.calrono.app.feedsV2;

import androidx.appcompat.widget.SearchView;

class ExpandSearchRunnable implements Runnable {
    final CalronoSearchActivity activity;
    final SearchView searchView;

    ExpandSearchRunnable(CalronoSearchActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    @Override
    public void run() {
        // expand the SearchView
        searchView.performClick();
        // keep it expanded
        searchView.setIconified(false);
    }
}
