package mobi.calrono.app;

/**
 * Searches the tags again once typing paused.
 */
class TagsRefreshRunnable implements Runnable {
    final CalronoTagsActivity activity;

    TagsRefreshRunnable(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applySearchText();
    }
}
