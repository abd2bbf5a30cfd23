/*
 * Kotlin lambda object of arity three that keeps a reference to the landing activity it was
 * created with.
 */
package mobi.calrono.app.leavemanagement.Activity;

import org.json.JSONObject;

final class ExtractedDataLazy extends kotlin.jvm.internal.Lambda<JSONObject> {
    final LeaveLandingActivity activity;

    ExtractedDataLazy(LeaveLandingActivity leaveLandingActivity) {
        super(3);
        this.activity = leaveLandingActivity;
    }
}
