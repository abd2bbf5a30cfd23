package mobi.calrono.app.landing;

import android.content.Context;

import org.json.JSONObject;

class ContextResultCallback implements JsonResponseCallback {
    final LeaveSyncTask receiver;
    final Context context;

    ContextResultCallback(LeaveSyncTask receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        // Leaves are saved only for status 200 with a non-null body whose success flag is true.
        if(statusCode==200 && response!=null) {
            if(response.optBoolean("success")) {
                receiver.saveLeaves(response,context);
            }
        }
    }
}
