/*
 * Runnable that, when run, triggers back-press handling on the GraphPreview activity it was given.
 */
package mobi.calrono.app.misdashboard.graphFragments;

class BackPressHandler implements Runnable {
    final GraphPreview preview;

    BackPressHandler(GraphPreview activity) {
        this.preview = activity;
    }

    @Override
    public void run() {
        preview.onBackPressed();
    }

}
