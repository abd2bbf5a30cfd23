/*
 * Turns the server's reply to a NewPost request into a toast. A non-200 status gives a
 * connection-failure message and a body without success true gives an error message; the success
 * message shows only when the post came from a share.
 */
package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

class PostResponseHandler implements ResponseCallback {

    final NewPost post;

    PostResponseHandler(NewPost post) {
        this.post = post;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // If success is missing or false, the error toast is shown.
            if (AppHelper.parseJsonObject(response).optBoolean("success") == true) {
                if (post.fromShare == true) {
                    Toast.makeText(post.getApplicationContext(), post.getString(R.string.successToast), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(post.getApplicationContext(), post.getString(R.string.errorToast), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(post.getApplicationContext(), post.getString(R.string.serverConnFailToast), Toast.LENGTH_LONG).show();
        }
    }
}
