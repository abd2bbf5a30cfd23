/*
 * Runnable that UploadTask.retry posts to its handler; it keeps the task it was given, and its run
 * body is empty.
 */
package mobi.calrono.app.feeds;

class UploadNoopRunnable implements Runnable{
    final UploadTask uploadTask;
    UploadNoopRunnable(UploadTask uploadTask){
        this.uploadTask = uploadTask;
    }

    @Override
    public void run() {

    }
}
