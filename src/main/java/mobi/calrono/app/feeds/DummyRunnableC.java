package mobi.calrono.app.feeds;

/**
 * Keeps its UploadTask, but run does nothing.
 */
class DummyRunnableC implements Runnable {
    final UploadTask uploadTask;
    DummyRunnableC(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {

    }
}
