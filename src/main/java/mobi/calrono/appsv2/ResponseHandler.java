package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.FeedInviteAdapter;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class ResponseHandler implements ResponseCallback {
    final AssignFragment owner;

    ResponseHandler(AssignFragment assignUserFragment) {
        this.owner = assignUserFragment;
    }

    /**
     * Replaces the user list only on HTTP 200 with success true and a result array. The progress
     * bar hides in every case.
     */
    @Override
    public void onResponse(String str, int i) {
        if (i == 200) {
            JSONObject parseJsonObject = AppHelper.parseJsonObject(str);
            if (parseJsonObject.optBoolean("success")) {
                JSONArray optJSONArray = parseJsonObject.optJSONArray("result");
                if (optJSONArray != null) {
                    FeedInviteAdapter feedInviteAdapter = this.owner.userAdapter;
                    if (feedInviteAdapter != null) {
                        feedInviteAdapter.data = optJSONArray;
                        feedInviteAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // 4 is View.INVISIBLE, so the bar keeps its space in the layout.
        this.owner.progressBar.setVisibility(View.INVISIBLE);
    }
}
