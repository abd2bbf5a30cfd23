package mobi.calrono.app.feedsV2;

import c.f.f.B;
import c.f.f.q;
import c.f.f.w;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.room.CalronoDBTools;

/**
 * Saves the channel from a successful response into the local database.
 */
class ChannelSaveCallback implements ResponseCallback {
    final ChannelDetailsActivity activity;

    ChannelSaveCallback(ChannelDetailsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int code) {

        // A null body or a non-200 code does nothing and shows the user nothing.
        if (code == 200 && response != null) {

            B parser = new B();
            w result = parser.a(response);
            if (result.p().a("success").m()) {
                q gson = new q();
                ChannelModel channelModel = gson.a(result.p().a("result").p(),
                        ChannelModel.class);
                CalronoDBTools dbTools =
                        CalronoDBTools.getInstance(activity.getApplicationContext());
                dbTools.getPostDao().saveChannel(channelModel);

            }

        }
    }
}
