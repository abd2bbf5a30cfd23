/*
 * Shares a poll's link as plain text through a system chooser titled "Send To", using the standard
 * send action and text extra; when the link is null or empty, the tap does nothing.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;

class PollDetailsShareClickListener implements View.OnClickListener {
    final PollDetailsActivity activity;
    final PollPostModel model;

    PollDetailsShareClickListener(PollDetailsActivity pollDetailsActivity, PollPostModel pollPostModel) {
        this.activity = pollDetailsActivity;
        this.model = pollPostModel;
    }

    @Override
    public void onClick(View view) {
        if (!(this.model.getShare_link() == null || this.model.getShare_link().length() == 0)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", this.model.getShare_link());
            // The text/plain type lets any app that accepts plain text appear in the chooser.
            intent.setType("text/plain");
            this.activity.startActivity(Intent.createChooser(intent, "Send To"));
        }
    }
}
