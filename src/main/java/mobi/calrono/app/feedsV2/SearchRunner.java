/*
 * Runnable that, when run, calls propagateSearchText on the CalronoSearchActivity it was given.
 */
package mobi.calrono.app.feedsV2;

class SearchRunner implements Runnable {
    final CalronoSearchActivity host;

    SearchRunner(CalronoSearchActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.propagateSearchText();
    }
}
