package mobi.calrono.app.landing;

import android.content.Intent;
import android.view.View;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SuggestionResponseHandler implements JsonResponseCallback {

    final SuggestionActivity activity;

    SuggestionResponseHandler(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response, int status) {
        activity.loadingProgress.setVisibility(View.GONE);
        // extraPageCount is reset first and then grows by one for each of "users" and "channels"
        // present, so it ends at 0, 1 or 2.
        activity.extraPageCount=0;
        if(status == HttpURLConnection.HTTP_OK){
            try{
                JSONObject result = response.optJSONObject("result");
                if (response.optBoolean("success")) {
                    if(result.has("users")){
                        activity.selectedAdapter.items = result.optJSONArray("users");
                        activity.extraPageCount++;
                    }

                    if(result.has("channels")){
                        activity.unselectedAdapter.items = result.optJSONArray("channels");
                        activity.extraPageCount++;
                    }

                    if(result.has("suggestions")) {
                        JSONArray suggestions = result.optJSONArray("suggestions");
                        for (int i = 0; i < suggestions.length(); i++) {
                            activity.feedItems.add(suggestions.optJSONObject(i));
                            // Each suggestion starts with an empty selection list keyed by its
                            // "_id"; a repeated id replaces the earlier list.
                            activity.selections.put(suggestions.optJSONObject(i).optString("_id"), new ArrayList<>());
                        }
                    }
                }else{
                    // Any failure ends the activity with result code 181 and an empty Intent.
                    activity.setResult(181, new Intent());
                    activity.finish();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
                activity.setResult(181, new Intent());
                activity.finish();
            }
        }else{
            activity.setResult(181, new Intent());
            activity.finish();
        }
        // setupPager runs on every path, including after finish().
        activity.setupPager();
    }
}
