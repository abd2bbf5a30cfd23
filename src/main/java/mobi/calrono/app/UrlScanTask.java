/*
 * Rescans the watched text. With no URL the card is hidden, and metadata is fetched only when the
 * first URL changes, so repeated scans of the same link send no request.
 */
package mobi.calrono.app;

class UrlScanTask implements Runnable {
    final UrlTextWatcher watcher;

    UrlScanTask(UrlTextWatcher urlTextWatcher) {
        this.watcher = urlTextWatcher;
    }

    @Override
    public void run() {
        this.watcher.card.extractUrls();
        if (this.watcher.card.urls.size() <= 0) {
            this.watcher.card.setVisible(false);
        } else if (!this.watcher.card.currentUrl.equals(this.watcher.card.urls.get(0))) {
            this.watcher.card.currentUrl = this.watcher.card.urls.get(0);
            this.watcher.card.fetchMetadata();
        }
    }
}
