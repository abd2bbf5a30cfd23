package mobi.calrono.app.feeds;

/**
 * Runnable that holds an UploadTask; its run method is empty and does nothing.
 */
class UploadErrorNoopRunnable implements Runnable {
    final UploadTask uploadTask;
    UploadErrorNoopRunnable(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {

    }
}
