package mobi.calrono.app.feeds;

import android.content.Context;

import org.json.JSONObject;

/**
 * Handles a server reply that reports a token problem for an upload that can be run again
 * (TokenResponseHandler).
 */
public interface TokenProblemHandler {
    void handle(Context context, RetryableUpload task, JSONObject serverResponse);
}
