/*
 * Opens from a link URI, reads its "id" and "share_id" query parameters, Base64-decodes the id,
 * and starts an HTTP fetch whose URL is the link-fetch base with share_id appended. The response
 * goes to ApplinkResponseCallback, which either opens the target screen or calls back into
 * showErrorAndFinish. A missing intent, a missing URI, an absent id or an undecodable id each end
 * the same way: an error toast and finish.
 */
package mobi.calrono.app.landing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ApiUrls;

import org.json.JSONObject;

public class ApplinkActivity extends androidx.appcompat.app.AppCompatActivity {

    ProgressBar progressBar;

    /**
     * The toast uses the application context, so it is not tied to this activity, which finishes
     * right after.
     */
    void showErrorAndFinish(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applink);
        progressBar = (ProgressBar) findViewById(R.id.loader);
        Intent intent = getIntent();
        if (intent != null) {

            Uri data = intent.getData();
            if (data != null) {
                String notificationId = data.getQueryParameter("id");
                String resourceId = data.getQueryParameter("share_id");
                // If the URI has an absent or empty "id", nothing is fetched; an error is
                // shown and the activity finishes.
                if (notificationId != null && !notificationId.equals("")) {
                    String decodedNotificationId;
                    try {
                        // Base64.DEFAULT decoding throws IllegalArgumentException on malformed
                        // input, which is caught below. For example, "YWJj" decodes to the three
                        // bytes of "abc", which are turned into a String with the platform
                        // charset.
                        decodedNotificationId = new String(Base64.decode(notificationId.getBytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        showErrorAndFinish(getString(R.string.errorToast));
                        return;
                    }
                    // The share_id value is appended directly to the fetch base URL.
                    String url = ApiUrls.getLinkFetchUrl() + resourceId;
                    JSONObject json = new JSONObject();
                    // The request description carries its target under the "url" key, which is the
                    // JSON passed to execute.
                    AppHelper.putJsonValue(json, "url", url);
                    // The callback receives this activity so it can finish it, show an error on
                    // it, or start the next screen from it.
                    HttpRequestTask fetchTask = new HttpRequestTask(getApplicationContext(), new ApplinkResponseCallback(this), 1, decodedNotificationId);
                    fetchTask.execute(json);
                } else {
                    showErrorAndFinish(getString(R.string.errorToast));
                }
            } else {
                showErrorAndFinish(getString(R.string.errorToast));

            }

        } else {
            showErrorAndFinish(getString(R.string.errorToast));

        }
    }
}
