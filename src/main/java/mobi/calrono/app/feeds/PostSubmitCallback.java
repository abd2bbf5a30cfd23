/*
 * Handles the server's reply to a submitted post. On a 200 reply whose JSON has success true, the
 * result object is parsed with Gson into a TextPostModel and saved through the post DAO. When
 * success is false and a reason is present, the reason is shown as a toast and the detail screen
 * finishes with RESULT_CANCELED. The loader view is hidden at the end.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.room.CalronoDBTools;

class PostSubmitCallback implements ResponseCallback {
    final FeedItemDetail detail;
    PostSubmitCallback(FeedItemDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onResponse(String body, int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_OK && body != null) {
            JsonElement res = new JsonParser().parse(body);
            if (res.getAsJsonObject().get("success").getAsBoolean()) {
                TextPostModel post = new Gson().fromJson(res.getAsJsonObject().get("result").getAsJsonObject(), TextPostModel.class);
                CalronoDBTools.getInstance(detail.getApplicationContext()).getPostDao().insertTextPost(post);
            } else if (res.getAsJsonObject().get("reason") != null) {
                Toast.makeText(detail.getApplicationContext(), res.getAsJsonObject().get("reason").getAsString(), Toast.LENGTH_LONG).show();
                detail.setResult(Activity.RESULT_CANCELED);
                detail.finish();
            }
        }
        // Also reached for non-200 codes and null bodies, which skip all parsing.
        detail.loader.setVisibility(View.GONE);
    }
}
