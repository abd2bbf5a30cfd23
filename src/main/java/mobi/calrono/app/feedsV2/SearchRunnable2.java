package mobi.calrono.app.feedsV2;

class SearchRunnable2 implements Runnable {
    final SearchTextWatcher4 watcher;

    SearchRunnable2(SearchTextWatcher4 watcher) {
        this.watcher = watcher;
    }

    /**
     * Reads the search field when it runs, so the query is the latest typed text.
     */
    @Override
    public void run() {
        watcher.host.usersFragment.onQueryChanged(watcher.host.searchField.getText().toString());
    }
}
