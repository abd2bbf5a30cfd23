package mobi.calrono.app.leavemanagement.Activity;

import org.json.JSONObject;

/**
 * Holds the activity and declares no method of its own.
 */
final class ExtractedDataLazy extends f.d.b.k_2<JSONObject> implements f.d.a.d_2<JSONObject, String, String, JSONObject> {
    final LeaveLandingActivity activity;

    ExtractedDataLazy(LeaveLandingActivity leaveLandingActivity) {
        super(3);
        this.activity = leaveLandingActivity;
    }
}
