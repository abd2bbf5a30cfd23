package mobi.calrono.app.network;

import android.os.AsyncTask;

/**
 * Contract for a restartable request: start runs it, and getTask yields a fresh task.
 */
public interface RequestHandle {

    void start();
    AsyncTask getTask();

    String getRequestData();

    String getUrl();
}
