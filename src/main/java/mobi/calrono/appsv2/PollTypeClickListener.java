/*
 * Switches the post being composed to a poll. It sets type to poll, shows the poll section, and
 * hides the attach, poll and video buttons. Tapping again while the post is already a poll does
 * nothing.
 */
package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

class PollTypeClickListener implements android.view.View.OnClickListener {
    final NewPostActivity activity;

    PollTypeClickListener(NewPostActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!activity.postJson.optString("type").equals("poll")) {
            AppHelper.putJsonValue(activity.postJson, "type", "poll");
            activity.showPollSection();
            activity.attachFilesButton.setVisibility(View.GONE);
            activity.pollButton.setVisibility(View.GONE);
            activity.videoButton.setVisibility(View.GONE);
        }
    }
}
