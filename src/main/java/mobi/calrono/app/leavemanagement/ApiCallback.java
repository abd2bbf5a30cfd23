package mobi.calrono.app.leavemanagement;

public interface ApiCallback {
    /**
     * Outcome of a server request: response body, status code and the key the request was started
     * with (a leave id, for example).
     */
    void onResult(String body, int statusCode, String callbackKey);
}
