/*
 * Runs the member search with the search field's text as it is when the runnable fires, not when
 * it was scheduled.
 */
package mobi.calrono.app.feedsV2;

class MemberSearchRunnable implements Runnable {
    final MemberSearchTextWatcher watcher;

    MemberSearchRunnable(MemberSearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.host.usersFragment.onQueryChanged(watcher.host.searchField.getText().toString());
    }
}
