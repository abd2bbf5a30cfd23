/*
 * Runs on a tapped poll option. The position in the view's tag goes to the holder's toggleOption,
 * then the owning fragment's list is redrawn and the poll row is rewritten in the local database.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.view.View;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.newfeeds.FeedsFragment;
import mobi.calrono.app.newfeeds.NewFeedsFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.appsv2.FeedListFragment;

import org.json.JSONObject;

/**
 * Toggles the tapped option of a multi-select poll locally and saves it, with no network check, no
 * server request and no messages; the poll's Vote button sends the picks.
 */
class PollVoteSaveRunnable implements Runnable {
    final PollViewHolder owner;
    final PollPostModel model;
    final View view;
    final BaseCalronoActivity target;

    PollVoteSaveRunnable(PollViewHolder owner, PollPostModel model, View view, BaseCalronoActivity target) {
        this.owner = owner;
        this.model = model;
        this.view = view;
        this.target = target;
    }

    @Override
    public void run() {
        try {
            // A poll without an id is ignored silently, unlike the single-vote path, which shows a
            // message.
            if (model.getId() == null || model.getId().equals("")) {
                return;
            }

            // If the tag's position is missing or not a number, parseInt throws, and the outer
            // catch then skips the toggle, the refresh and the save.
            JSONObject postData = AppHelper.parseJsonObject(view.getTag().toString());
            owner.toggleOption(model, Integer.parseInt(postData.optString("position")));

            try {
                if (owner.fragment instanceof FeedsFragment) {
                    FeedsFragment fragment = (FeedsFragment) owner.fragment;
                    fragment.adapter.notifyDataSetChanged();
                } else if (owner.fragment instanceof NewFeedsFragment) {
                    NewFeedsFragment fragment = (NewFeedsFragment) owner.fragment;
                    fragment.adapter.notifyDataSetChanged();
                } else if (owner.fragment instanceof FeedListFragment) {
                    FeedListFragment fragment = (FeedListFragment) owner.fragment;
                    fragment.adapter.notifyDataSetChanged();
                }

                // The save sits in the same try as the refresh, so an exception while refreshing
                // skips it and the model stays changed only in memory.
                CalronoDBTools.getInstance(target.getApplicationContext()).getPostDao().updatePollPost(model);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
