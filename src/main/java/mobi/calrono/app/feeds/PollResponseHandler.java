/*
 * Handles the poll fetch response. On HTTP 200 with success true, it shows the content, parses
 * result into a PollPostModel with Gson and inserts it into the local post table. When success is
 * false and a reason is given, it toasts the reason and closes with RESULT_CANCELED. The loader is
 * hidden at the end.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import java.net.HttpURLConnection;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.room.CalronoDBTools;

class PollResponseHandler implements ResponseCallback {
    final PollDetailsActivity pollActivity;

    PollResponseHandler(PollDetailsActivity pollActivity){
        this.pollActivity = pollActivity;
    }
    @Override
    public void onResponse(String response, int code) {
        if(code == HttpURLConnection.HTTP_OK && response != null){
            JsonElement responseElement;
            responseElement = new JsonParser().parse(response);
            if(responseElement.getAsJsonObject().get("success").getAsBoolean()){
                pollActivity.contentView.setVisibility(View.VISIBLE);
                PollPostModel pollModel = new Gson().fromJson(responseElement.getAsJsonObject().get("result").getAsJsonObject(), PollPostModel.class);
                CalronoDBTools.getInstance(pollActivity.getApplicationContext()).getPostDao().insertPollPost(pollModel);
            }else{
                // A failure body without a reason leaves the activity open and contentView
                // unchanged; only the loader is hidden.
                if(responseElement.getAsJsonObject().get("reason") != null) {
                    Toast.makeText(pollActivity.getApplicationContext(),responseElement.getAsJsonObject().get("reason").getAsString(),Toast.LENGTH_LONG).show();
                    pollActivity.setResult(Activity.RESULT_CANCELED);
                    pollActivity.finish();
                }
            }
        }
        pollActivity.loader.setVisibility(View.GONE);
    }
}
