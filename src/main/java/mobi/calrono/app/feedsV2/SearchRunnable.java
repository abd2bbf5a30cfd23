package mobi.calrono.app.feedsV2;

/**
 * Runs the search once the 400 ms delay set by SingleSearchTextWatcher ends.
 */
class SearchRunnable implements Runnable {

    final CalronoSingleSearchActivity activity;

    SearchRunnable(CalronoSingleSearchActivity activity) {
       this.activity = activity;
    }

    @Override
    public void run() {
        activity.applySearchText();
    }
}
