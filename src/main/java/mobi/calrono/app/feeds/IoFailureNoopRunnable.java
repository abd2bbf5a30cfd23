/*
 * Runnable that holds an UploadTask; its run method is empty and does nothing.
 */
package mobi.calrono.app.feeds;

class IoFailureNoopRunnable implements Runnable {
    final UploadTask uploadTask;
    IoFailureNoopRunnable(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {

    }
}
