/*
 * Toggles following for a suggested channel. It flips the flag on the in-memory model and redraws
 * that row at once, then posts a follow request to the server. When the reply is JSON with success
 * set to true, the toggled model is written to the local database. The channel is looked up by the
 * holder's current position at click time, because one listener stays with a holder for its whole
 * life.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

import org.json.JSONException;
import org.json.JSONObject;

class ChannelFollowClickListener implements View.OnClickListener {
    /**
     * The item root given at construction; the request callback uses its context, not the context
     * of the clicked view passed to onClick.
     */
    final View view;
    final ChannelSuggestionAdapter.ChannelViewHolder holder;
    final ChannelSuggestionAdapter adapter;

    ChannelFollowClickListener(ChannelSuggestionAdapter.ChannelViewHolder channelViewHolder, ChannelSuggestionAdapter adapter, View view) {
        this.holder = channelViewHolder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        // Without a connection the click does nothing and the flag stays unchanged.
        if (!NetworkUtils.isConnected(view.getContext())) return;
        int pos = holder.getAdapterPosition();
        // A holder that is not bound to an item reports a negative position, which would index the
        // list out of range.
        if (pos < 0) return;

        ChannelModel channel = adapter.channels.get(pos);
        String channelId = channel.getId();

        JSONObject dataObj = new JSONObject();
        JSONObject payload = new JSONObject();

        AppHelper.putString(dataObj, "user_id", adapter.accountDetails.optString("userId"));
        AppHelper.putObject(payload, "data", dataObj);
        // For example, account "a1", user "u1" and channel "c9" give the path
        // feeds/a1/u1/follow/channel/c9/ after the site url.
        AppHelper.putString(payload, "url", AppConstants.websiteUrl + "feeds/"
                + adapter.accountDetails.optString("accountId")
                + "/" + adapter.accountDetails.optString("userId")
                + "/follow/channel/" + channelId + "/");
        // Flipped before the request so the button label changes at once; onBindViewHolder reads
        // this flag to choose between Follow and Following.
        channel.setFollowing(!channel.getFollowing());
        adapter.notifyItemChanged(pos);

        new HttpRequestTask(adapter.context.getApplicationContext(), (response, statusCode) -> {

            try {
                JSONObject json = new JSONObject(response);
                boolean success = json.optBoolean("success");
                // A missing or false success field leaves the database as it was; a reply that is
                // not JSON is only logged.
                if (success) {
                    CalronoDBTools.getInstance(this.view.getContext()).getPostDao().updateChannel(channel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } , 1, adapter.accountDetails.optString("accountId")).execute(payload);
    }
}
