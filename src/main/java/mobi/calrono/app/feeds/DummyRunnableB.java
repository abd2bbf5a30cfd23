package mobi.calrono.app.feeds;

/**
 * Keeps its UploadTask, but run does nothing.
 */
class DummyRunnableB implements Runnable {
    final UploadTask uploadTask;
    DummyRunnableB(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {

    }
}
