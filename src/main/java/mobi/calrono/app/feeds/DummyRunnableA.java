package mobi.calrono.app.feeds;

/**
 * Keeps its UploadTask, but run does nothing.
 */
class DummyRunnableA implements Runnable {
    final UploadTask uploadTask;
    DummyRunnableA(UploadTask caller){
        this.uploadTask=caller;
    }
    @Override
    public void run() {

    }
}
