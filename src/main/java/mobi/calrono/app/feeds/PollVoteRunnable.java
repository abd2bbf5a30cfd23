/*
 * Flips one option's vote on the in-memory PollPostModel through the owning PollItemView, then
 * writes the changed model back through the post DAO of the local database.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONObject;

/**
 * Toggles the option tagged on the clicked view of a multi-choice poll, then saves the updated post;
 * the poll's vote button sends the picks.
 */
class PollVoteRunnable implements Runnable {
    final PollItemView owner;
    final PollPostModel model;
    final View view;
    final PollDetailsActivity activity;

    PollVoteRunnable(PollItemView pollItemView, PollPostModel postMessage, View view, PollDetailsActivity activity) {
        this.owner = pollItemView;
        this.model = postMessage;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A model with a null or empty id is neither toggled nor saved.
            if ((this.model.getId() != null) && !this.model.getId().equals("")) {
                // The option tag's position field is read as a string and parsed, so a tag holding
                // a position of "2" toggles option 2.
                JSONObject optionJson = AppHelper.parseJsonObject(this.view.getTag().toString());
                this.owner.toggleVote(this.model, Integer.parseInt(optionJson.optString("position")));
                CalronoDBTools.getInstance(this.activity.getApplicationContext()).getPostDao().updatePollPost(this.model);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
