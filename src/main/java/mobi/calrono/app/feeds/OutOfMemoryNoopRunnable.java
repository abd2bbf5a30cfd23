package mobi.calrono.app.feeds;

/**
 * Runnable that holds an UploadTask; its run method is empty and does nothing.
 */
class OutOfMemoryNoopRunnable implements Runnable {
    final UploadTask uploadTask;
    OutOfMemoryNoopRunnable(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {

    }
}
