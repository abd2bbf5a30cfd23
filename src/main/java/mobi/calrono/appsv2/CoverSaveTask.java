/*
 * Saves a new cover picture off the main thread, using a profile update response. The cover URL
 * from the response's result object is stored in the feed settings. The post table row for the
 * activity's profile is then updated with that URL, the tags serialized to JSON by Gson, and the
 * completion percentage, which defaults to 0 when absent.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

class CoverSaveTask extends AsyncTask<Void, Void, Void> {
    final CoverPicCallback owner;
    final JSONObject result;
    final List tags;

    CoverSaveTask(CoverPicCallback owner, JSONObject result, List tags) {
        this.owner = owner;
        this.result = result;
        this.tags = tags;
    }
    @Override
    protected Void doInBackground(Void... params) {
        FeedUtils.setCoverPicUrl(owner.activity.getApplicationContext(),
                result.optJSONObject("result").optString("cover_pic"));

        CalronoDBTools.getInstance(owner.activity.getApplicationContext()).getPostDao()
                .updateFeedFields(owner.activity.profileId,
                        result.optJSONObject("result").optString("cover_pic"),
                        new Gson().toJson(tags) , result.optJSONObject("result")
                                .optInt("completion_percentage", 0));

        return null;
    }
}
