/*
 * Runs on the task's handler thread and reports a finished file to the task's callback as success.
 */
package mobi.calrono.app.feeds;

class ImageLoadCompleteRunnable implements Runnable {
    final FileSizeProgressTask task;

    ImageLoadCompleteRunnable(FileSizeProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onResult(true, "null");
    }
}
