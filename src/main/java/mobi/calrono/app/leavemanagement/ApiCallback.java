package mobi.calrono.app.leavemanagement;

public interface ApiCallback {
    /**
     * Outcome of a server request: error message, status code and response body.
     */
    void onResult(String errorMessage, int statusCode, String responseBody);
}
